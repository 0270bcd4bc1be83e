// Stand-in for uCrop's com.yalantis.ucrop.callback.BitmapCropCallback (no registry here serves a uCrop with its crop fragment): told on the main thread whether the crop was written.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
