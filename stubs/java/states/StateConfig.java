// Part of the StateViews stand-in (see sakout.mehdi.StateViews.StateView): the shared look of every
// StateView and the states it offers, filled once by the application.
package states;

import java.util.ArrayList;
import java.util.List;

public final class StateConfig {

    public static StateConfig instance;

    public final List<StateItem> states = new ArrayList<>();
    public int textColor;
    public int buttonBackgroundColor;
    public int buttonTextColor;
    /** Icon width and height in pixels. */
    public int iconSize;
}
