package app.sticker;

import android.widget.Toast;

import callback.ResultCallback;
import error.DownloadException;

/**
 * Releases the adapter's download slot when a background download ends, whatever the outcome.
 */
public final class DownloadResultCallback implements ResultCallback {
    public final BackgroundAdapter adapter;

    public DownloadResultCallback(BackgroundAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFailure(DownloadException e) {
        BackgroundAdapter adapter1 = this.adapter;
        adapter1.downloadReady = true;
        // A full refresh rebinds every tile, so the finished item drops its overlay and the
        // progress view is reset.
        adapter1.notifyDataSetChanged();
        Toast.makeText(this.adapter.context, "Network Error - " + e.getMessage(), 0).show();
    }

    @Override
    public final void onSuccess() {
        BackgroundAdapter adapter1 = this.adapter;
        adapter1.downloadReady = true;
        adapter1.notifyDataSetChanged();
    }
}
