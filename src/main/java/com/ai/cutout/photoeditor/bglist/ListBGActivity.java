/*
 * Shows a grid of downloadable backgrounds fetched from the server, with optional native ads mixed
 * into the grid and a banner or promo at the bottom. onCreate binds the views and wires the
 * presenter and lifecycle helpers. When online, it queues a string request whose response and
 * error go to listener objects built on this activity. The screen has two panes, a list and a
 * detail view, and both the back arrow and the back key close the detail pane before they finish
 * the activity. loadBackground looks for a cached file in internal storage and either uses it or
 * downloads it. onPause and onResume detach and attach the presenter, and pause and resume the
 * lifecycle helper and the banner, in matching order.
 */
package com.ai.cutout.photoeditor.bglist;

import downloadlistener.DownloadCallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.bglist.AdLoadListener;
import app.bglist.ApplyButtonListener;
import app.bglist.BackgroundAdapter;
import app.bglist.BackgroundErrorListener;
import app.bglist.BackgroundsResponseListener;
import app.bglist.EditorOpenCallback;
import app.ui.listeners.PresenterDelegate;
import app.bglist.HeaderSpanSizeLookup;

import com.ai.cutout.photoeditor.MyApplication;
import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.bglist.model.Datum;
import com.android.volley.Request;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import base.BaseActivity;

import lifecycle.LifecycleHelper;

import nativeads.NativeAdAdapter;

import results.ResultSink;

import java.io.File;
import java.util.ArrayList;

import sakout.mehdi.StateViews.StateView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import network.NetworkUtils;

import downloader.DownloadRequest;

import downloaderrors.DownloadError;

public class ListBGActivity extends BaseActivity {

    /**
     * detailContainer and listContainer are swapped as a pair, and back handling decides what to
     * do from detailContainer's visibility alone.
     */
    public RelativeLayout detailContainer, listContainer, applyLayout, netLayout;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<Datum> datumList;
    public BackgroundAdapter adapter;
    public ImageView thumbnailImage;
    public RecyclerView recyclerView;
    public ProgressBar progressBar, downloadProgress,proDownloadBar;
    public StateView stateView;
    public TextView applyButton,nameText;

    public ArrayList<Object> listItems = new ArrayList<>();
    public String thumbUrl = "";

    /**
     * Defaults to 6 and is replaced by the "bgnativecount" preference only when native ads are
     * enabled in setupAdapter, which passes it to the ad wrapper as its count.
     */
    public int nativeAdCount = 6;
    public PresenterDelegate helper;
    public LifecycleHelper lifecycleHelper;
    public boolean isCreated = false;

    public String bgUrl = "",bgId="",bgName="";

    public AdView adView;

    public FrameLayout adViewContainer;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Assigned only on a cache hit in loadBackground; a finished download does not set it.
     */
    public File savedFile;

    /**
     * Read from the "isFromSet" extra; when true, a cached background is returned to the caller as
     * a result instead of leading to the interstitial.
     */
    public boolean isFromSettings=false;

