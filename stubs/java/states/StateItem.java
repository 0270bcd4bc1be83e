// Part of the StateViews stand-in (see sakout.mehdi.StateViews.StateView): one state a StateView can
// show, found by its tag.
package states;

import android.graphics.drawable.Drawable;

public final class StateItem {

    public String tag;
    public Drawable icon;
    public String title;
    public String description;
    /** No button when null. */
    public String buttonText;
    /** Whether the state shows a progress spinner. */
    public Boolean loading;
}
