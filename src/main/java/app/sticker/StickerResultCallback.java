/*
 * Ends a download started from StickerAdapter. Success and failure both reset downloadReady and
 * rebind every card, which shows the local file and hides overlay and spinner once it exists; a
 * failure also shows a fixed toast.
 */
package app.sticker;

import android.widget.Toast;

import callback.ResultCallback;
import error.DownloadException;

public final class StickerResultCallback implements ResultCallback {
    public final StickerAdapter adapter;

    public StickerResultCallback(StickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFailure(DownloadException e) {
        this.adapter.downloadReady = true;
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.activity, "Network Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess() {
        this.adapter.downloadReady = true;
        this.adapter.notifyDataSetChanged();
    }
}
