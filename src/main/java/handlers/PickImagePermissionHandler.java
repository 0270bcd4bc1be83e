/*
 * Runs once the pick-image permissions are granted and opens a bottom sheet with camera, gallery
 * and cancel options. Each option's listener gets the sheet so it can close it. When AdManager
 * reports the device online, the sheet also shows an ad whose type comes from preferences.
 */
package handlers;

import android.view.ViewGroup;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import actions.ClickAction;
import app.ads.AdManager;
import app.ui.listeners.CameraOptionClickListener;
import app.ui.listeners.DismissClickListener;
import app.ui.listeners.GalleryOptionClickListener;

/**
 * Once the permissions are granted, shows the camera/gallery picker sheet.
 */
public final class PickImagePermissionHandler extends ClickAction {

    public final MainActivity activity;

    public PickImagePermissionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(R.layout.image_pic_dialog);
        // These views come from image_pic_dialog, so setContentView must run before these lookups.
        dialog.findViewById(R.id.iv_camera).setOnClickListener(new CameraOptionClickListener(activity, dialog));
        dialog.findViewById(R.id.iv_gallery).setOnClickListener(new GalleryOptionClickListener(activity, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(dialog));
        // As the exit dialog: the sheet's ad appears only when online, typed by "mainpickerdialog".
        if (AdManager.getInstance(activity).isOnline()) {
            // Without a stored mainpickerdialog value, the ad type falls back to rectangle.
            AdManager.showAdByType(activity, (ViewGroup) dialog.findViewById(R.id.ad_view_picker),
                    AdManager.getInstance(activity).prefs.getString("mainpickerdialog", "rectangle"));
        }
        dialog.show();
    }
}
