package filterui;

import android.app.Activity;
import android.content.DialogInterface;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

import shared.BitmapHolder;

/**
 * When the done step's dialog closes: hands the result back through BitmapHolder and finishes.
 */
public final class DoneDismissListener implements DialogInterface.OnDismissListener {
    public final ApplyFilterActivity activity;

    public DoneDismissListener(ApplyFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The bitmap goes into the static holder before finishing, so the caller can read it once
        // it gets RESULT_OK.
        BitmapHolder.bitmap = activity.currentBitmap;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
