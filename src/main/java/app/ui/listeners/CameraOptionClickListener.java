/*
 * Camera option of a bottom sheet: requests the activity's permissions with no rationale text and
 * runs CameraCaptureAction once granted. It dismisses the sheet right away without waiting for the
 * outcome.
 */
package app.ui.listeners;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

public final class CameraOptionClickListener implements android.view.View.OnClickListener {

    public final MainActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public CameraOptionClickListener(MainActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        com.nabinbhandari.android.permissions.Permissions.check(activity, activity.permissions, null,
                new CameraCaptureAction(activity));
        dialog.dismiss();
    }
}
