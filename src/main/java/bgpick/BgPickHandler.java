package bgpick;

import android.net.Uri;

import com.ai.cutout.photoeditor.cutpaste.PastPhotoOnBGActivity;

import java.util.ArrayList;

import sticker.BgPickTouchListener;

/**
 * What a tap in the photo strip needs: the editor, and the file URIs the strip shows in order.
 */
public final class BgPickHandler implements BgPickTouchListener.PickCallback {
    public PastPhotoOnBGActivity activity;
    /**
     * Indexed by tap position, so its order must match the strip's.
     */
    public ArrayList<Uri> uris;

    public BgPickHandler(PastPhotoOnBGActivity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }
}
