/*
 * Handles a tap on a StickerAdapter card's download overlay. It needs a connection and a free
 * downloadReady flag. It then claims the flag, shows the card's progress bar and starts a
 * DownloadTask into the category folder; StickerResultCallback releases the flag and rebinds the
 * cards when the task ends.
 */
package app.sticker;

import android.view.View;
import android.widget.Toast;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.io.File;

import config.Constants;
import download.DownloadTask;
import network.NetworkUtils;

public final class StickerDownloadClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final StickerAdapter.StickerViewHolder holder;
    public final BackgroundImage image;
    public final String categoryName;

    public StickerDownloadClickListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder, BackgroundImage image, String categoryName) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.categoryName = categoryName;
    }

    @Override
    public final void onClick(View v) {
        if (!NetworkUtils.isConnected(adapter.activity)) {
            Toast.makeText(adapter.activity, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
        } else if (!adapter.downloadReady) {
            Toast.makeText(adapter.activity, "Please wait..", Toast.LENGTH_SHORT).show();
        } else {
            adapter.downloadReady = false;
            holder.progress.setVisibility(View.VISIBLE);
            String url = MyApplication.baseUrl + "bg/Sticker/" + image.getImage_url();
            String categoriesDir = adapter.preferences.getString(Constants.STORAGE_DIR) + "/cat/";
            // The directory parts match StickerAdapter's bind step, so the saved file is the one
            // the card and StickerOpenClickListener check for.
            File file = new File(categoriesDir + categoryName + "/");
            // The overlay stays visible during the download; the rebind after it ends hides the
            // overlay once the file exists.
            DownloadTask.Params params = new DownloadTask.Params<>(url, file.getPath(), StickerAdapter.getFileName(url));
            new DownloadTask(params).execute(new StickerResultCallback(adapter));
        }
    }
}
