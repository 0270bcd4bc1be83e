package app.sticker;

import android.widget.Toast;

import callback.ResultCallback;
import error.DownloadException;

/**
 * Restores the sticker adapter's download slot and refreshes all tiles when a download ends.
 */
public final class StickerResultCallback implements ResultCallback {
    public final StickerAdapter adapter;

    public StickerResultCallback(StickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onFailure(DownloadException e) {
        StickerAdapter adapter1 = this.adapter;
        adapter1.downloadReady = true;
        adapter1.notifyDataSetChanged();
        // The exception text is not shown, unlike the background variant.
        Toast.makeText(this.adapter.activity, "Network Error", 0).show();
    }

    @Override
    public final void onSuccess() {
        StickerAdapter adapter1 = this.adapter;
        adapter1.downloadReady = true;
        adapter1.notifyDataSetChanged();
    }
}
