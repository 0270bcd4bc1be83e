/*
 * Shows the splash screen and picks the next step from connectivity and from whether any images
 * are already loaded. Offline, it shows a modal dialog whose Retry button checks the network
 * again. Online with an empty loadedImages list, it queues a ConfigRequest on the application's
 * shared Volley queue and hands this activity to the response and error listeners; otherwise it
 * schedules a delayed message on the PausableHandler. onPause and onResume stop and restart that
 * timer, with resumeNeeded carrying whether it was running across the pause.
 */
package com.ai.cutout.photoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.PausableHandler;
import app.splash.ConfigErrorListener;
import app.splash.ConfigRequest;
import app.splash.ConfigResponseListener;
import app.splash.SplashAdHandler;

import com.ai.cutout.photoeditor.autobgeraser.activity.MainActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.ai.cutout.photoeditor.nativeads.EffectOpenADManager;

import base.BaseActivity;

import java.util.ArrayList;

import com.android.volley.toolbox.Volley;

public class SplashActivity extends BaseActivity {
    public PausableHandler splashTimer;
    public EffectOpenADManager adManager;
    public Dialog connectionDialog;
    public boolean resumeNeeded;

    public SplashActivity() {
        // The timer pair is built in the constructor, before onCreate, so splashTimer is already
        // set when any lifecycle callback reads it.
        SplashAdHandler splashAdHandler = new SplashAdHandler(this);
        splashTimer = new PausableHandler(splashAdHandler);
        resumeNeeded = false;
    }

    /**
     * Static, so the lists outlive this activity and are shared with any later SplashActivity in
     * the same process; an empty loadedImages is what triggers the config request.
     */
    public static ArrayList<ImageObject> loadedImages = new ArrayList<>();
    public static ArrayList<ImageObject> selectedImages = new ArrayList<>();

    public final void showConnectionLostDialog() {
        this.connectionDialog = new Dialog(this, R.style.WideDialog);
        this.connectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.connectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close it, so only Retry or Exit dismisses the
        // dialog.
        this.connectionDialog.setCancelable(false);
        this.connectionDialog.setContentView(R.layout.connection_lost_dialog);
        TextView retryButton = this.connectionDialog.findViewById(R.id.dOK);
        TextView exitButton = this.connectionDialog.findViewById(R.id.dCancle);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectivityManager cm = (ConnectivityManager) SplashActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, so both the
                // null check and isConnected must pass.
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (!isConnected) {
                    Toast.makeText(SplashActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    SplashActivity.this.connectionDialog.dismiss();
                    // Still empty means the config was never loaded, so the request is sent again
                    // and the listeners take over navigation; the return skips the direct jump
                    // below.
                    if (SplashActivity.loadedImages.size() == 0) {
                        ConfigResponseListener responseListener = new ConfigResponseListener(SplashActivity.this);
                        ConfigErrorListener errorListener = new ConfigErrorListener(SplashActivity.this);
                        ConfigRequest request = new ConfigRequest(SplashActivity.this, responseListener, errorListener);
                        // The application's shared queue is reused, so a retry starts no new
                        // dispatcher threads.
                        MyApplication app = MyApplication.instance;
                        if (app.requestQueue == null) {
                            app.requestQueue = Volley.newRequestQueue(app.getApplicationContext());
                        }
                        app.requestQueue.add(request);
                        return;
                    }
                    // Images already exist, so the timer is bypassed and MainActivity opens at
                    // once; finish keeps the splash screen off the back stack.
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                    SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.this.connectionDialog.dismiss();
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                SplashActivity.this.finishAffinity();
            }
        });
        this.connectionDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            showConnectionLostDialog();
        } else if (loadedImages.size() == 0) {
            ConfigResponseListener responseListener = new ConfigResponseListener(this);
            ConfigErrorListener errorListener = new ConfigErrorListener(this);
            ConfigRequest request = new ConfigRequest(this, responseListener, errorListener);
            MyApplication app = MyApplication.instance;
            if (app.requestQueue == null) {
                app.requestQueue = Volley.newRequestQueue(app.getApplicationContext());
            }
            app.requestQueue.add(request);
        } else {
            // Sends an empty message with what = -1 after 5000 ms (5 s) through the handler inside
            // splashTimer, which was built around SplashAdHandler.
            splashTimer.handler.sendEmptyMessageDelayed(-1, 5000);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Resume the timer later only if it was running when the activity paused
        resumeNeeded = !splashTimer.paused;
        splashTimer.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (resumeNeeded) {
            splashTimer.resume();
        }
    }

    @Override
    public final void onBackPressed() {
        // Default back handling finishes the activity, after which onPause pauses the splash
        // timer.
        super.onBackPressed();
    }
}
