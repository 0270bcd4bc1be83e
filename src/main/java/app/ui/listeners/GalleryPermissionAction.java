/*
 * Runs once the control's permissions are granted. It opens the system image picker and tags the
 * request with a code chosen by whether the main screen has an auto-cut pending.
 */
package app.ui.listeners;

import android.content.Intent;
import android.provider.MediaStore;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

import actions.ClickAction;

public final class GalleryPermissionAction extends ClickAction {

    public final MainActivity activity;

    public GalleryPermissionAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Picks from the images in shared external storage through MediaStore.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request 1007 goes to the auto-cut crop, 907 to the plain crop, as with the camera.
        if (activity.autoCutPending) {
            activity.startActivityForResult(intent, 1007);
        } else {
            activity.startActivityForResult(intent, 907);
        }
    }
}
