/*
 * Runs once the permission check passes: marks blur as the only pending destination among the four
 * flags and asks the main activity to launch it.
 */
package app.ui.listeners;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

import actions.ClickAction;

public final class BlurAction extends ClickAction {

    public final MainActivity activity;

    public BlurAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.bgListPending = false;
        activity.myCreationPending = false;
        activity.colorSplashPending = false;
        activity.blurPending = true;
        activity.launchPendingActivity();
    }
}
