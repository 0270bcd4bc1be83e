/*
 * Scans Downloads/<app_name> once in onCreate and groups matching image files by lastModified. It
 * then sorts the timestamps in ascending order and walks them from the end to build the
 * newest-first list for ImageGridAdapter. A tap reads the Uri back from the adapter by position
 * and passes its file path to ShareImageActivity. The bottom ad is set up in a Runnable posted to
 * the ad container, so it runs after the view is attached. Only the adaptive Google banner keeps
 * an AdView, which the lifecycle methods then pause, resume and destroy.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import adapters.ImageGridAdapter;

import app.ads.AdManager;

import com.ai.cutout.photoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import handlers.CreationBannerListener;

/**
 * Lists JPEG and PNG files saved in Downloads/<app_name>, newest first, opens ShareImageActivity in
 * share-only mode for a tapped item, and shows a bottom ad chosen by AdManager.
 */
public class MyCreationActivity extends Activity {
    public static final int FLAG_NONE = 0;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Holds the last tapped item; it is set on each grid click before ShareImageActivity starts.
     */
    public Uri selectedUri;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        findViewById(R.id.dBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

        // Keyed by modification time; files with the same timestamp share one entry.
        Map<Long, List<Uri>> map = new HashMap<>();
        File creationsDir = new File(path, "/" + getResources().getString(R.string.app_name));
        // A missing folder, or a null result from listFiles, leaves the map empty and the grid
        // empty.
        if (creationsDir.isDirectory()) {
            File files[] = creationsDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Only all-lowercase or all-uppercase endings match, so a name ending in "Jpg"
                    // is skipped. There is no dot check, so any name ending in "jpeg" qualifies.
                    // The app's own saves write PNG.
                    if (!file.isDirectory()
                            && (file.getAbsolutePath().endsWith("jpeg")
                            || file.getAbsolutePath().endsWith("JPEG") || file.getAbsolutePath().endsWith("jpg")
                            || file.getAbsolutePath().endsWith("JPG") || file.getAbsolutePath().endsWith("png")
                            || file.getAbsolutePath().endsWith("PNG"))) {
                        // Files saved in the same millisecond share one list, in listFiles order,
                        // which is unspecified.
                        List<Uri> same = map.get(file.lastModified());
                        if (same == null) {
                            same = new ArrayList<>();
                            map.put(file.lastModified(), same);
                        }
                        same.add(Uri.fromFile(file));
                    }
                }
            }
        }

        ArrayList<Uri> imageUris;
        if (map.size() == 0) {
            imageUris = new ArrayList<>();
        } else {
            List<Long> times = new ArrayList<>(map.keySet());
            // Keys are sorted ascending and read from the end, so timestamps 100, 300, 200 come
            // out as 300, 200, 100.
            Collections.sort(times);
            imageUris = new ArrayList<>();
            for (int i = times.size() - 1; i >= 0; i--) {
                imageUris.addAll(map.get(times.get(i)));
            }
        }
        // With no images, txt_no_image keeps the visibility set in the layout.
        if (imageUris.size() > 0) {
            findViewById(R.id.txt_no_image).setVisibility(View.GONE);
        }
        GridView imageGrid = findViewById(R.id.gallery_grid);
        final ImageGridAdapter adapter = new ImageGridAdapter(this, imageUris);
        imageGrid.setAdapter(adapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItem returns Object, so it is cast back to the Uri from the list the adapter
                // was built with.
                selectedUri = (Uri) adapter.getItem(position);
                Intent intent = new Intent(MyCreationActivity.this, ShareImageActivity.class);
                intent.putExtra("path", selectedUri.getPath());
                // shareOnly=true is passed along with the file path.
                intent.putExtra("shareOnly", true);
                startActivity(intent);
            }
        });
        adContainer = findViewById(R.id.ad_view_container);
        // Posting the Runnable delays the ad setup until the container is attached, so getWidth
        // can report its real width.
        adContainer.post(new Runnable() {
            @Override
            public final void run() {
                if (AdManager.getInstance(MyCreationActivity.this).isGoogleAdName()) {
                    String bottom = AdManager.getInstance(MyCreationActivity.this).prefs.getString("creationbottom", "full");
                    if (bottom.equalsIgnoreCase("adaptive")) {
                        adView = new AdView(MyCreationActivity.this);
                        adView.setAdUnitId(AdManager.getInstance(MyCreationActivity.this).getBannerId());
                        Display display = MyCreationActivity.this.getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        float widthPixels = adContainer.getWidth();
                        // If the width is still 0, the screen width in pixels is used instead.
                        if (widthPixels == 0.0f) {
                            widthPixels = outMetrics.widthPixels;
                        }
                        // Dividing the pixel width by the density gives dp; for example, 1080 px
                        // at density 3.0 gives 360 dp for the anchored adaptive size.
                        int adWidth = (int) (widthPixels / density);
                        AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(MyCreationActivity.this, adWidth);
                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new CreationBannerListener(MyCreationActivity.this));
                    } else {
                        // Any creationbottom value other than adaptive is handed to
                        // AdManager.showAdByType.
                        AdManager.showAdByType(MyCreationActivity.this, adContainer, AdManager.getInstance(MyCreationActivity.this).prefs.getString("creationbottom", "full"));
                    }
                } else if (AdManager.getInstance(MyCreationActivity.this).isCustomAdName()) {
                    findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                    findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                    AdManager.showAppPromo(MyCreationActivity.this, findViewById(R.id.dCustomLayout));
                } else {
                    // When the ad name is neither Google nor custom, the whole ad banner area is
                    // hidden.
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        // adView is set only on the adaptive-banner path, so for other ad types this call and the
        // pause and resume calls do nothing.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
