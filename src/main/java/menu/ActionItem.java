package menu;

import android.graphics.drawable.Drawable;

/**
 * One row of an action sheet: the id its click reports, the title, the icon, and whether a divider
 * line follows it.
 */
public final class ActionItem {
    /**
     * All fields are final, so a changed row needs a new ActionItem.
     */
    public final int id;
    public final String title;
    public final Drawable icon;
    public final boolean divider;

    public ActionItem(int id, String title, Drawable icon, boolean divider) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.divider = divider;
    }
}
