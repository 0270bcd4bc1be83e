/*
 * Once permission is granted, marks the creations screen as the only pending destination among the
 * four flags and asks the main activity to launch it.
 */
package app.ui.listeners;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

import actions.ClickAction;

public final class MyCreationAction extends ClickAction {

    public final MainActivity activity;

    public MyCreationAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.myCreationPending = true;
        activity.bgListPending = false;
        activity.colorSplashPending = false;
        activity.blurPending = false;
        activity.launchPendingActivity();
    }
}
