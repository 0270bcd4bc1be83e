/*
 * Routes selections from ArtworkFragment's category list to the hosting activity.
 */
package app.sticker;

import android.app.Activity;

import java.util.ArrayList;

import callbacks.SelectionCallback;

public final class FilterSelectCallback implements SelectionCallback<ArrayList<String>, Integer, String, Activity> {
    public final ThumbLoadListener owner;

    public FilterSelectCallback(ThumbLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelected(Integer position, String option, Activity activity) {
        // An empty option means a category row was picked, so position indexes fragment.categories
        // and that category's sticker list is sent on; any other option is taken as a sticker file
        // path.
        if (option.equals("")) {
            ArtworkFragment fragment = owner.fragment;
            fragment.listener.onCategoryPicked(fragment.categories.get(position).getCategory_list(), 0);
        } else {
            owner.fragment.listener.onStickerPicked(position, 34, option);
        }
    }
}
