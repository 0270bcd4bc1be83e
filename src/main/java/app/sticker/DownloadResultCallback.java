/*
 * Ends a download started from BackgroundAdapter. Both outcomes reset downloadReady so another
 * download may start, and both rebind all rows, which switches a row to its local file once that
 * file exists; a failure also shows a toast with the exception message.
 */
package app.sticker;

import android.widget.Toast;

import callback.ResultCallback;
import error.DownloadException;

public final class DownloadResultCallback implements ResultCallback {
    public final BackgroundAdapter adapter;

    public DownloadResultCallback(BackgroundAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFailure(DownloadException e) {
        this.adapter.downloadReady = true;
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.context, "Network Error - " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess() {
        this.adapter.downloadReady = true;
        this.adapter.notifyDataSetChanged();
    }
}
