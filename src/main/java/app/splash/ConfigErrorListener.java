/*
 * Handles a failed config request by having the splash screen show its connection-lost dialog
 * instead of scheduling the splash timer message.
 */
package app.splash;

import com.ai.cutout.photoeditor.SplashActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConfigErrorListener implements Response.ErrorListener {

    public final SplashActivity activity;

    public ConfigErrorListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showConnectionLostDialog();
    }
}
