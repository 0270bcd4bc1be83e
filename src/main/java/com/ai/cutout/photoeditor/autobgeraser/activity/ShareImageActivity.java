/*
 * Shows a saved image passed in by file path, lets the user preview it full-screen, share it and
 * go home, and fills a bottom area with an ad or a promo. The path extra is read once in onCreate
 * and turned into imageUri, which the preview dialog and all four share buttons reuse. Each share
 * click converts that file into a FileProvider content URI so the receiving app can read it under
 * a granted permission. The ad branch depends on connectivity and on the stored sharebottom
 * preference, and onDestroy releases any native ad kept in nativeAd.
 */
package com.ai.cutout.photoeditor.autobgeraser.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.utility.CircleImageView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import base.BaseActivity;

import app.ads.AdManager;

import java.io.File;

import app.ui.share.MediumNativeAdListener;
import app.ui.share.MediumNativeAdLoadedListener;
import app.ui.share.SmallNativeAdListener;
import app.ui.share.SmallNativeAdLoadedListener;

public class ShareImageActivity extends BaseActivity {
    /**
     * Native ad held so it can be released in onDestroy; null when none was stored.
     */
    public NativeAd nativeAd;
    public CircleImageView imageView;
    /**
     * File path taken from the launching intent's path extra; imageUri is built from it.
     */
    public String path;
    public Uri imageUri;

    @Override
    public final void onBackPressed() {
        // MainActivity is started before the default back handling closes this screen, so going
        // back opens the main screen as this one finishes.
        startActivity(new Intent(ShareImageActivity.this, MainActivity.class));
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        path = getIntent().getStringExtra("path");
        imageUri = Uri.fromFile(new File(path));
        imageView = findViewById(R.id.image);

        if (imageUri != null) {
            imageView.setImageURI(imageUri);
        } else {
            imageView.setImageResource(R.drawable.image_not_found);
        }


        // Tapping the thumbnail opens a preview dialog that is built fresh on every tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog previewDialog = new Dialog(ShareImageActivity.this, R.style.WideDialog);
                // The title is removed and the window background made transparent so only the
                // layout's own content shows.
                previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                previewDialog.setContentView(R.layout.full_image_dialog);
                // Not cancelable, so back presses and outside touches don't close it; the close
                // button wired below dismisses it.
                previewDialog.setCancelable(false);
                ImageView dImage = previewDialog.findViewById(R.id.dImage);
                ImageView dClose = previewDialog.findViewById(R.id.dClose);
                if (imageUri != null) {
                    dImage.setImageURI(imageUri);
                } else {
                    dImage.setImageResource(R.drawable.image_not_found);
                }
                dClose.setOnClickListener(new FullImageCloseListener(previewDialog));
                previewDialog.show();
            }
        });

        (findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the toolbar back button also opens MainActivity
                // and finishes this screen.
                onBackPressed();
            }
        });
        (findViewById(R.id.iv_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, home starts MainActivity without finishing this activity, so it
                // stays on the stack.
                Intent intent = new Intent(ShareImageActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        (findViewById(R.id.iv_facebook)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file URI becomes a content URI under the authority packageName +
                // ".provider"; getUriForFile throws IllegalArgumentException if no provider with
                // that authority covers the file's directory.
                Uri photoURI = FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".provider", new File(imageUri.getPath()));
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                // Setting one package sends the share straight to that app; if it is not
                // installed, startActivity throws ActivityNotFoundException, which is caught below
                // with a toast.
                intentShare.setPackage("com.facebook.katana");
                // The read grant lets the receiving app open the content URI passed as the stream
                // extra.
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The text extra carries a store link built from this app's package name and is
                // sent alongside the image.
                intentShare.putExtra(Intent.EXTRA_TEXT, "Download app from Store : \n market://details?id=" + getPackageName());
                intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                try {
                    startActivity(intentShare);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareImageActivity.this, "FB have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        (findViewById(R.id.iv_whatsapp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same share steps as the previous button; only the target package and the toast
                // text differ.
                Uri photoURI = FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".provider", new File(imageUri.getPath()));
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                intentShare.setPackage("com.whatsapp");
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShare.putExtra(Intent.EXTRA_TEXT, "Download app from Store : \n market://details?id=" + getPackageName());
                intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                try {
                    startActivity(intentShare);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareImageActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        (findViewById(R.id.iv_instagram)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third targeted share, again with the same steps and only a different package and
                // message.
                Uri photoURI = FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".provider", new File(imageUri.getPath()));
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                intentShare.setPackage("com.instagram.android");
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShare.putExtra(Intent.EXTRA_TEXT, "Download app from Store : \n market://details?id=" + getPackageName());
                intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                try {
                    startActivity(intentShare);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareImageActivity.this, "instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        (findViewById(R.id.iv_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri photoURI = FileProvider.getUriForFile(ShareImageActivity.this, getPackageName() + ".provider", new File(imageUri.getPath()));
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShare.putExtra(Intent.EXTRA_TEXT, "Download app from Store : \n market://details?id=" + getPackageName());
                intentShare.putExtra(Intent.EXTRA_STREAM, photoURI);
                try {
                    startActivity(intentShare);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareImageActivity.this, "try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Online devices get an ad chosen by the sharebottom preference, which defaults to full;
        // offline devices get a promo or a hidden ad area.
        if (AdManager.getInstance(ShareImageActivity.this).isOnline()) {
            // Matching is case-insensitive; smalltemplate and mediumtemplate each load a native ad
            // through AdLoader with their own loaded and ad listener pair.
            if (AdManager.getInstance(ShareImageActivity.this).prefs.getString("sharebottom", "full").equalsIgnoreCase("smalltemplate")) {
                new AdLoader.Builder(ShareImageActivity.this, AdManager.getInstance(ShareImageActivity.this).getNativeId())
                        .forNativeAd(new SmallNativeAdLoadedListener(ShareImageActivity.this))
                        .withAdListener(new SmallNativeAdListener(ShareImageActivity.this))
                        .build().loadAd(new AdRequest.Builder().build());
            } else if (AdManager.getInstance(ShareImageActivity.this).prefs.getString("sharebottom", "full").equalsIgnoreCase("mediumtemplate")) {
                new AdLoader.Builder(ShareImageActivity.this, AdManager.getInstance(ShareImageActivity.this).getNativeId())
                        .forNativeAd(new MediumNativeAdLoadedListener(ShareImageActivity.this))
                        .withAdListener(new MediumNativeAdListener(ShareImageActivity.this))
                        .build().loadAd(new AdRequest.Builder().build());
            } else {
                // Any other value, including the default full, is passed to showAdByType as the ad
                // type together with the layout container.
                AdManager.showAdByType(ShareImageActivity.this, (ViewGroup) findViewById(R.id.layout), AdManager.getInstance(ShareImageActivity.this).prefs.getString("sharebottom", "full"));
            }
        } else {
            // Offline with isCustomAdName true, the advertisement label is hidden and the custom
            // layout is shown and filled by showAppPromo; otherwise the whole ad layout is hidden.
            if (AdManager.getInstance(ShareImageActivity.this).isCustomAdName()) {
                findViewById(R.id.dTextAdvertisment).setVisibility(View.GONE);
                findViewById(R.id.dCustomLayout).setVisibility(View.VISIBLE);
                AdManager.showAppPromo(ShareImageActivity.this,
                        findViewById(R.id.dCustomLayout));
            } else {
                findViewById(R.id.layout).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The native ad is destroyed before super.onDestroy to free its resources; the null check
        // covers the case where no native ad was stored.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
