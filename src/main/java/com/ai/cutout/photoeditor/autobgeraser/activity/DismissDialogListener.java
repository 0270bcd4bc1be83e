/*
 * Click listener that dismisses the Dialog it was built with; MainActivity's exit dialog uses it
 * for its No button.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
