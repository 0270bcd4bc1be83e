/*
 * Gallery option of a bottom sheet: requests the activity's permissions with no rationale and runs
 * GalleryPermissionAction once granted. It closes the sheet immediately whatever the result.
 */
package app.ui.listeners;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

public final class GalleryOptionClickListener implements android.view.View.OnClickListener {

    public final MainActivity activity;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public GalleryOptionClickListener(MainActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        com.nabinbhandari.android.permissions.Permissions.check(activity, activity.permissions, null,
                new GalleryPermissionAction(activity));
        dialog.dismiss();
    }
}
