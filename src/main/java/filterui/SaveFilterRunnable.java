package filterui;

import android.app.ProgressDialog;

import com.ai.cutout.photoeditor.filterapply.ApplyFilterActivity;

/**
 * The done step's background work: renders the result and then closes the "please wait" dialog,
 * whose dismiss listener hands the result back.
 */
public final class SaveFilterRunnable implements Runnable {
    public final ApplyFilterActivity activity;
    public final ProgressDialog dialog;

    public SaveFilterRunnable(ApplyFilterActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The rendering finishes before the dismiss, so the dismiss listener hands back this
        // bitmap rather than an older one.
        activity.currentBitmap = RadiusSeekListener.render(activity);
        // Dialog.dismiss from another thread is posted to the dialog's (main) thread.
        dialog.dismiss();
    }
}
