/*
 * Builds the POST request that fetches the remote config; the endpoint goes through
 * ServerSetting.apply and the only form field is the app's package name.
 */
package app.splash;

import com.ai.cutout.photoeditor.ServerSetting;
import com.ai.cutout.photoeditor.SplashActivity;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ConfigRequest extends StringRequest {

    public final SplashActivity activity;

    public ConfigRequest(SplashActivity activity, ConfigResponseListener listener, ConfigErrorListener errorListener) {
        super(Request.Method.POST, ServerSetting.apply("https://config.example/videoediting/videoeditorstudio.php"),
                listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        // Volley calls getParams while building the request body, so the package name is read at
        // send time.
        param.put("package", activity.getPackageName());
        return param;
    }
}
