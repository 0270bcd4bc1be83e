// Stand-in for uCrop's com.yalantis.ucrop.UCropFragmentCallback (no registry here serves a uCrop with its crop fragment):
// onCropFinish(result) receives the crop's result, loadingProgress() is told that the crop has started.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void onCropFinish(UCropFragment.UCropResult result);

    void loadingProgress();
}
