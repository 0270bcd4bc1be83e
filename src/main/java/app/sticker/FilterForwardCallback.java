package app.sticker;

import android.app.Activity;

import java.util.ArrayList;

import filter.FilterListener;

/**
 * Forwards a sticker pick to the fragment's host with the fixed tag 34.
 */
public final class FilterForwardCallback implements FilterListener<ArrayList<String>, Integer, String, Activity> {
    public final StickerListFragment fragment;

    public FilterForwardCallback(StickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(Integer position, String option, Activity activity) {
        // Set only after onCreateView assigns the listener; earlier calls would throw.
        fragment.listener.onSnapFilter(position, 34, option);
    }
}
