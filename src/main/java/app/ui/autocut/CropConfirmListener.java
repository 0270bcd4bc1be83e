/*
 * On click, starts the uCrop fragment's crop-and-save, but only when the activity's cropFragment
 * exists and is attached; otherwise the click does nothing.
 */
package app.ui.autocut;

import android.view.View;

import com.ai.cutout.photoeditor.autocut.CropActivity;

public final class CropConfirmListener implements View.OnClickListener {
   public final CropActivity activity;

   public CropConfirmListener(CropActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v){
      com.yalantis.ucrop.UCropFragment cropFragment = this.activity.cropFragment;
      if (cropFragment != null && cropFragment.isAdded()) {
         cropFragment.mBlockingView.setClickable(true);
         cropFragment.callback.loadingProgress();
         // The fragment's own compress format and quality are used, and the result goes to a
         // FragmentCropCallback bound to this fragment.
         cropFragment.mGestureCropImageView.cropAndSaveImage(cropFragment.mCompressFormat, cropFragment.mCompressQuality, new com.yalantis.ucrop.FragmentCropCallback(cropFragment));
      }
   }
}
