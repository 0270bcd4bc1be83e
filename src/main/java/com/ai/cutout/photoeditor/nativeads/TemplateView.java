/*
 * Shows a native ad in one of two layouts picked by an XML attribute. The constructor inflates
 * that layout and finds its parts; setStyles can recolour the background. setNativeAd registers
 * the parts with the NativeAdView, fills them from the ad, then hands the ad over last, after
 * every asset view is registered.
 */
package com.ai.cutout.photoeditor.nativeads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ads.NativeTemplateStyle;
import com.ai.cutout.photoeditor.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native ad template: inflates the layout named by the gnt_template_type attribute (small or
 * medium) and binds a native ad's headline, body, icon, media and call to action into it.
 */
public class TemplateView extends FrameLayout {

    public int templateType;
    public NativeTemplateStyle styles;
    public NativeAdView nativeAdView;
    public View background;
    public TextView primaryView;
    public TextView bodyView;
    public ImageView iconView;
    public MediaView mediaView;
    public Button callToActionView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        try {
            // With no gnt_template_type attribute, the medium layout is used.
            templateType = attributes.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading it throws.
            attributes.recycle();
        }
        LayoutInflater.from(context).inflate(templateType, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        background = findViewById(R.id.background);
        primaryView = findViewById(R.id.primary);
        bodyView = findViewById(R.id.body);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);
        callToActionView = findViewById(R.id.cta);
    }

    /**
     * Keeps the style; only mainBackgroundColor is applied, and a null one leaves the layout's own
     * background.
     */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        if (styles.mainBackgroundColor != null) {
            background.setBackground(styles.mainBackgroundColor);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Registering the views lets the ads SDK match them to the ad's assets and handle taps on
        // them.
        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setIconView(iconView);
        primaryView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        // An ad without an icon hides the icon view, so no image from an earlier ad stays on
        // screen.
        if (nativeAd.getIcon() != null) {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // Only the medium template has room for media.
        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        nativeAdView.setNativeAd(nativeAd);
    }
}
