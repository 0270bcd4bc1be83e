/*
 * Home screen that ties each feature button to a runtime permission check and sends picked images
 * through cropping into the editing screens. Gallery (907) and camera (906) results go to uCrop
 * with a PNG output in the cache directory, and uCrop's result (69) opens EditAutoEraserActivity.
 * Results 1007 and 1006 instead post message 500, whose callback opens CropActivity with the
 * static selectedImageUri. launchPendingActivity reads the bgList, blur, colorSplash and
 * myCreation flags and starts the chosen screen after an interstitial. onCreate decides the ad and
 * promo layout from AdManager preferences, and onPause and onResume pair up the message handler,
 * presenter and lifecycle helper.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.CropActivity;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;
import com.ai.cutout.photoeditor.bglist.ListBGActivity;
import com.ai.cutout.photoeditor.blurdemo.blur.BulrImageActivity;
import com.ai.cutout.photoeditor.colorsplash.ColorSplashImageActivity;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nabinbhandari.android.permissions.Permissions;
import com.yalantis.ucrop.UCropActivity;

import adapters.PromoAdapter;

import app.ads.AdManager;
import app.ads.PausableHandler;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import app.ui.listeners.BlurAction;
import handlers.ColorSplashPermissionHandler;
import app.ui.listeners.BannerAdFailedListener;
import app.ui.listeners.NativeAdLoadListener;
import app.ui.listeners.MyCreationAction;
import app.ui.listeners.PresenterDelegate;
import app.ui.listeners.ConnectedModeAction;
import handlers.PickImagePermissionHandler;

import lifecycle.LifecycleHelper;

import app.photoedit.BitmapUtils;

import results.ResultSink;

public class MainActivity extends BaseActivity {
    /**
     * Tells the btn_auto path (true) from the btn_camgal path (false); both buttons start the same
     * permission handler, so in this class this flag is the only difference between them.
     */
    public boolean autoCutPending;
    public boolean blurPending;
    /**
     * launchPendingActivity checks bgListPending first, then blurPending, colorSplashPending and
     * myCreationPending, and clears all four after starting a screen; autoCutPending is not one of
     * them.
     */
    public boolean bgListPending, myCreationPending, colorSplashPending;
    /**
     * Holds three drawable ids that onCreate passes to PromoAdapter; it is filled only when the
     * promo list is built.
     */
    public ArrayList<Integer> backgroundIds;
    public PromoAdapter promoAdapter;
    public RecyclerView adsRecycler;
    public NativeAd nativeAd;
    /**
     * FileProvider receives this file when the camera result (906) arrives, so by then it must
     * already hold the image to crop.
     */
    public File cameraFile;
    /**
     * Because it is static, every MainActivity instance in the process shares it, and it outlives
     * a recreated activity; the message-500 callback reads it when it opens CropActivity.
     */
    public static Uri selectedImageUri;
    public LifecycleHelper lifecycleHelper;
    public PresenterDelegate resultDelegate;

    public MainActivity() {
        autoCutPending = false;
        // The callback acts only on message 500, which onActivityResult posts with a 100 ms delay
        // after results 1007 and 1006.
        messageHandler = new PausableHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 500) {
                    try {
                        // If selectedImageUri is null, toString() throws; the catch prints the
                        // exception and CropActivity does not start.
                        Intent intent = new Intent(MainActivity.this, CropActivity.class);
                        intent.putExtra("SELECTED_URI",selectedImageUri.toString());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler also pass the message on to its own
                // handleMessage.
                return false;
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled pick or crop starts nothing.
        if (resultCode != RESULT_OK) {
        } else
        {
            // Gallery pick: data.getData() is the chosen image, which goes to uCrop as input with
            // a new cache file as output.
            if (requestCode == 907) {
                try {
                    // Appending currentTimeMillis gives each crop its own file in getCacheDir()
                    // instead of overwriting the previous one.
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis() + ".png"));
                    Bundle options = new Bundle();
                    // These keys are uCrop's own extra names. PNG output keeps transparency, the
                    // toolbar takes color_bg, and free-style crop lets the user resize the crop
                    // box.
                    options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.PNG.name());
                    options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.color_bg));
                    options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                    Uri galleryUri = data.getData();
                    Intent cropIntent = new Intent();
                    Bundle cropBundle = new Bundle();
                    cropBundle.putParcelable("com.yalantis.ucrop.InputUri", galleryUri);
                    cropBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    // putAll merges the options into the bundle that already holds the input and
                    // output URIs, so uCrop reads them all from one Intent.
                    cropBundle.putAll(options);
                    cropIntent.setClass(this, UCropActivity.class);
                    cropIntent.putExtras(cropBundle);
                    // Request 69 is read back further down, where the crop output goes to
                    // EditAutoEraserActivity.
                    startActivityForResult(cropIntent, 69);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Camera capture uses the same uCrop setup, but the input comes from cameraFile rather
            // than from the result Intent.
            if (requestCode == 906) {
                try {
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage" + System.currentTimeMillis() + ".png"));
                    Bundle options = new Bundle();
                    options.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.PNG.name());
                    options.putInt("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.color_bg));
                    options.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
                    // The authority is the package name plus ".provider"; it must match a
                    // FileProvider declared for this app, otherwise getUriForFile throws and the
                    // catch prints the exception.
                    String authority = getApplicationContext().getPackageName() + ".provider";
                    Uri cameraUri = FileProvider.getUriForFile(this, authority, cameraFile);
                    Intent cropIntent = new Intent();
                    Bundle cropBundle = new Bundle();
                    cropBundle.putParcelable("com.yalantis.ucrop.InputUri", cameraUri);
                    cropBundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                    cropBundle.putAll(options);
                    cropIntent.setClass(this, UCropActivity.class);
                    cropIntent.putExtras(cropBundle);
                    // Both the gallery and camera paths use request 69, so the handling below
                    // cannot tell a gallery crop from a camera crop.
                    startActivityForResult(cropIntent, 69);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 1007) {
                // The picked URI is stored before message 500 is posted, because the message reads
                // selectedImageUri when it fires.
                selectedImageUri = data.getData();
                messageHandler.handler.sendEmptyMessageDelayed(500, 100L);
            }
            if (requestCode == 1006) {
                // No URI is read here, so CropActivity gets whatever selectedImageUri already
                // held.
                messageHandler.handler.sendEmptyMessageDelayed(500, 100L);

            }

            if (resultCode == RESULT_OK && requestCode == 69) {
                // uCrop returns the output URI it was given, which is the cache file named above;
                // getPath() turns that file URI into the filesystem path sent as SELECTED_IMAGE.
                final Uri imageUri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                selectedImageUri = imageUri;
                Intent intent = new Intent(MainActivity.this, EditAutoEraserActivity.class);
                intent.putExtra("SELECTED_IMAGE", imageUri.getPath());
                intent.setData(selectedImageUri);
                startActivity(intent);
            } else if (resultCode == 96) {
                final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            }
        }

    }


    @Override
    public final void onBackPressed() {
        // super.onBackPressed is never called, so Back does not finish the activity directly;
        // leaving goes through this exit dialog.
        Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the exit_dailog layout draw its own shape.
        dialog.getWindow() .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_dailog);
       // The native ad is requested only when AdManager reports the device online. Its style comes
       // from the maindialog preference and defaults to rectangle.
       if( AdManager.getInstance(MainActivity.this).isOnline()){
           AdManager.showAdByType(this,
                   dialog.findViewById(R.id.ddNativeContainer),
                   AdManager.getInstance(MainActivity.this).prefs.getString("maindialog", "rectangle"));
       }
        dialog.setCancelable(true);
        View btnNo = dialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new DismissDialogListener(dialog));
        View btnYes = dialog.findViewById(R.id.btn_yes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity finishes this activity and every activity below it in the task
                // that shares its affinity.
                finishAffinity();
            }
        });

        dialog.show();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The same PresenterDelegate is attached in onResume and detached in onPause.
        resultDelegate = new PresenterDelegate(new ResultSink());
        lifecycleHelper = new LifecycleHelper(getApplicationContext(), resultDelegate);
        lifecycleHelper.config.enabled = true;
        lifecycleHelper.active = true;

        // From Android 13 (API 33), READ_MEDIA_IMAGES replaces storage read access, so newer
        // devices ask for it plus CAMERA and older ones ask for read and write storage. Either way
        // this replaces the three-entry default from the field initializer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.CAMERA"
            };
        } else {
            permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };
        }

        // A VmPolicy built with no detections replaces the current VM policy, so no VM-wide
        // StrictMode checks stay active for the process.
        final StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy
                .Builder()
                .build();
        StrictMode.setVmPolicy(vmPolicy);

        findViewById(R.id.btn_auto)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // It is set before Permissions.check, so the new value is already in place
                        // when any grant callback runs.
                        autoCutPending = true;
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new PickImagePermissionHandler(MainActivity.this));
                    }
                });
        findViewById(R.id.btn_camgal)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoCutPending = false;
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new PickImagePermissionHandler(MainActivity.this));
                    }
                });
        findViewById(R.id.btn_colorsplash)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new ColorSplashPermissionHandler(MainActivity.this));
                    }
                });
        findViewById(R.id.btn_blur)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new BlurAction(MainActivity.this));
                    }
                });
        findViewById(R.id.btn_paste)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new ConnectedModeAction(MainActivity.this));
                    }
                });
        findViewById(R.id.btn_mypic)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new MyCreationAction(MainActivity.this));
                    }
                });
        // dMyCreation and btn_mypic do the same thing; each click creates a new MyCreationAction.
        findViewById(R.id.dMyCreation)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Permissions.check(MainActivity.this,
                                permissions, null,
                                new MyCreationAction(MainActivity.this));
                    }
                });

        findViewById(R.id.dRate)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                });
        findViewById(R.id.btn_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The shared text is a store link built from the package name.
                        share.putExtra(Intent.EXTRA_TEXT,
                                "https://play.google.com/store/apps/details?id=" +
                                        getApplicationContext().getPackageName());
                        share.putExtra(Intent.EXTRA_SUBJECT,
                                "Auto Cut Paste Photo Editor");
                        startActivity(Intent.createChooser(share, "Share to"));
                    }
                });

        getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Promo list visibility: adname "none" hides it; otherwise it shows only when AdManager
        // has saved image objects. The isservice check further down runs later and can override
        // both layouts.
        if (AdManager.getInstance(MainActivity.this).prefs
                .getString("adname", "google")
                .equalsIgnoreCase("none")) {
            findViewById(R.id.linAds).setVisibility(View.GONE);
            findViewById(R.id.dImageShowLayout).setVisibility(View.VISIBLE);
        } else {
            try {
                if (AdManager.getInstance(MainActivity.this).getSavedImageObjects().isEmpty()) {
                    findViewById(R.id.linAds).setVisibility(View.GONE);
                    findViewById(R.id.dImageShowLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.linAds).setVisibility(View.VISIBLE);
                    findViewById(R.id.dImageShowLayout).setVisibility(View.GONE);
                }

                // These three background drawables are passed to the adapter along with the saved
                // image objects.
                backgroundIds = new ArrayList<>();
                backgroundIds.add(R.drawable.bac1);
                backgroundIds.add(R.drawable.bac2);
                backgroundIds.add(R.drawable.bac3);

                promoAdapter = new PromoAdapter(MainActivity.this, AdManager.getInstance(MainActivity.this).getSavedImageObjects(), backgroundIds, new PromoAdapter.Listener() {

                });
                // The list is vertical and not focusable, so it does not take focus from
                // dBannerLayout, which requests focus at the end of onCreate.
                adsRecycler = findViewById(R.id.recAds);
                adsRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
                adsRecycler.setFocusable(false);
                adsRecycler.setAdapter(promoAdapter);
            } catch (Exception e) {
                // If building the list fails, the exception is printed and the visibility set
                // above stays as it was.
                e.printStackTrace();
            }
        }

        // For Google ads, while the isfirst preference is "true" (its default), AdLoader requests
        // a native ad with NativeAdLoadListener and BannerAdFailedListener; otherwise
        // dBannerLayout is shown. In both cases the bottom ad type comes from mainbottom, which
        // defaults to full.
        if (AdManager.getInstance(this).isGoogleAdName()) {
            boolean isfirst = AdManager.getInstance(this).prefs
                    .getString("isfirst", "true")
                    .equalsIgnoreCase("true");
            if (isfirst) {
                AdLoader adLoader = new AdLoader.Builder(MainActivity.this, AdManager.getInstance(MainActivity.this).getNativeId()).forNativeAd(new NativeAdLoadListener(MainActivity.this)).withAdListener(new BannerAdFailedListener(this)).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
            }
            ViewGroup bottomContainer = findViewById(R.id.ad_view_main);
            AdManager.showAdByType(this,
                    bottomContainer,
                    AdManager.getInstance(MainActivity.this).prefs.getString("mainbottom", "full"));
        } else if (AdManager.getInstance(this).isCustomAdName()) {
            // Custom ad names and any other names both just show dBannerLayout.
            findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dBannerLayout).setVisibility(View.VISIBLE);
        }
        // This check runs last, so it decides the final visibility of linAds and dImageShowLayout.
        // For example, with adname "none" and isservice left at its default "true", the promo list
        // ends up visible.
        if (AdManager.getInstance(MainActivity.this).prefs.getString("isservice", "true").equalsIgnoreCase("true")) {
            findViewById(R.id.linAds).setVisibility(View.VISIBLE);
            findViewById(R.id.dImageShowLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.linAds).setVisibility(View.GONE);
            findViewById(R.id.dImageShowLayout).setVisibility(View.VISIBLE);
        }

        // Focus moves to dBannerLayout, and dBottomLayout is made unfocusable so it cannot take
        // focus.
        findViewById(R.id.dBottomLayout).setFocusable(false);
        findViewById(R.id.dBannerLayout).requestFocus();

    }

    // ── Destroy — cleans up cached files, destroys ad ─────────────────────────

    @Override
    public final void onDestroy() {
        try {
            // Targets Downloads/<app_name>/.temp. listFiles returns null when the directory cannot
            // be read, and the null check covers that case. Only a Resources.NotFoundException
            // from getString is caught here.
            File tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/" + getResources().getString(R.string.app_name) + "/.temp");
            if (tempDir.isDirectory()) {
                File files[] = tempDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // Only plain files are deleted; subdirectories and their contents stay,
                        // and a failed delete is ignored.
                        if (!file.isDirectory()) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The stored native ad, if there is one, is released before super.onDestroy.
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    /**
     * Records whether messageHandler was running at the last onPause; it stays false until the
     * first onPause.
     */
    public boolean handlerWasActive;
    public PausableHandler messageHandler;
    /**
     * This is only a default list; onCreate replaces it with an SDK-specific pair before any
     * button can use it.
     */
    public String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};


    @Override
    public final void onPause() {
        super.onPause();
        // This is read before pause() runs, so onResume resumes only a handler that was running at
        // this point; a handler that was already paused stays paused.
        handlerWasActive = !messageHandler.paused;
        messageHandler.pause();
        // Detached here and re-attached in onResume, so the presenter is held only while the
        // activity is in the foreground.
        resultDelegate.presenter.detach(this);
        this.lifecycleHelper.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On the first onResume after onCreate, handlerWasActive is still false, so the handler is
        // not resumed then.
        if (handlerWasActive) messageHandler.resume();
        // Re-attaches the same presenter that onPause detached.
        resultDelegate.presenter.attach(this);
        this.lifecycleHelper.resume();
    }

    public final void launchPendingActivity() {
        // The target screen starts only inside the interstitial's onFinished callback, after
        // BitmapUtils.reset.
        AdManager.getInstance(MainActivity.this).showInterstitial(MainActivity.this, new AdManager.Callback() {
            @Override
            public final void onFinished() {
                BitmapUtils.reset(MainActivity.this);
                Intent intent = null;
                // The first flag that is set wins, in this order. For example, if blurPending and
                // colorSplashPending are both true, BulrImageActivity opens and both flags are
                // cleared.
                if (bgListPending) {
                    intent = new Intent(MainActivity.this, ListBGActivity.class);
                    // Only ListBGActivity gets the iscreated extra, and it is set to false.
                    intent.putExtra("iscreated", false);
                } else if (blurPending) {
                    intent = new Intent(MainActivity.this, BulrImageActivity.class);
                } else if (colorSplashPending) {
                    intent = new Intent(MainActivity.this, ColorSplashImageActivity.class);
                } else if (myCreationPending) {
                    intent = new Intent(MainActivity.this, MyCreationActivity.class);
                }
                startActivity(intent);
                // All four flags are cleared together, so a later call does not reopen the same
                // screen.
                bgListPending = myCreationPending = colorSplashPending = blurPending = false;
            }
        });
    }

}
