package ads;

import android.graphics.drawable.ColorDrawable;

/**
 * Look of a native template; a null background keeps the template's own.
 */
public final class NativeTemplateStyle {

    /**
     * Only a solid colour fits here, since the type is ColorDrawable.
     */
    public ColorDrawable mainBackgroundColor;
}
