// Stand-in for uCrop's fragment crop callback (uCrop is not on a registry here), under the name the
// app uses: turns the crop view's outcome into the fragment's result (RESULT_OK with OutputUri, or 96
// with Error) for the host's callback, and stops blocking touches.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.callback.BitmapCropCallback;

public class b_2 implements BitmapCropCallback {
    private final a_2 fragment;

    public b_2(a_2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        fragment.t.setClickable(false);
        fragment.b.a(new a_2.c_2(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", resultUri)));
    }

    @Override
    public void onCropFailure(Throwable t) {
        fragment.t.setClickable(false);
        fragment.b.a(new a_2.c_2(96, new Intent().putExtra("com.yalantis.ucrop.Error", t)));
    }
}
