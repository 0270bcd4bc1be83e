/*
 * Shows ads on the app's screens: native ads in one fixed template, banners in several sizes,
 * interstitials, and a house promo card built from a saved app list. Ad unit ids and failure
 * routes are read from default shared preferences through a lazily created singleton, which also
 * holds the loaded interstitial and the caller's callback. The static native loaders share one
 * cached ad and a flag that allows a single hop between the primary unit and the "aNative" unit.
 * When a primary unit fails, "gFailed" picks the next step: "adx" tries the matching a-prefixed
 * unit; in the banner and media-less native paths "custom" shows the promo; other values hide the
 * container. Failures of the a-prefixed units are routed by "aFailed", where "google" goes back to
 * a primary unit, and interstitials need loadInterstitial before showInterstitial, with
 * InterstitialCallback reloading after each dismissal.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autobgeraser.activity.ShareImageActivity;
import com.ai.cutout.photoeditor.model.ImageObject;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import common.ViewRunnable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public final class AdManager {

    /**
     * Set by the first getInstance call and returned by every later one; the Context passed on
     * later calls is ignored.
     */
    public static AdManager instance;
    public static boolean isInitialized;
    /**
     * Only opens the default preferences; unit ids and routes are looked up from them on each
     * load, so a changed pref takes effect on the next request.
     */
    public AdManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Binds a loaded native ad to an inflated gnt_custom_template: each asset view is registered
     * with the NativeAdView, the headline, body, button and icon are filled, and setNativeAd comes
     * last. The template must hold every looked-up id, or requireNonNull throws
     * NullPointerException, and the headline, button and icon views must be a TextView, an
     * AppCompatButton and an ImageView, or the casts throw ClassCastException.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean disableMedia) {

        if(!disableMedia) {
            // Set the media view.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            // Fails fast with NullPointerException when the template has no ad_media view.
            Objects.requireNonNull(adView.getMediaView()).setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // With media disabled the slot is removed from the layout with GONE, so the card
            // shrinks to its text and icon.
            adView.findViewById(R.id.ad_media).setVisibility(View.GONE);
        }

        // Set other ad assets.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        Objects.requireNonNull(adView.getMediaView()).setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        // Price and store views are registered but not filled here, so they keep whatever the
        // template puts in them.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        // Media content is only attached when media is shown; a hidden media view gets none.
        if(!disableMedia) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        // Optional assets are hidden when missing.

        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space in the layout, unlike the icon below, which
            // collapses with GONE.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            // The view must be an AppCompatButton for the cast that sets the text.
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((AppCompatButton) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // GONE lets neighbouring views take the icon's space when the ad has no icon.
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Registering the ad after its asset views lets the SDK attach its click and impression
        // tracking to them.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Fills the promo card with one saved app picked at random and shows it, or hides view when no
     * apps are saved. The card's views are looked up in the activity, not inside view, so the
     * activity's layout must contain dCustomLayout and the other d-prefixed ids, while view itself
     * only has its visibility set.
     */
    public static void showAppPromo(Activity activity, View view) {
        // This is null when nothing has been saved under "data", which hides the view as an empty
        // list does.
        ArrayList<ImageObject> apps = AdManager.getInstance(activity).getSavedImageObjects();
        // An exception while filling the card, such as a missing view id, is printed, and the
        // visibility set up to that point stays as it is.
        try {
            if(apps != null && apps.size() != 0) {
                view.setVisibility(View.VISIBLE);
                // The card that is filled here shows too, also when view is only its container.
                activity.findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                // One index is drawn and reused for icon, name, text and link, so a tap opens the
                // app the card shows; with three saved apps it is 0, 1 or 2.
                final int index = new Random().nextInt(apps.size());

                System.out.getClass();

                // Loading app icon.
                ImageView adIcon = activity.findViewById(R.id.dImageIcon);
                // Glide shows the launcher icon as a placeholder until the app icon has loaded.
                Glide.with(activity).load(apps.get(index).getApp_icon())
                        .placeholder(R.mipmap.ic_launcher).into(adIcon);

                // Loading Description.
                TextView description = activity.findViewById(R.id.dDescription);
                description.setText(apps.get(index).getApp_des());

                // Loading app name.
                TextView name = activity.findViewById(R.id.dAppName);
                name.setText(apps.get(index).getApps_name());

                // Open app link.
                activity.findViewById(R.id.dAdButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri;
                        try {
                            // A null link makes Uri.parse throw, and a URI no activity can handle
                            // makes startActivity throw; both are printed, so the tap does
                            // nothing.
                            uri = Uri.parse(apps.get(index).getApp_links());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Only view is hidden here; the card's own visibility is left unchanged.
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an anchored adaptive banner size for the full screen width in the current
     * orientation.
     */
    public static AdSize getAdaptiveBannerSize(Context context) {
        // The Context must be an Activity, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        int adWidthPixels = outMetrics.widthPixels;

        // The SDK wants the width in dp: for example 1080 px at density 2.75 is 392.7, truncated
        // to 392 by the int cast.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public boolean isOnline() {
        // Compared ignoring case, so "TRUE" counts as online; a missing key reads as "false".
        return prefs.getString("isonline", "false").equalsIgnoreCase("true");
    }

    /**
     * Lazily creates the shared manager from the first Context it is given and returns that same
     * object afterwards.
     */
    public static AdManager getInstance(Context context) {
        if(instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public boolean isAllInterstitialEnabled() {
        // A missing key counts as enabled, unlike isOnline, whose default is false.
        return prefs.getString("allinterstitial", "true").equalsIgnoreCase("true");
    }

    public boolean isCustomAdName() {
        // This and isGoogleAdName both read "adname"; a missing key counts as google, and a value
        // such as "none" makes both return false.
        return prefs.getString("adname","google").equalsIgnoreCase("custom");
    }

    public boolean isGoogleAdName() {
        return prefs.getString("adname","google").equalsIgnoreCase("google");
    }

    /**
     * Decodes the list saved by saveImages; the type token gives Gson the element type, which a
     * bare ArrayList class would lose to erasure.
     */
    public ArrayList<ImageObject> getSavedImageObjects() {
        Gson gson = new Gson();
        String json = prefs.getString("data",null);
        Type type = new ImageListTypeToken().getType();
        // Malformed JSON under "data" makes Gson throw JsonSyntaxException here.
        return gson.fromJson(json,type);
    }

    /**
     * Replaces the whole stored list; apply updates the in-memory prefs at once and writes to disk
     * in the background, so a following getSavedImageObjects already sees the new list.
     */
    public void saveImages(ArrayList<ImageObject> images) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(images);
        editor.putString("data",json);
        editor.apply();
    }

    /**
     * Stored under "slider", apart from the "data" list that showAppPromo reads, so saving sliders
     * leaves the promo list intact.
     */
    public void saveSliders(ArrayList<ImageObject> images) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(images);
        editor.putString("slider",json);
        editor.apply();
    }

    /**
     * Cache shared by the four native loaders: while it is set they skip the request and bind this
     * ad into a new template. Only loadNative and loadPrefNative store a loaded ad here, and each
     * of their failure callbacks resets it to null.
     */
    public static NativeAd nativeAd = null;

    /**
     * Set while a native request runs as the other unit's fallback, so its failure does not hand
     * the request back when both fallback prefs point at each other; a load or a final failure
     * clears it.
     */
    public static boolean nativeFallbackTried = false;

    /**
     * Loads a native ad from the "aNative" unit; on failure it may fall back to the primary unit
     * once.
     */
    public static void loadPrefNative(Activity activity, ViewGroup viewGroup) {
        // Once an ad is cached, this and the other native loaders bind it instead of requesting
        // again.
        if(nativeAd == null) {
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            AdLoader adLoader = new AdLoader.Builder(activity,
                    AdManager.getInstance(activity).prefs.getString("aNative","D/6499/example/native")).
                    withNativeAdOptions(adOptions).
                    forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // Clearing the flag on success lets a later failure fall back again.
                            nativeFallbackTried = false;
                            // A result that arrives after the activity is destroyed is released
                            // and not cached, so no view is built for a screen that is gone.
                            if(activity.isDestroyed()) {
                                unifiedNativeAd.destroy();
                                return;
                            }
                            nativeAd = unifiedNativeAd;
                            NativeAdView adView =
                                    (NativeAdView) activity.getLayoutInflater()
                                            .inflate(R.layout.gnt_custom_template, null);
                            populateNativeAdView(unifiedNativeAd, adView, false);
                            // Removing earlier children first leaves the container holding only
                            // this ad.
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            nativeAd = null;
                            // Example: with aFailed "google" and gFailed "adx", a failure here
                            // sets the flag and calls loadNative; if that fails too, its check
                            // sees the flag, clears it and hides the container, so at most two
                            // requests run.
                            if(!nativeFallbackTried && AdManager.getInstance(activity).getFailedFallbackAd().equalsIgnoreCase("google")) {
                                nativeFallbackTried = true;
                                AdManager.loadNative(activity, viewGroup);
                            } else {
                                nativeFallbackTried = false;
                                // A final failure here only hides the container; the promo card is
                                // not shown on this path.
                                viewGroup.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }


                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                    }).
                    build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // A fresh template is inflated for each container, because an Android view can have
            // only one parent.
            NativeAdView adView =
                    (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.gnt_custom_template, null);
            populateNativeAdView(nativeAd, adView, false);
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        }
    }

    /**
     * Loads from the primary "native" unit and, on failure with gFailed set to "adx", hands over
     * to loadPrefNative once; otherwise it mirrors loadPrefNative with the fallback direction
     * reversed.
     */
    public static void loadNative(Activity activity, ViewGroup viewGroup) {
        if(nativeAd == null) {
            // Instantiate a VideoOptions object to configure the video options to be used by the Native Ad during creation.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

            // Instantiate a NativeAdOptions object to configure native ad options
            // to be used by the Native Ad during creation.
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            AdLoader adLoader = new AdLoader.Builder(activity, AdManager.getInstance(activity).getNativeId()).
                    withNativeAdOptions(adOptions).
                    forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            nativeFallbackTried = false;
                            if(activity.isDestroyed()) {
                                unifiedNativeAd.destroy();
                                return;
                            }
                            nativeAd = unifiedNativeAd;
                            NativeAdView adView =
                                    (NativeAdView) activity.getLayoutInflater()
                                            .inflate(R.layout.gnt_custom_template, null);
                            populateNativeAdView(unifiedNativeAd, adView, false);
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView);
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            nativeAd = null;
                            // Example: gFailed "adx" and aFailed "none": the flag goes true and
                            // loadPrefNative runs; when it fails, its aFailed check does not
                            // match, so it clears the flag and hides the container.
                            if(!nativeFallbackTried && AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("adx")) {
                                nativeFallbackTried = true;
                                AdManager.loadPrefNative(activity, viewGroup);
                            } else {
                                nativeFallbackTried = false;
                                // Any other gFailed value, "custom" included, just hides the
                                // container on this path.
                                viewGroup.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }


                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                    }).
                    build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            NativeAdView adView =
                    (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.gnt_custom_template, null);
            populateNativeAdView(nativeAd, adView, false);
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        }
    }

    /**
     * Requests a banner from the primary "banner" unit in the named size and adds it to the
     * container only after it loads, so the container keeps its old content meanwhile. Size names
     * are rectangle, banner, smart, large, full and adaptive, matched ignoring case; any other
     * string leaves the size unset, and a null size throws NullPointerException at the first
     * comparison.
     */
    public static void loadBanner(Activity activity, ViewGroup viewGroup, final String size) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdManager.getInstance(activity).getBannerId());
        AdRequest adRequest=new AdRequest.Builder().build();
        if(size.equalsIgnoreCase("rectangle")) {
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else  if(size.equalsIgnoreCase("banner")) {
            adView.setAdSize(AdSize.BANNER);
        } else  if(size.equalsIgnoreCase("smart")) {
            adView.setAdSize(AdSize.SMART_BANNER);
        } else  if(size.equalsIgnoreCase("large")) {
            adView.setAdSize(AdSize.LARGE_BANNER);
        } else  if(size.equalsIgnoreCase("full")) {
            adView.setAdSize(AdSize.FULL_BANNER);
        } else  if(size.equalsIgnoreCase("adaptive")) {
            // The adaptive size is worked out from the activity's current screen width.
            AdSize adSize = getAdaptiveBannerSize(activity);
            adView.setAdSize(adSize);
        }
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                // Clearing old children first keeps a reload from stacking banners in the same
                // container.
                viewGroup.removeAllViews();
                viewGroup.addView(adView);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
                // Routes by gFailed: "adx" retries the same size on the "aBanner" unit, "custom"
                // shows the promo card, and anything else hides the container.
                if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("adx")) {
                    AdView fallbackAdView = new AdView(activity);
                    fallbackAdView.setAdUnitId(AdManager.getInstance(activity).prefs.getString("aBanner","D/6499/example/banner"));
                    AdRequest fallbackRequest = new AdRequest.Builder().build();
                    if(size.equalsIgnoreCase("rectangle")) {
                        fallbackAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    } else  if(size.equalsIgnoreCase("banner")) {
                        fallbackAdView.setAdSize(AdSize.BANNER);
                    } else  if(size.equalsIgnoreCase("smart")) {
                        fallbackAdView.setAdSize(AdSize.SMART_BANNER);
                    } else  if(size.equalsIgnoreCase("large")) {
                        fallbackAdView.setAdSize(AdSize.LARGE_BANNER);
                    } else  if(size.equalsIgnoreCase("full")) {
                        fallbackAdView.setAdSize(AdSize.FULL_BANNER);
                    } else  if(size.equalsIgnoreCase("adaptive")) {
                        fallbackAdView.setAdSize(getAdaptiveBannerSize(activity));
                    }
                    fallbackAdView.loadAd(fallbackRequest);
                    // A failure of the fallback banner is routed by aFailed in
                    // BannerFallbackListener, which may call loadBanner again for the primary
                    // unit.
                    fallbackAdView.setAdListener(new BannerFallbackListener(activity, viewGroup, size, fallbackAdView));
                } else {
                    if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("custom")) {
                        showAppPromo(activity, viewGroup);
                    } else {
                        viewGroup.setVisibility(View.GONE);
                    }
                }
            };

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

        });
    }

    /**
     * Maps a layout's ad type to a loader; the six banner names are passed on unchanged as the
     * size. An unmatched type does nothing, and a null type throws NullPointerException from the
     * string switch.
     */
    public static void showAdByType(Activity activity, ViewGroup viewGroup, String type) {
        switch (type) {
            case "native":
                loadNative(activity,viewGroup);
                break;

            case "ddnative":
                loadNativeDd(activity,viewGroup);
                break;

            case "banner":
                loadBanner(activity,viewGroup, "banner");
                break;

            case "large":
                loadBanner(activity,viewGroup,  "large");
                break;

            case "full":
                loadBanner(activity,viewGroup,  "full");
                break;

            case "smart":
                loadBanner(activity,viewGroup, "smart");
                break;

            case "rectangle":
                loadBanner(activity,viewGroup, "rectangle");
                break;

            case "adaptive":
                loadBanner(activity,viewGroup, "adaptive");
                break;

            case "none":
                // The ViewRunnable is posted to the container's message queue, so it runs on the
                // UI thread once the queue reaches it.
                viewGroup.post(new ViewRunnable(viewGroup,5));
                break;

        }
    }

    /**
     * Shows an adaptive banner from the "aBanner" unit only when gFailed is "adx"; with "custom"
     * the promo is filled in viewGroup itself, and otherwise viewGroup is hidden. The primary
     * "banner" unit is not tried here, and promoLayout reaches only the listener.
     */
    public static void showBottomBanner(Activity activity, FrameLayout viewGroup, ViewGroup promoLayout) {
        if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("adx")) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(AdManager.getInstance(activity).prefs.getString("aBanner","D/6499/example/banner"));
            AdRequest adRequest=new AdRequest.Builder().build();
            AdSize adSize =  getAdaptiveBannerSize(activity);
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);

            adView.setAdListener(new BottomBannerListener(activity, promoLayout, viewGroup, adView));
        } else {
            if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("custom")) {
                showAppPromo(activity, viewGroup);
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same three-way routing on gFailed as showBottomBanner, but "adx" loads a media-less native
     * ad from "aNative" instead of a banner.
     */
    public static void showShareAd(ShareImageActivity activity, ViewGroup viewGroup) {
        if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("adx")) {
            loadPrefNativeDd(activity, viewGroup);
        } else {
            if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("custom")) {
                showAppPromo(activity, viewGroup);
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Media-less counterpart of loadPrefNative: it binds with the media view hidden and shows a
     * loaded ad without storing it in the cache, though it still reuses a cached one. Its final
     * failure is routed by aFailed, where "custom" shows the promo card and other values hide the
     * container.
     */
    public static void loadPrefNativeDd(Activity activity, ViewGroup viewGroup) {
        if(nativeAd == null) {
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            AdLoader adLoader = new AdLoader.Builder(activity,
                    AdManager.getInstance(activity).prefs.getString("aNative","D/6499/example/native")).
                    withNativeAdOptions(adOptions).
                    forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            nativeFallbackTried = false;
                            NativeAdView adView =
                                    (NativeAdView) activity.getLayoutInflater()
                                            .inflate(R.layout.gnt_custom_template, null);
                            // Passing true hides the media view, giving a compact card.
                            populateNativeAdView(unifiedNativeAd, adView, true);
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView);

                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            nativeAd = null;

                            // Example: aFailed "google" and gFailed "custom": a failure here sets
                            // the flag and calls loadNativeDd; when that fails, the flag sends it
                            // to its final branch, which clears the flag and, as gFailed is
                            // "custom", shows the promo.
                            if(!nativeFallbackTried && AdManager.getInstance(activity).getFailedFallbackAd().equalsIgnoreCase("google")) {
                                nativeFallbackTried = true;
                                loadNativeDd(activity,viewGroup);
                            } else {
                                nativeFallbackTried = false;
                                // aFailed is read again for the final step, so "custom" shows the
                                // promo even when this run was itself the fallback and "google"
                                // was skipped because of the flag.
                                if(AdManager.getInstance(activity).getFailedFallbackAd().equalsIgnoreCase("custom")) {
                                    showAppPromo(activity, viewGroup);
                                } else {
                                    viewGroup.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }
                    }).
                    build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            NativeAdView adView =
                    (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.gnt_custom_template, null);
            populateNativeAdView(nativeAd, adView, true);
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        }
    }

    /**
     * Media-less counterpart of loadNative: it requests from the primary "native" unit, hands over
     * once to loadPrefNativeDd when gFailed is "adx", and shows a loaded ad without caching it.
     */
    public static void loadNativeDd(Activity activity, ViewGroup viewGroup) {

        if(nativeAd == null) {
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            AdLoader adLoader = new AdLoader.Builder(activity, AdManager.getInstance(activity).getNativeId()).
                    withNativeAdOptions(adOptions).
                    forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            // Clearing the flag on success lets a later failure fall back again.
                            nativeFallbackTried = false;

                            NativeAdView adView =
                                    (NativeAdView) activity.getLayoutInflater()
                                            .inflate(R.layout.gnt_custom_template, null);
                            populateNativeAdView(unifiedNativeAd, adView, true);
                            viewGroup.removeAllViews();
                            viewGroup.addView(adView);

                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            nativeAd = null;

                            if(!nativeFallbackTried && AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("adx")) {
                                nativeFallbackTried = true;
                                loadPrefNativeDd(activity,viewGroup);
                            } else {
                                nativeFallbackTried = false;
                                // The final step reads gFailed again, so with "custom" the promo
                                // card takes the ad's place.
                                if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("custom")) {
                                    showAppPromo(activity, viewGroup);
                                } else {
                                    viewGroup.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }
                    }).
                    build();

            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            NativeAdView adView =
                    (NativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.gnt_custom_template, null);
            populateNativeAdView(nativeAd, adView, true);
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        }

    }

    /* Interstitial The Ads */

    public SharedPreferences prefs;

    /**
     * Holds the loaded interstitial until it shows; InterstitialCallback clears it then, so later
     * showInterstitial calls find null until the next load finishes.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set by showInterstitial and read by InterstitialCallback to resume the caller; each
     * showInterstitial call replaces the previous one.
     */
    public Callback callback;

    /**
     * Called once the interstitial has closed, failed to show, or was not loaded at all.
     */
    public static interface Callback {
        void onFinished();
    }

    /**
     * Starts an asynchronous load from the "interstitial" unit and stores the result for
     * showInterstitial. A failure clears the slot and, when gFailed is "adx", starts a second load
     * from "aInterstitial" whose result goes to InterstitialFallbackListener along with this
     * manager.
     */
    public void loadInterstitial(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, getInstance(activity).prefs.getString("interstitial","Dca-app-pub-3940256099942544/1033173712"), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                        // Only the "adx" route has an interstitial fallback; "custom" and other
                        // values leave the slot empty until the next load.
                        if(AdManager.getInstance(activity).getGoogleFailedFallback().equalsIgnoreCase("adx")) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(activity, getInstance(activity).prefs.getString("aInterstitial","D/6499/example/interstitial"), adRequest, new InterstitialFallbackListener(AdManager.this));
                        }
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /**
     * Shows the stored interstitial, or calls back at once when none is loaded, so the caller
     * continues through the callback either way. The callback must be non-null when no ad is
     * loaded, since it is invoked directly here.
     */
    public void showInterstitial(Activity activity, Callback callback) {
        this.callback = callback;
        if(interstitialAd != null) {
            interstitialAd.show(activity);
            // The content callback calls the stored callback when the ad closes or fails to show,
            // and schedules a reload after it closes.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(AdManager.this,activity));
        } else {
            callback.onFinished();
        }
    }

    /**
     * Route for failures of the a-prefixed units; the default "none" makes those failures hide the
     * container.
     */
    public String getFailedFallbackAd() {
        return prefs.getString("aFailed","none");
    }

    /**
     * Primary banner unit, read on each loadBanner call, so a changed pref applies to the next
     * banner.
     */
    public String getBannerId() {
        return prefs.getString("banner","Dca-app-pub-3940256099942544/6300978111");
    }

    /**
     * Primary native unit, read each time loadNative or loadNativeDd builds a loader.
     */
    public String getNativeId() {
        return prefs.getString("native","Dca-app-pub-3940256099942544/2247696110");
    }

    /**
     * Route for failures of the primary units; the default "adx" makes a failed primary load try
     * the matching a-prefixed unit. showBottomBanner and showShareAd also use it to choose their
     * ad directly.
     */
    public String getGoogleFailedFallback() {
        return prefs.getString("gFailed","adx");
    }


}
