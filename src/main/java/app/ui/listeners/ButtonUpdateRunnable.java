/*
 * Bundles one button's new background, enabled state and counter label so the change can run later
 * as a single Runnable.
 */
package app.ui.listeners;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ButtonUpdateRunnable implements Runnable {
    public final ImageView icon;
    public final int backgroundResId;
    public final boolean enabled;
    public final TextView label;
    public final int value;

    /**
     * Takes an ImageButton but stores it as an ImageView, since only ImageView and View methods
     * are used.
     */
    public ButtonUpdateRunnable(ImageButton icon, int backgroundResId, boolean enabled, TextView label, int value) {
        this.icon = icon;
        this.backgroundResId = backgroundResId;
        this.enabled = enabled;
        this.label = label;
        this.value = value;
    }

    @Override
    public void run() {
        icon.setBackgroundResource(backgroundResId);
        icon.setEnabled(enabled);
        label.setText(String.valueOf(value));
    }
}
