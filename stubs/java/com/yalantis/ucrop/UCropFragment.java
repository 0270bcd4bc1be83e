// Stand-in for uCrop's com.yalantis.ucrop.UCropFragment (no registry here serves a uCrop with its crop fragment).
// Arguments: com.yalantis.ucrop.InputUri, OutputUri, CompressionFormatName (default JPEG) and
// CompressionQuality (default 90). Shows the photo in its crop view mGestureCropImageView, with the
// touch-blocking view mBlockingView over it; callback is the host activity as the fragment callback;
// mCompressFormat and mCompressQuality are the format and quality.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.view.CropImageView;

public class UCropFragment extends Fragment {
    public View mBlockingView;
    public UCropFragmentCallback callback;
    public CropImageView mGestureCropImageView;
    public Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    public int mCompressQuality = 90;

    /** The crop's result: mResultCode, the result code; mResultData, the data. */
    public static class UCropResult {
        public final int mResultCode;
        public final Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            this.mResultCode = resultCode;
            this.mResultData = data;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (UCropFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String format = args.getString("com.yalantis.ucrop.CompressionFormatName");
        if (format != null) {
            mCompressFormat = Bitmap.CompressFormat.valueOf(format);
        }
        mCompressQuality = args.getInt("com.yalantis.ucrop.CompressionQuality", mCompressQuality);
        FrameLayout layout = new FrameLayout(requireContext());
        mGestureCropImageView = new CropImageView(requireContext());
        mGestureCropImageView.inputUri = args.getParcelable("com.yalantis.ucrop.InputUri");
        mGestureCropImageView.outputUri = args.getParcelable("com.yalantis.ucrop.OutputUri");
        mGestureCropImageView.setImageURI(mGestureCropImageView.inputUri);
        mBlockingView = new View(requireContext());
        mBlockingView.setClickable(false);
        layout.addView(mGestureCropImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(mBlockingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