    /**
     * Static and given the activity, so it can run from outside; gridLayoutManager, recyclerView
     * and adapter must already be set on the activity, because each is dereferenced here.
     */
    public static void setupAdapter(ListBGActivity activity) {
        String nativeAdapter = AdManager.getInstance(activity).prefs.getString("nativeadapter", "false");
        // The flag is stored as a string, and only "true" in any letter case enables native ads; a
        // missing value falls back to "false" and the plain adapter.
        if (nativeAdapter.equalsIgnoreCase("true")) {
            activity.nativeAdCount = AdManager.getInstance(activity).prefs.getInt("bgnativecount", 6);
            // The span lookup is installed only on the native-ad path, so plain grids keep the
            // manager's default spans.
            activity.gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(activity));
            activity.recyclerView.setLayoutManager(activity.gridLayoutManager);

            // The ad style comes from the "bglistadapter" preference, defaulting to "rectangle",
            // and is handed to the builder as its type.
            String listAdapter = AdManager.getInstance(activity).prefs.getString("bglistadapter", "rectangle");

            NativeAdAdapter.Builder builder = new NativeAdAdapter.Builder();
            builder.type = listAdapter;
            builder.adapter = activity.adapter;
            builder.activity = activity;
            // Map the size name to its index
            if ("dd".toLowerCase().equals("small")) {
                builder.size = 0;
            } else if ("dd".toLowerCase().equals("medium")) {
                builder.size = 1;
            } else if ("dd".toLowerCase().equals("custom")) {
                builder.size = 2;
            } else {
                builder.size = 3;
            }
            // Each ad is inflated from this layout and placed into the view with this id.
            builder.layoutRes = com.ai.cutout.photoeditor.R.layout.item_native_ad_container;
            builder.containerId = com.ai.cutout.photoeditor.R.id.ad_container;
            builder.count = activity.nativeAdCount;
            // The wrapper holds the background adapter and takes its place on the RecyclerView.
            NativeAdAdapter adAdapter = new NativeAdAdapter(builder);
            activity.recyclerView.setAdapter(adAdapter);
        } else {
            activity.recyclerView.setLayoutManager(activity.gridLayoutManager);
            activity.recyclerView.setAdapter(activity.adapter);
        }
    }

    /**
     * Downloaded backgrounds are cached in internal storage as name_id.jpg; a cached file is used
     * immediately, otherwise it is fetched and the user must press Apply again once the download
     * finishes.
     */
    public final void loadBackground(final String bgName, final String bgUrl,final String bgId) {

        // Shown before the cache check; it is hidden on a cache hit and when a download finishes
        // or fails.
        proDownloadBar.setVisibility(View.VISIBLE);

        final String fileExtension = ".jpg";

        // The cache name joins name and id, so bgName "sky" with bgId "12" gives "sky_12.jpg" in
        // the files directory.
        File cachedFile = new File(String.valueOf(new File(getFilesDir(), "/"+bgName+"_"+bgId+fileExtension)));

        if (cachedFile.exists()) {
            String path = getFilesDir().getAbsolutePath();
            File bgFile = new File(path, "/"+bgName+"_"+bgId+fileExtension);
            Uri.fromFile(cachedFile);
            proDownloadBar.setVisibility(View.GONE);
            savedFile = bgFile;

            // When opened from settings, the cached file's path goes back under the "result" key
            // with RESULT_OK, and the activity closes.
            if (isFromSettings) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", bgFile.getPath());
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            } else {
                // Otherwise an interstitial is requested, and an EditorOpenCallback built on this
                // activity is passed along to it.
                AdManager.getInstance(ListBGActivity.this).showInterstitial(ListBGActivity.this, new EditorOpenCallback(ListBGActivity.this));
            }

        } else {

            // With no cache, a download starts only when the device is connected; otherwise a
            // toast is shown.
            if (NetworkUtils.isConnected(ListBGActivity.this)) {
                applyButton.setText("background is downloading...");

                String saveDirectory = String.valueOf(getFilesDir());
                String saveFileName = bgName+"_"+bgId+fileExtension;
                // The download is saved under the same directory and name that the cache check
                // uses, so the next Apply press takes the cache branch.
                DownloadRequest.Builder builder = new DownloadRequest.Builder<>(bgUrl, saveDirectory, saveFileName);
                builder.tag = "downloadTest";
                builder.priority = 2;
                new DownloadRequest<>(builder).start(new DownloadCallback() {
                    @Override
                    public void onFinished() {

                        // Only the UI is reset here; savedFile is set later by the cache branch.
                        proDownloadBar.setVisibility(View.GONE);
                        applyButton.setText("Apply");
                    }

                    @Override
                    public void onError(DownloadError error) {
                        // The button is reset so the user can press it again.
                        proDownloadBar.setVisibility(View.GONE);
                        applyButton.setText("Download");
                        Toast.makeText(getApplicationContext(), "Download failed, please try again.", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                Toast.makeText(getApplicationContext(), "No Internet...", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public final void onBackPressed() {
        // This matches the back-arrow handler in onCreate, so a change to one should be made to
        // the other too; the grid is refreshed on return to the list.
        if (detailContainer.getVisibility() == View.VISIBLE) {
            detailContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The presenter holds this activity only between onResume and onPause.
        this.helper.presenter.detach(this);
        this.lifecycleHelper.pause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.helper.presenter.attach(this);
        this.lifecycleHelper.resume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more_bg);

        stateView = findViewById(R.id.dStateView);
        progressBar = this.findViewById(R.id.progressVbar);
        netLayout = this.findViewById(R.id.rv_net);
        netLayout.setVisibility(View.GONE);
        recyclerView = this.findViewById(R.id.dBackgroundBGRecycle);
        this.listContainer = this.findViewById(R.id.rl1);
        this.detailContainer = this.findViewById(R.id.rl2);

        ImageView img_left_arrow = this.findViewById(R.id.dBack);

        img_left_arrow.setOnClickListener(v ->
        {
            if (detailContainer.getVisibility() == View.VISIBLE) {
                detailContainer.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else {
                finish();
            }

        });

        // "iscreated" defaults to true when the extra is absent.
        isCreated = getIntent().getBooleanExtra("iscreated", true);
        isFromSettings = getIntent().getBooleanExtra("isFromSet",false);

        this.downloadProgress = this.findViewById(R.id.downloadProgress);
        thumbnailImage = this.findViewById(R.id.thumbnail_image);
        nameText = this.findViewById(R.id.txtName);
        applyButton = this.findViewById(R.id.btnApply);

        applyLayout = this.findViewById(R.id.rlApply);
        proDownloadBar = this.findViewById(R.id.pro_download);
        // The whole apply row, not just the button text, sends taps to ApplyButtonListener.
        applyLayout.setOnClickListener(new ApplyButtonListener(this));

        // The LifecycleHelper receives the same delegate whose presenter onPause and onResume
        // detach and attach.
        this.helper = new PresenterDelegate(new ResultSink());
        this.lifecycleHelper = new LifecycleHelper(this, this.helper);
        this.lifecycleHelper.config.enabled = true;
        this.lifecycleHelper.active = true;

        // Offline, the state view shows its "error" state and no request is sent.
        if (NetworkUtils.isConnected( this)) {

            stateView.setDisplayedChild(0);
            netLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // The endpoint is built from MyApplication.baseUrl, and the result and error are
            // handled by listeners that receive this activity.
            Request<String> request = new StringRequest(MyApplication.baseUrl + "bg/backgrounderaser.php",
                    new BackgroundsResponseListener(this), new BackgroundErrorListener(this));
            request.setTag("BG");
            MyApplication app;
            // The application instance is read while holding the lock on MyApplication's class.
            synchronized (MyApplication.class) {
                app = MyApplication.instance;
            }
            request.setTag("MyApp");
            // The request queue is created on first use and kept on the application, so later
            // requests reuse it.
            if (app.requestQueue == null) {
                app.requestQueue = Volley.newRequestQueue(app.getApplicationContext());
            }
            app.requestQueue.add(request);


        } else {
            stateView.displayState("error");
        }

        adViewContainer = this.findViewById(R.id.ad_view_container);
        // Posting defers this work until after layout, so adViewContainer.getWidth() is normally
        // measured by the time it runs.
        adViewContainer.post(new Runnable() {
            @Override
            public void run() {

                if (AdManager.getInstance(ListBGActivity.this).isOnline()) {

                    // The "bglistrbottom" preference selects the banner kind; "adaptive" builds a
                    // banner here, and any other value, including the default "full", goes to
                    // AdManager.showAdByType.
                    String bannerType = AdManager.getInstance(ListBGActivity.this).prefs.getString("bglistrbottom", "full");

                    if (bannerType.equalsIgnoreCase("adaptive")) {

                        adView = new AdView(ListBGActivity.this);
                        adView.setAdUnitId(AdManager.getInstance(ListBGActivity.this).getBannerId());
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        float adWidthPixels = adViewContainer.getWidth();

                        // If the ad hasn't been laid out, default to the full screen width.
                        if (adWidthPixels == 0) {
                            adWidthPixels = outMetrics.widthPixels;
                        }
                        // The adaptive size API takes the width in dp: a width of 1080 pixels at
                        // density 2.75 gives 392.7, which truncates to 392.
                        final int adWidth = (int) (adWidthPixels / density);
                        AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(ListBGActivity.this, adWidth);
                        adView.setAdSize(adSize);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);

                        adView.setAdListener(new AdLoadListener(ListBGActivity.this));

                    } else {

                        AdManager.showAdByType(ListBGActivity.this, adViewContainer, AdManager.getInstance(ListBGActivity.this).prefs.getString("bglistrbottom", "full"));

                    }

                } else {
                    // Offline, either an app promo fills the custom layout or the banner area is
                    // hidden.
                    if (AdManager.getInstance(ListBGActivity.this).isCustomAdName()) {
                        findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                        findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                        AdManager.showAppPromo(ListBGActivity.this, findViewById(R.id.dCustomLayout));
                    } else {
                    findViewById(R.id.dAdBanner).setVisibility(View.GONE);
                }
            }
            }
        });
    }
}
