// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (no registry here serves a uCrop with its crop fragment). It has no
// crop UI: it crops the whole frame of com.yalantis.ucrop.InputUri, writes it to OutputUri in
// CompressionFormatName (default JPEG) at CompressionQuality (default 90), and finishes with
// RESULT_OK and OutputUri, or with 96 and com.yalantis.ucrop.Error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String format = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        CropImageView.crop(this, intent.getParcelableExtra("com.yalantis.ucrop.InputUri"),
                intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"), null,
                format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG,
                intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90), new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", resultUri));
                        finish();
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        setResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", t));
                        finish();
                    }
                });
    }
}
