/*
 * After permissions are granted, sends a camera capture request that writes the photo to a fixed
 * temporary file in the app's files directory.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

import java.io.File;

import actions.ClickAction;
import app.photoedit.BitmapUtils;

public final class CameraCaptureAction extends ClickAction {

    public final MainActivity activity;

    public CameraCaptureAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        BitmapUtils.prepareForCapture(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.cameraFile = new File(activity.getFilesDir(), ".temp.jpg");
        MainActivity.selectedImageUri = Uri.fromFile(activity.cameraFile);
        String authority = activity.getApplicationContext().getPackageName() + ".provider";
        Uri imageUri = FileProvider.getUriForFile(activity, authority, activity.cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // The request code records whether an auto-cut was pending, 1006 if so and 906 otherwise,
        // so the result can be told apart.
        if (activity.autoCutPending) {
            activity.startActivityForResult(intent, 1006);
        } else {
            activity.startActivityForResult(intent, 906);
        }
    }
}
