package handlers;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

import actions.ClickAction;

/**
 * Once permissions are granted, this marks color splash as the only pending launch and asks
 * MainActivity to perform it.
 */
public final class ColorSplashPermissionHandler extends ClickAction {

    public final MainActivity activity;

    public ColorSplashPermissionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Clears the other three pending flags and sets color splash, so launchPendingActivity
        // acts on it alone.
        activity.bgListPending = false;
        activity.myCreationPending = false;
        activity.blurPending = false;
        activity.colorSplashPending = true;
        activity.launchPendingActivity();
    }
}
