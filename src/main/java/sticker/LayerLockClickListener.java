/*
 * Toggles the lock of the sticker shown in one layer row and swaps that row's lock icon to match.
 * The new isLocked value is whatever lockImage or lockText returns, not simply the requested flag.
 * The icon follows the requested state: ic_lock after unlocking and ic_unlock after locking.
 */
package sticker;

import android.view.View;

import com.ai.cutout.photoeditor.R;

import imagesticker.ImageStickerView;

import textsticker.TextStickerView;

public final class LayerLockClickListener implements View.OnClickListener {
    public final View target;
    public final LayerListAdapter.LayerHolder holder;

    public LayerLockClickListener(View target, LayerListAdapter.LayerHolder holder) {
        this.target = target;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (target instanceof ImageStickerView) {
            if (((ImageStickerView)target).isLocked) {
                ((ImageStickerView)target).isLocked = ((ImageStickerView)target).lockImage(false);
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            } else {
                ((ImageStickerView)target).isLocked = ((ImageStickerView)target).lockImage(true);
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }
        }

        // This is a separate check rather than an else branch, so a target that is neither sticker
        // type is left untouched.
        if (target instanceof TextStickerView) {
            if (((TextStickerView)target).isLocked) {
                ((TextStickerView)target).isLocked = ((TextStickerView)target).lockText(false);
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            } else {
                ((TextStickerView)target).isLocked = ((TextStickerView)target).lockText(true);
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }
        }
    }
}
