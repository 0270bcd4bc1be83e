/*
 * Holds a context and a PresenterDelegate and tracks whether the screen is paused. pause and
 * resume only flip the paused flag and leave active and config untouched.
 */
package lifecycle;

import android.content.Context;

import app.ui.listeners.PresenterDelegate;

/**
 * Follows a screen's pause and resume for the result holder it is given.
 */
public class LifecycleHelper {

    /**
     * A mutable switch; nothing in this class reads enabled.
     */
    public static final class Config {
        public boolean enabled;
    }

    public final Context context;
    public final PresenterDelegate holder;
    public final Config config = new Config();
    public boolean active;
    public boolean paused;

    public LifecycleHelper(Context context, PresenterDelegate holder) {
        this.context = context;
        this.holder = holder;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
