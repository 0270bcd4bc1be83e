/*
 * Handles a tap on a BackgroundAdapter row's download overlay. When there is a connection and no
 * download is running, it claims the adapter's downloadReady flag, shows the row's progress bar
 * and makes sure the category directory exists. It then starts a DownloadTask whose
 * DownloadResultCallback releases the flag and rebinds every row when the task ends.
 */
package app.sticker;

import android.view.View;
import android.widget.Toast;

import com.ai.cutout.photoeditor.ServerSetting;
import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.io.File;

import config.Constants;
import download.DownloadTask;
import network.NetworkUtils;

public final class DownloadClickListener implements View.OnClickListener {
    public final BackgroundAdapter adapter;
    public final BackgroundAdapter.BackgroundViewHolder holder;
    public final BackgroundImage image;
    public final String categoryName;

    public DownloadClickListener(BackgroundAdapter adapter, BackgroundAdapter.BackgroundViewHolder holder, BackgroundImage image, String categoryName) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.categoryName = categoryName;
    }

    @Override
    public final void onClick(View v) {
        if (!NetworkUtils.isConnected(adapter.context)) {
            Toast.makeText(adapter.context, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
        } else if (!adapter.downloadReady) {
            Toast.makeText(adapter.context, "Please wait..", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is cleared before starting so no other row can begin a download; only
            // DownloadResultCallback sets it back.
            adapter.downloadReady = false;
            holder.progress.setVisibility(View.VISIBLE);
            // This URL uses the sticker CDN's own host (swapped by the server setting when it is
            // set), while the open and bind paths use MyApplication.baseUrl; the file name is taken
            // from the last segment either way.
            String url = ServerSetting.apply("https://cdn.example/bg/Sticker/") + image.getImage_url();
            String categoriesDir = adapter.preferences.getString(Constants.STORAGE_DIR) + "/cat/";
            // categoryName is the directory the bind step derived, so the saved file lands where
            // BackgroundAdapter and OpenStickerClickListener look for it.
            File file = new File(categoriesDir + categoryName + "/");
            String fileName = BackgroundAdapter.getFileName(url);
            DownloadResultCallback downloadResultCallback = new DownloadResultCallback(adapter);
            // The overlay is hidden right away; if the download fails, the rebind from the
            // callback shows it again because no file exists.
            holder.overlay.setVisibility(View.GONE);
            // mkdirs creates /cat/ and the category folder in one call; its boolean result is not
            // checked.
            if (!file.exists()) {
                file.mkdirs();
            }
            DownloadTask.Params params = new DownloadTask.Params<>(url, file.toString(), fileName);
            params.type = 2;
            new DownloadTask(params).execute(downloadResultCallback);
        }
    }
}
