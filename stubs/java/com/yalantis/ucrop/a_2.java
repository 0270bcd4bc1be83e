// Stand-in for uCrop's crop fragment (uCrop is not on a registry here), under the name the app uses.
// Arguments: com.yalantis.ucrop.InputUri, OutputUri, CompressionFormatName (default JPEG) and
// CompressionQuality (default 90). Shows the photo in its crop view i, with the touch-blocking view t
// over it; b is the host activity as the fragment callback; u and v are the format and quality.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.view.CropImageView;

public class a_2 extends Fragment {
    public View t;
    public com.yalantis.ucrop.c_2 b;
    public CropImageView i;
    public Bitmap.CompressFormat u = Bitmap.CompressFormat.JPEG;
    public int v = 90;

    /** The crop's result: a, the result code; b, the data. */
    public static class c_2 {
        public final int a;
        public final Intent b;

        public c_2(int a, Intent b) {
            this.a = a;
            this.b = b;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        b = (com.yalantis.ucrop.c_2) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String format = args.getString("com.yalantis.ucrop.CompressionFormatName");
        if (format != null) {
            u = Bitmap.CompressFormat.valueOf(format);
        }
        v = args.getInt("com.yalantis.ucrop.CompressionQuality", v);
        FrameLayout layout = new FrameLayout(requireContext());
        i = new CropImageView(requireContext());
        i.inputUri = args.getParcelable("com.yalantis.ucrop.InputUri");
        i.outputUri = args.getParcelable("com.yalantis.ucrop.OutputUri");
        i.setImageURI(i.inputUri);
        t = new View(requireContext());
        t.setClickable(false);
        layout.addView(i, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(t, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }
}
