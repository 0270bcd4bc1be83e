package app.bglist;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ai.cutout.photoeditor.bglist.ListBGActivity;

// This class tells the grid how much space each item should take up horizontally.
// Some items at regular positions span both columns.
public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    // The activity that contains the background list and grid
    public final ListBGActivity activity;

    // Constructor: this runs when the object is created, and we store the activity reference
    public HeaderSpanSizeLookup(ListBGActivity activity) {
        // The span depends on the activity's nativeAdCount, which is read on every call, so
        // changing it changes the layout.
        this.activity = activity;
    }

    // This method tells the GridLayoutManager how many columns each item should take up.
    // Regular items take 1 column; every (nativeAdCount + 1)-th item takes 2 columns.
    @Override
    public final int getSpanSize(int position) {
        // The first item always takes 1 column.
        if (position == 0) return 1;

        // Every (nativeAdCount + 1)-th item spans both columns.
        boolean isAdItem = (position + 1) % (activity.nativeAdCount + 1) == 0;

        // If so, return 2; otherwise, return 1.
        return isAdItem ? 2 : 1;
    }
}
