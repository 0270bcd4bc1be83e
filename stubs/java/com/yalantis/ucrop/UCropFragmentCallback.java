// Stand-in for uCrop's com.yalantis.ucrop.UCropFragmentCallback (uCrop is not on a registry here):
// onCropFinish(result) receives the crop's result, loadingProgress() is told that the crop has started.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void onCropFinish(UCropFragment.UCropResult result);

    void loadingProgress();
}
