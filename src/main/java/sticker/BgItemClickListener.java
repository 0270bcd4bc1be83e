/*
 * Forwards a tap on a background row to the adapter's listener, passing the row position captured
 * at bind time, an empty string and the adapter's activity.
 */
package sticker;

import android.view.View;

public final class BgItemClickListener implements View.OnClickListener {
    public final BgImageAdapter adapter;
    public final int position;

    public BgItemClickListener(BgImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onSelected(position, "", adapter.activity);
    }
}
