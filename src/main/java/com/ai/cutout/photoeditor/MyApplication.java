/*
 * Sets up process-wide state when the application starts. It installs multidex, publishes itself
 * through a static field, resolves the backend base URL and records the internal files directory
 * in preferences. It then configures the shared StateConfig used for the server-error screen and
 * starts the mobile ads SDK. The requestQueue field stays null here and is created on first use by
 * SplashActivity, which reaches it through instance.
 */
package com.ai.cutout.photoeditor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.ai.cutout.photoeditor.editcontoller.utils.AppPreference;
import com.android.volley.RequestQueue;
import com.google.android.gms.ads.MobileAds;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import config.Constants;
import states.StateConfig;
import states.StateItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends MultiDexApplication {
    public static String baseUrl = "";
    /**
     * Null until onCreate runs; SplashActivity reaches the shared request queue through it.
     */
    public static MyApplication instance;
    public RequestQueue requestQueue;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can load when
        // onCreate and later code first touch them.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        baseUrl = ServerSetting.apply("https://app-backend.example/");
        new AppPreference(this).putString(Constants.STORAGE_DIR, getFilesDir().getPath());
        // The singleton is created only when absent, so an existing StateConfig keeps its earlier
        // settings and gains the fields set below.
        if (StateConfig.instance == null) {
            StateConfig.instance = new StateConfig();
        }
        StateConfig config = StateConfig.instance;
        config.textColor = Color.parseColor("#D2D5DA");
        Drawable drawable = ContextCompat.getDrawable(this, sakout.mehdi.StateViews.R.drawable.ic_server_error);
        StateItem errorState = new StateItem();
        errorState.title = "No Connection";
        errorState.description = "Error retrieving information from server.";
        errorState.buttonText = "Retry";
        errorState.icon = drawable;
        errorState.tag = "error";
        errorState.loading = Boolean.FALSE;
        config.states.add(errorState);
        config.buttonBackgroundColor = Color.parseColor("#317DED");
        config.buttonTextColor = Color.parseColor("#FFFFFF");
        // Resolved to whole pixels for the current screen density.
        config.iconSize = getResources().getDimensionPixelSize(R.dimen.state_views_icon_size);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // One digest is made per signing signature and encoded with the default Base64
                // flags.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.toString();
        } catch (NoSuchAlgorithmException e) {
            e.toString();
        } catch (Exception e) {
            e.toString();
        }
        // The completion callback goes to AdInitializationListener, which ignores the status.
        MobileAds.initialize(this, new AdInitializationListener());
    }
}
