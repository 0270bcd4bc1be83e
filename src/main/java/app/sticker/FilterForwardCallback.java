/*
 * Passes a sticker pick from StickerAdapter on to the StickerListFragment's activity listener,
 * with the local file path as option; the activity argument is not used.
 */
package app.sticker;

import android.app.Activity;

import java.util.ArrayList;

import callbacks.SelectionCallback;

public final class FilterForwardCallback implements SelectionCallback<ArrayList<String>, Integer, String, Activity> {
    public final StickerListFragment fragment;

    public FilterForwardCallback(StickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(Integer position, String option, Activity activity) {
        fragment.listener.onStickerPicked(position, 34, option);
    }
}
