package app.splash;

import android.preference.PreferenceManager;

import app.ads.AdManager;
import com.ai.cutout.photoeditor.SplashActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the remote config JSON, copies known keys into default SharedPreferences, builds the
 * promo lists and then arms the splash timer.
 */
public final class ConfigResponseListener implements Response.Listener<String> {

    public final SplashActivity activity;

    public ConfigResponseListener(SplashActivity a) { this.activity = a; }

    @Override
    public void onResponse(String response) {
        // Any missing nested field or wrong type throws JSONException and stops here, so keys
        // after the bad one are not saved; the catch still sends the timer message.
        try {
            SplashActivity a = activity;
            JSONObject jsonObject = new JSONObject(response);
            // Each key is written only when present, so a value from an earlier response stays in
            // place when the server omits it.
            if (jsonObject.has("adname")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("adname", jsonObject.getString("adname")).apply();
            }
            if (jsonObject.has("isstart")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("isstart", jsonObject.getString("isstart")).apply();
            }
            if (jsonObject.has("isfirst")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("isfirst", jsonObject.getString("isfirst")).apply();
            }
            if (jsonObject.has("isservice")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("isservice", jsonObject.getString("isservice")).apply();
            }
            if (jsonObject.has("isonline")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("isonline", jsonObject.getString("isonline")).apply();
            }
            if (jsonObject.has("isappopen")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("isappopen", jsonObject.getString("isappopen")).apply();
            }
            if (jsonObject.has("nativeadapter")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("nativeadapter", jsonObject.getString("nativeadapter")).apply();
            }
            if (jsonObject.has("allinterstitial")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("allinterstitial", jsonObject.getString("allinterstitial")).apply();
            }
            if (jsonObject.has("slidebanner")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("slidebanner", jsonObject.getString("slidebanner")).apply();
            }
            if (jsonObject.has("interstitial")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("interstitial", jsonObject.getString("interstitial")).apply();
            }
            if (jsonObject.has("banner")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("banner", jsonObject.getString("banner")).apply();
            }
            if (jsonObject.has("rewarded")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("rewarded", jsonObject.getString("rewarded")).apply();
            }
            if (jsonObject.has("appopen")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("appopen", jsonObject.getString("appopen")).apply();
            }
            if (jsonObject.has("native")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("native", jsonObject.getString("native")).apply();
            }
            if (jsonObject.has("aAppOpen")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("aAppOpen", jsonObject.getString("aAppOpen")).apply();
            }
            if (jsonObject.has("aBanner")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("aBanner", jsonObject.getString("aBanner")).apply();
            }
            if (jsonObject.has("aNative")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("aNative", jsonObject.getString("aNative")).apply();
            }
            if (jsonObject.has("aInterstitial")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("aInterstitial", jsonObject.getString("aInterstitial")).apply();
            }
            if (jsonObject.has("aReward")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("aReward", jsonObject.getString("aReward")).apply();
            }
            if (jsonObject.has("gFailed")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("gFailed", jsonObject.getString("gFailed")).apply();
            }
            if (jsonObject.has("aFailed")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("aFailed", jsonObject.getString("aFailed")).apply();
            }
            if (jsonObject.has("nativefailed")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("nativefailed", jsonObject.getString("nativefailed")).apply();
            }
            // These four keys are stored as ints; getInt accepts numeric strings such as "30" but
            // throws on text like "abc".
            if (jsonObject.has("adtime")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putInt("adtime", jsonObject.getInt("adtime")).apply();
            }
            if (jsonObject.has("bgnativecount")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putInt("bgnativecount", jsonObject.getInt("bgnativecount")).apply();
            }
            if (jsonObject.has("inappreview")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putInt("inappreview", jsonObject.getInt("inappreview")).apply();
            }
            if (jsonObject.has("slidetime")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putInt("slidetime", jsonObject.getInt("slidetime")).apply();
            }
            if (jsonObject.has("maintop")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("maintop", jsonObject.getString("maintop")).apply();
            }
            if (jsonObject.has("mainbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("mainbottom", jsonObject.getString("mainbottom")).apply();
            }
            if (jsonObject.has("cropbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("cropbottom", jsonObject.getString("cropbottom")).apply();
            }
            if (jsonObject.has("eraserbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("eraserbottom", jsonObject.getString("eraserbottom")).apply();
            }
            if (jsonObject.has("featherbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("featherbottom", jsonObject.getString("featherbottom")).apply();
            }
            if (jsonObject.has("bglistrbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("bglistrbottom", jsonObject.getString("bglistrbottom")).apply();
            }
            if (jsonObject.has("bgeditrbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("bgeditrbottom", jsonObject.getString("bgeditrbottom")).apply();
            }
            if (jsonObject.has("filterrbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("filterrbottom", jsonObject.getString("filterrbottom")).apply();
            }
            if (jsonObject.has("mainpickerdialog")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("mainpickerdialog", jsonObject.getString("mainpickerdialog")).apply();
            }
            if (jsonObject.has("blureditbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("blureditbottom", jsonObject.getString("blureditbottom")).apply();
            }
            if (jsonObject.has("splasheditbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("splasheditbottom", jsonObject.getString("splasheditbottom")).apply();
            }
            if (jsonObject.has("creationbottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("creationbottom", jsonObject.getString("creationbottom")).apply();
            }
            if (jsonObject.has("sharebottom")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("sharebottom", jsonObject.getString("sharebottom")).apply();
            }
            if (jsonObject.has("maindialog")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("maindialog", jsonObject.getString("maindialog")).apply();
            }
            if (jsonObject.has("eraserdialog")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("eraserdialog", jsonObject.getString("eraserdialog")).apply();
            }
            if (jsonObject.has("bgeditdialog")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("bgeditdialog", jsonObject.getString("bgeditdialog")).apply();
            }
            if (jsonObject.has("blureditdialog")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("blureditdialog", jsonObject.getString("blureditdialog")).apply();
            }
            if (jsonObject.has("splasheditdialog")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("splasheditdialog", jsonObject.getString("splasheditdialog")).apply();
            }
            if (jsonObject.has("bglistadapter")) {
                PreferenceManager.getDefaultSharedPreferences(a)
                        .edit().putString("bglistadapter", jsonObject.getString("bglistadapter")).apply();
            }

            if (jsonObject.has("slider")) {
                // Every slider entry needs adname, adimg and adlink; one missing field aborts the
                // whole response.
                JSONArray q = jsonObject.getJSONArray("slider");
                for (int t = 0; t < q.length(); t++) {
                    ImageObject imageObject = new ImageObject();
                    JSONObject objects = q.getJSONObject(t);
                    String name = objects.getString("adname");
                    String image = objects.getString("adimg");
                    String link = objects.getString("adlink");

                    imageObject.setApps_name(name);
                    imageObject.setApp_icon(image);
                    imageObject.setApp_links(link);

                    // filter out own app
                    if (!link.contains(a.getPackageName())) {
                        // The list is static and only appended to, so a second response in the
                        // same process adds duplicates.
                        SplashActivity.selectedImages.add(imageObject);
                    }
                }
                // The whole accumulated static list is saved, not just the entries from this
                // response.
                AdManager.getInstance(a).saveSliders(SplashActivity.selectedImages);
            }

            if (jsonObject.has("data")) {
                JSONArray q = jsonObject.getJSONArray("data");
                for (int t = 0; t < q.length(); t++) {
                    ImageObject imageObject = new ImageObject();
                    JSONObject objects = q.getJSONObject(t);
                    String name = objects.getString("adname");
                    String image = objects.getString("adimg");
                    String link = objects.getString("adlink");
                    // Data entries also need sort_description and adbutton, unlike slider entries.
                    String des = objects.getString("sort_description");
                    String adbutton = objects.getString("adbutton");

                    imageObject.setApp_icon(image);
                    imageObject.setApps_name(name);
                    imageObject.setApp_links(link);
                    imageObject.setApp_des(des);
                    imageObject.setApp_button(adbutton);

                    // filter out own app
                    if (!link.contains(a.getPackageName())) {
                        SplashActivity.loadedImages.add(imageObject);
                    }
                }
                AdManager.getInstance(a).saveImages(SplashActivity.loadedImages);
            }

            // The static initialized flag makes this block run at most once per process even if
            // the config arrives again.
            if (AdManager.getInstance(a).isGoogleAdName() && !AdManager.isInitialized) {
                AdManager.isInitialized = true;
                if (AdManager.getInstance(a).isAllInterstitialEnabled()) {
                    AdManager.getInstance(a).loadInterstitial(a);
                }
                // Left null when the ad name is not the Google one, which sends the splash handler
                // straight to the delayed navigation.
                a.adManager = new EffectOpenADManager(a);
            }

            // Message -1 is what SplashAdHandler acts on; the five second delay gives the app-open
            // ad time to load.
            a.splashTimer.handler.sendEmptyMessageDelayed(-1, 5000);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.splashTimer.handler.sendEmptyMessageDelayed(-1, 5000);
        }
    }
}
