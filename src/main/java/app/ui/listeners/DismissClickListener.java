/*
 * Click handler that only closes the given bottom sheet dialog.
 */
package app.ui.listeners;

public final class DismissClickListener implements android.view.View.OnClickListener {

    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public DismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        dialog.dismiss();
    }
}
