package textsticker;

/**
 * A text sticker's background: a colour (0 for none) at an alpha of 0-255, or a drawable's name
 * ("0" for none).
 */
public final class TextInfo {
    public int bgColor = 0;
    /**
     * 255 is fully opaque. The view divides by 255 to get 0..1.
     */
    public int bgAlpha = 255;
    public String bgDrawable = "0";
}
