package app.sticker;

import android.view.View;
import android.widget.Toast;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.model.BackgroundImage;

import java.io.File;

import config.Constants;
import download.DownloadTask;
import network.NetworkUtils;

/**
 * Download handler for a sticker tile, sharing one busy flag per StickerAdapter like the
 * background version.
 */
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
        StickerAdapter adapter1 = this.adapter;
        if (!NetworkUtils.isConnected(adapter1.activity)) {
            Toast.makeText(adapter1.activity, "No Internet Connection!!!", 0).show();
        } else if (!adapter1.downloadReady) {
            Toast.makeText(adapter1.activity, "Please wait..", 0).show();
        } else {
            // Claimed before the task starts; StickerResultCallback releases it on either outcome.
            adapter1.downloadReady = false;
            holder.progress.setVisibility(0);
            BackgroundImage resource = image;
            String url = MyApplication.baseUrl + "bg/Sticker/" + resource.getImage_url();
            StickerAdapter adapter = this.adapter;
            String categoryName = this.categoryName;
            String p_dir = adapter.preferences.getString(Constants.STORAGE_DIR) + "/cat/";
            // Unlike DownloadClickListener, this does not create the folder, so the download task
            // must handle a missing directory.
            File file = new File(p_dir + categoryName + "/");
            DownloadTask.Params params = new DownloadTask.Params<>(url, file.getPath(), StickerAdapter.getFileName(url));
            new DownloadTask(params).execute(new StickerResultCallback(adapter));
        }
    }
}
