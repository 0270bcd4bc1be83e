/*
 * Parses the remote config JSON, copies each recognised top-level key into the default
 * SharedPreferences, and turns the optional "slider" and "data" arrays into ImageObject entries
 * appended to SplashActivity's static lists and saved through AdManager. It then sets up ads once
 * per process when AdManager reports a Google ad name. On success or JSONException it schedules
 * message -1 five seconds later on the splash timer's handler. SplashAdHandler acts on that
 * message and reads activity.adManager, which is assigned here, to choose between an app-open ad
 * and going straight to SplashNavigator.
 */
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
 * Volley success listener for ConfigRequest, paired with ConfigErrorListener for the failure path.
 */
public final class ConfigResponseListener implements Response.Listener<String> {

    /**
     * Used as the Context for preferences and AdManager, for its package name, and as the owner of
     * the static image lists, adManager and splashTimer.
     */
    public final SplashActivity activity;

    public ConfigResponseListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onResponse(String response) {
        // Any missing nested field or wrong type throws JSONException and stops here, so keys
        // after the bad one are not saved; the catch still sends the timer message.
        try {
            // Text that is not a JSON object, such as an array or an HTML error page, throws here
            // before any key is stored, so nothing is saved and only the catch path runs.
            JSONObject jsonObject = new JSONObject(response);
            // Each key is written only when present, so a key missing from this response keeps
            // whatever value an earlier run stored. getString turns a non-string value into text,
            // so a JSON 1 is stored as "1".
            if (jsonObject.has("adname")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("adname", jsonObject.getString("adname")).apply();
            }
            // SplashNavigator reads this with a default of "false" and compares ignoring case, so
            // "TRUE" also turns on the interstitial before MainActivity.
            if (jsonObject.has("isstart")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("isstart", jsonObject.getString("isstart")).apply();
            }
            if (jsonObject.has("isfirst")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("isfirst", jsonObject.getString("isfirst")).apply();
            }
            if (jsonObject.has("isservice")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("isservice", jsonObject.getString("isservice")).apply();
            }
            if (jsonObject.has("isonline")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("isonline", jsonObject.getString("isonline")).apply();
            }
            // SplashAdHandler reads this key the same way; any value other than a case-insensitive
            // "true" skips the app-open ad.
            if (jsonObject.has("isappopen")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("isappopen", jsonObject.getString("isappopen")).apply();
            }
            if (jsonObject.has("nativeadapter")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("nativeadapter", jsonObject.getString("nativeadapter")).apply();
            }
            if (jsonObject.has("allinterstitial")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("allinterstitial", jsonObject.getString("allinterstitial")).apply();
            }
            if (jsonObject.has("slidebanner")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("slidebanner", jsonObject.getString("slidebanner")).apply();
            }
            if (jsonObject.has("interstitial")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("interstitial", jsonObject.getString("interstitial")).apply();
            }
            if (jsonObject.has("banner")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("banner", jsonObject.getString("banner")).apply();
            }
            if (jsonObject.has("rewarded")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("rewarded", jsonObject.getString("rewarded")).apply();
            }
            if (jsonObject.has("appopen")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("appopen", jsonObject.getString("appopen")).apply();
            }
            if (jsonObject.has("native")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("native", jsonObject.getString("native")).apply();
            }
            // The "a"-prefixed keys and the failure keys that follow use the same string pattern;
            // nothing in this file reads them back.
            if (jsonObject.has("aAppOpen")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("aAppOpen", jsonObject.getString("aAppOpen")).apply();
            }
            if (jsonObject.has("aBanner")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("aBanner", jsonObject.getString("aBanner")).apply();
            }
            if (jsonObject.has("aNative")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("aNative", jsonObject.getString("aNative")).apply();
            }
            if (jsonObject.has("aInterstitial")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("aInterstitial", jsonObject.getString("aInterstitial")).apply();
            }
            if (jsonObject.has("aReward")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("aReward", jsonObject.getString("aReward")).apply();
            }
            if (jsonObject.has("gFailed")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("gFailed", jsonObject.getString("gFailed")).apply();
            }
            if (jsonObject.has("aFailed")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("aFailed", jsonObject.getString("aFailed")).apply();
            }
            if (jsonObject.has("nativefailed")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("nativefailed", jsonObject.getString("nativefailed")).apply();
            }
            // From here to "slidetime" the values are stored as ints; getInt accepts a number or a
            // numeric string ("30" gives 30), while text such as "abc" throws and leaves every
            // later key, and both arrays, unsaved.
            if (jsonObject.has("adtime")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putInt("adtime", jsonObject.getInt("adtime")).apply();
            }
            if (jsonObject.has("bgnativecount")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putInt("bgnativecount", jsonObject.getInt("bgnativecount")).apply();
            }
            if (jsonObject.has("inappreview")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putInt("inappreview", jsonObject.getInt("inappreview")).apply();
            }
            // These four keys are int entries in SharedPreferences, so code that reads them must
            // use getInt; reading one with getString throws ClassCastException.
            if (jsonObject.has("slidetime")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putInt("slidetime", jsonObject.getInt("slidetime")).apply();
            }
            // The placement keys from here to "bglistadapter" go back to plain string values with
            // the same presence check.
            if (jsonObject.has("maintop")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("maintop", jsonObject.getString("maintop")).apply();
            }
            if (jsonObject.has("mainbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("mainbottom", jsonObject.getString("mainbottom")).apply();
            }
            if (jsonObject.has("cropbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("cropbottom", jsonObject.getString("cropbottom")).apply();
            }
            if (jsonObject.has("eraserbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("eraserbottom", jsonObject.getString("eraserbottom")).apply();
            }
            if (jsonObject.has("featherbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("featherbottom", jsonObject.getString("featherbottom")).apply();
            }
            if (jsonObject.has("bglistrbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("bglistrbottom", jsonObject.getString("bglistrbottom")).apply();
            }
            if (jsonObject.has("bgeditrbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("bgeditrbottom", jsonObject.getString("bgeditrbottom")).apply();
            }
            if (jsonObject.has("filterrbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("filterrbottom", jsonObject.getString("filterrbottom")).apply();
            }
            if (jsonObject.has("mainpickerdialog")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("mainpickerdialog", jsonObject.getString("mainpickerdialog")).apply();
            }
            if (jsonObject.has("blureditbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("blureditbottom", jsonObject.getString("blureditbottom")).apply();
            }
            if (jsonObject.has("splasheditbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("splasheditbottom", jsonObject.getString("splasheditbottom")).apply();
            }
            if (jsonObject.has("creationbottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("creationbottom", jsonObject.getString("creationbottom")).apply();
            }
            if (jsonObject.has("sharebottom")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("sharebottom", jsonObject.getString("sharebottom")).apply();
            }
            if (jsonObject.has("maindialog")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("maindialog", jsonObject.getString("maindialog")).apply();
            }
            if (jsonObject.has("eraserdialog")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("eraserdialog", jsonObject.getString("eraserdialog")).apply();
            }
            if (jsonObject.has("bgeditdialog")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("bgeditdialog", jsonObject.getString("bgeditdialog")).apply();
            }
            if (jsonObject.has("blureditdialog")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("blureditdialog", jsonObject.getString("blureditdialog")).apply();
            }
            if (jsonObject.has("splasheditdialog")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("splasheditdialog", jsonObject.getString("splasheditdialog")).apply();
            }
            if (jsonObject.has("bglistadapter")) {
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putString("bglistadapter", jsonObject.getString("bglistadapter")).apply();
            }

            // getJSONArray throws if "slider" is present but not an array. Every entry must have
            // "adname", "adimg" and "adlink"; if entry 3 lacks one, entries 0 to 2 stay in
            // selectedImages but saveSliders is never reached.
            if (jsonObject.has("slider")) {
                JSONArray entries = jsonObject.getJSONArray("slider");
                for (int i = 0; i < entries.length(); i++) {
                    ImageObject imageObject = new ImageObject();
                    JSONObject entry = entries.getJSONObject(i);
                    String name = entry.getString("adname");
                    String image = entry.getString("adimg");
                    String link = entry.getString("adlink");

                    imageObject.setApps_name(name);
                    imageObject.setApp_icon(image);
                    imageObject.setApp_links(link);

                    // filter out own app
                    if (!link.contains(activity.getPackageName())) {
                        // selectedImages is static and is not cleared here, so entries from an
                        // earlier response in the same process stay in it and are saved again
                        // together with the new ones.
                        SplashActivity.selectedImages.add(imageObject);
                    }
                }
                // Saves the whole shared list, not just the entries added by this response.
                AdManager.getInstance(activity).saveSliders(SplashActivity.selectedImages);
            }

            // Entries here need two more fields, "sort_description" and "adbutton", so one entry
            // missing either aborts the rest of the method the same way as a bad slider entry.
            if (jsonObject.has("data")) {
                JSONArray entries = jsonObject.getJSONArray("data");
                for (int i = 0; i < entries.length(); i++) {
                    ImageObject imageObject = new ImageObject();
                    JSONObject entry = entries.getJSONObject(i);
                    String name = entry.getString("adname");
                    String image = entry.getString("adimg");
                    String link = entry.getString("adlink");
                    String des = entry.getString("sort_description");
                    String adbutton = entry.getString("adbutton");

                    imageObject.setApp_icon(image);
                    imageObject.setApps_name(name);
                    imageObject.setApp_links(link);
                    imageObject.setApp_des(des);
                    imageObject.setApp_button(adbutton);

                    // filter out own app
                    if (!link.contains(activity.getPackageName())) {
                        // loadedImages is also static and only appended to, so repeated responses
                        // add to the same list.
                        SplashActivity.loadedImages.add(imageObject);
                    }
                }
                // Runs only after every "data" entry has parsed.
                AdManager.getInstance(activity).saveImages(SplashActivity.loadedImages);
            }

            // The static isInitialized flag is set before loading, so a second response in the
            // same process skips this block even if the first load did not succeed.
            if (AdManager.getInstance(activity).isGoogleAdName() && !AdManager.isInitialized) {
                AdManager.isInitialized = true;
                // The interstitial is preloaded here so SplashNavigator can show it when "isstart"
                // is true.
                if (AdManager.getInstance(activity).isAllInterstitialEnabled()) {
                    AdManager.getInstance(activity).loadInterstitial(activity);
                }
                // If the condition above is false, adManager keeps its previous value, null when
                // never set, and SplashAdHandler then goes straight to SplashNavigator after one
                // second.
                activity.adManager = new EffectOpenADManager(activity);
            }

            // The -1 matches the only message SplashAdHandler handles; the five-second delay sets
            // how long the splash screen stays up after a good response.
            activity.splashTimer.handler.sendEmptyMessageDelayed(-1, 5000);
        } catch (JSONException e) {
            // Only JSONException is caught, so any other exception thrown above propagates and
            // skips the timer message.
            e.printStackTrace();
            // Sending the same message here lets the splash screen move on even when the config
            // was malformed or only partly stored.
            activity.splashTimer.handler.sendEmptyMessageDelayed(-1, 5000);
        }
    }
}
