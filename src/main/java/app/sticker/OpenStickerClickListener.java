/*
 * Handles a tap on a BackgroundAdapter image. It rebuilds the local path from the same parts the
 * bind step used and, only if that file exists, reports the position and path to the adapter's
 * filterListener.
 */
package app.sticker;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.io.File;

import config.Constants;

public final class OpenStickerClickListener implements View.OnClickListener {
    public final BackgroundAdapter adapter;
    public final BackgroundImage image;
    public final String categoryName;
    public final int position;

    public OpenStickerClickListener(BackgroundAdapter adapter, BackgroundImage image, String categoryName, int position) {
        this.adapter = adapter;
        this.image = image;
        this.categoryName = categoryName;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String url = MyApplication.baseUrl + "bg/Sticker/" + image.getImage_url();
        String fileName = BackgroundAdapter.getFileName(url);
        String dir = adapter.preferences.getString(Constants.STORAGE_DIR);
        File localFile = new File(dir + "/cat/" + categoryName + "/" + fileName);
        // A tap on an item not yet downloaded does nothing; such items are fetched through the
        // download overlay.
        if (localFile.exists()) {
            // The cast throws unless the adapter's context is a FragmentActivity.
            adapter.filterListener.onSelected(position, localFile.getPath(), (FragmentActivity) adapter.context);
        }
    }
}
