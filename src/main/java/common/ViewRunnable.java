package common;

import android.view.View;

/**
 * Posted to a view to hide it; the action code (5 = hide) is kept as the caller gives it.
 */
public final class ViewRunnable implements Runnable {

    public final View view;
    public final int action;

    public ViewRunnable(View view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void run() {
        // GONE, not INVISIBLE, so the view also stops taking layout space.
        view.setVisibility(View.GONE);
    }
}
