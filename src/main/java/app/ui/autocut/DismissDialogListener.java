/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package app.ui.autocut;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
   public final Dialog dialog;

   public DismissDialogListener(Dialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View v){
      this.dialog.dismiss();
   }
}
