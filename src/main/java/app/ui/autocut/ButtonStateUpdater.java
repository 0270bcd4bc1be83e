/*
 * Applies one undo or redo state to a button and its count label: the background resource, the
 * enabled flag and the count as text. All three values are fixed at construction, so each instance
 * replays a single snapshot.
 */
package app.ui.autocut;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class ButtonStateUpdater implements Runnable {
   public final ImageView button;
   public final int backgroundRes;
   public final boolean enabled;
   public final TextView label;
   public final int value;

   public final void run() {
      this.button.setBackgroundResource(this.backgroundRes);
      this.button.setEnabled(this.enabled);
      // String.valueOf matters because passing the int straight to setText would treat it as a
      // string resource id.
      this.label.setText(String.valueOf(this.value));
   }

   public ButtonStateUpdater(ImageButton button, int backgroundRes, boolean enabled, TextView label, int value) {
      this.button = button;
      this.backgroundRes = backgroundRes;
      this.enabled = enabled;
      this.label = label;
      this.value = value;
   }
}
