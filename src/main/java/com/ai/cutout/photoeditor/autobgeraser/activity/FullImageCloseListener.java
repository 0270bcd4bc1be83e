/*
 * Click listener that dismisses the dialog it was given; the share screen uses it for the
 * full-image preview's close button.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import android.app.Dialog;
import android.view.View;

public final class FullImageCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public FullImageCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
