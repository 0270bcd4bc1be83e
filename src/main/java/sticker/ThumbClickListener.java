/*
 * Moves the thumbnail selection to the tapped row, refreshing the old and the new position so the
 * mark leaves one row and appears on the other.
 */
package sticker;

import android.view.View;

public final class ThumbClickListener implements View.OnClickListener {
    public final ThumbnailAdapter adapter;
    public final int position;

    public ThumbClickListener(ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = position;
        adapter.notifyItemChanged(adapter.selectedPosition);
    }
}
