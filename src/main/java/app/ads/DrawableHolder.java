/*
 * Mutable holder for one color drawable, null until assigned.
 */
package app.ads;

import android.graphics.drawable.ColorDrawable;

public final class DrawableHolder {
    public ColorDrawable drawable;
}
