/*
 * Mutable record of one placed item: position, size, rotation, shear, its bitmap or source path
 * and URI, text and color styling, opacity and layer.
 */
package app.photoedit;

import android.graphics.Bitmap;
import android.net.Uri;

public final class StickerItem {
    public Bitmap bitmap;
    public int colorIndex;
    public String colorMode;
    public String fontName;
    public int height;
    public String label;
    public int opacity;
    public String path;
    public Uri uri;
    public int width;
    public float posX;
    public float posY;
    public float rotation;
    public float shear;
    public int layer;
    public int flipCount;
    public String stickerType;

    public StickerItem(float posX, float posY, int width, int height, Bitmap bitmap) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rotation = 0.0f;
        this.shear = 0.0f;
        this.path = "";
        this.uri = null;
        this.bitmap = bitmap;
        this.stickerType = "STICKER";
        this.flipCount = 1;
        this.colorIndex = 0;
        this.colorMode = "colored";
        this.opacity = 255;
        this.fontName = "";
        this.layer = 1;
        this.label = "";
    }

    /**
     * Only the three strings get defaults here. Numbers stay 0 and the bitmap, path and URI stay
     * null, unlike the full constructor with opacity 255, layer 1 and type "STICKER".
     */
    public StickerItem() {
        this.label = "";
        this.fontName = "";
        this.stickerType = "";
    }
}
