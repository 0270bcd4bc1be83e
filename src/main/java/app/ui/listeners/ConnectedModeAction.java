/*
 * After permissions are granted, opens the background list only when NetworkUtils reports a
 * connection, making it the sole pending destination; offline, it shows a long toast and leaves
 * the pending flags untouched.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;

import actions.ClickAction;
import network.NetworkUtils;

public final class ConnectedModeAction extends ClickAction {

    public final MainActivity activity;

    public ConnectedModeAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (NetworkUtils.isConnected(activity)) {
            activity.bgListPending = true;
            activity.myCreationPending = false;
            activity.colorSplashPending = false;
            activity.blurPending = false;
            activity.launchPendingActivity();
        } else {
            Toast.makeText(activity.getApplicationContext(), "please connect internet.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
