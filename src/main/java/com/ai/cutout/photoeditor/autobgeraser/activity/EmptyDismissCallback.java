/*
 * Gives the action sheet a dismiss callback that does nothing.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import dialog.ActionSheet;

public final class EmptyDismissCallback implements ActionSheet.DismissCallback {
    @Override
    public final void onDismiss() {
    }
}
