/*
 * Handles a tap on a StickerAdapter card. It rebuilds the local file path from the card's category
 * folder and the URL's file name. Only if that file exists does it pass the position and path to
 * the adapter's filterListener, which StickerListFragment sets to a FilterForwardCallback.
 */
package app.sticker;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.io.File;

import config.Constants;

public final class StickerOpenClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final BackgroundImage image;
    public final String categoryName;
    public final int position;

    public StickerOpenClickListener(StickerAdapter adapter, BackgroundImage image, String categoryName, int position) {
        this.adapter = adapter;
        this.image = image;
        this.categoryName = categoryName;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        String url = MyApplication.baseUrl + "bg/Sticker/" + image.getImage_url();
        String path = this.adapter.preferences.getString(Constants.STORAGE_DIR) + "/cat/" + categoryName + "/" + StickerAdapter.getFileName(url);
        File localFile = new File(path);
        // Cards not yet downloaded ignore the tap; the cast below needs the adapter's activity to
        // be a FragmentActivity.
        if (localFile.exists()) {
            this.adapter.filterListener.onSelected(position, localFile.getPath(), (FragmentActivity) this.adapter.activity);
        }
    }
}
