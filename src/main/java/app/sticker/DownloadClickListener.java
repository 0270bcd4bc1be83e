package app.sticker;

import android.view.View;
import android.widget.Toast;

import com.ai.cutout.photoeditor.ServerSetting;
import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.io.File;

import config.Constants;
import download.DownloadTask;
import network.NetworkUtils;

/**
 * Click handler for a background tile's download overlay; at most one download runs at a time per
 * adapter, gated by its downloadReady flag.
 */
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
        BackgroundAdapter adapter1 = this.adapter;
        // Connectivity is checked before the busy flag, so an offline tap never claims the
        // download slot.
        if (!NetworkUtils.isConnected(adapter1.context)) {
            Toast.makeText(adapter1.context, "No Internet Connection!!!", 0).show();
        } else if (!adapter1.downloadReady) {
            Toast.makeText(adapter1.context, "Please wait..", 0).show();
        } else {
            // Cleared before starting so a second tap shows "Please wait.." instead of starting a
            // parallel download; DownloadResultCallback sets it back on success or failure.
            adapter1.downloadReady = false;
            holder.progress.setVisibility(0);
            BackgroundImage resource = image;
            // This URL uses the sticker CDN's own host (swapped by the server setting when it is
            // set), while the open and bind paths use MyApplication.baseUrl; the file name is taken
            // from the last segment either way.
            String url = ServerSetting.apply("https://cdn.example/bg/Sticker/") + resource.getImage_url();
            String p_dir = adapter1.preferences.getString(Constants.STORAGE_DIR) + "/cat/";
            File file = new File(p_dir + categoryName + "/");
            String fName = BackgroundAdapter.getFileName(url);
            DownloadResultCallback downloadResultCallback = new DownloadResultCallback(adapter1);
            holder.overlay.setVisibility(View.GONE);
            // The category folder must exist before the task writes into it.
            if (!file.exists()) {
                file.mkdirs();
            }
            DownloadTask.Params dwParams = new DownloadTask.Params<>(url, file.toString(), fName);
            dwParams.type = 2;
            new DownloadTask(dwParams).execute(downloadResultCallback);
        }
    }
}
