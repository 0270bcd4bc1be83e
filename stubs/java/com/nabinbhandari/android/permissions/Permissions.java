// Stand-in for the runtime-permissions helper com.nabinbhandari.android.permissions.Permissions (not
// served by any registry here): a small replacement written from its callers.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import actions.ClickAction;

public final class Permissions {

    private static final int REQUEST_CODE = 6739;

    private Permissions() {
    }

    /**
     * Runs the handler's onGranted() at once when every permission is granted; otherwise asks for the
     * missing ones (only an Activity can ask) and runs nothing, so the control is tapped again once
     * they are granted. No caller passes a rationale, and none is shown.
     */
    public static void check(Context context, String[] permissions, String rationale, ClickAction handler) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            handler.onGranted();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
    }
}
