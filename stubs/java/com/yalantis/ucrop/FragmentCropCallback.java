// Stand-in for the crop callback of uCrop's UCropFragment (no registry here serves a uCrop with its crop fragment): turns
// the crop view's outcome into the fragment's result (RESULT_OK with OutputUri, or 96 with Error)
// for the host's callback, and stops blocking touches.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.callback.BitmapCropCallback;

public class FragmentCropCallback implements BitmapCropCallback {
    private final UCropFragment fragment;

    public FragmentCropCallback(UCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        fragment.mBlockingView.setClickable(false);
        fragment.callback.onCropFinish(new UCropFragment.UCropResult(Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", resultUri)));
    }

    @Override
    public void onCropFailure(Throwable t) {
        fragment.mBlockingView.setClickable(false);
        fragment.callback.onCropFinish(new UCropFragment.UCropResult(96, new Intent().putExtra("com.yalantis.ucrop.Error", t)));
    }
}
