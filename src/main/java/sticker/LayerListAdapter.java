/*
 * Builds the rows of a draggable layers list, one per sticker view paired with a Long id. Binding
 * draws a preview of each sticker: image stickers are rendered off screen and cropped to their
 * visible image, while text stickers copy their text style and show their background color or
 * drawable as the thumbnail. Each row's lock icon reflects the sticker's isLocked flag and toggles
 * it through LayerLockClickListener.
 */
package sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import base.BaseActivity;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.editcontoller.view.AutoResizeTextView;
import com.woxthebox.draglistview.DragItemAdapter;

import imagesticker.ImageStickerView;

import textsticker.TextStickerView;

import app.photoedit.BitmapUtils;

import java.util.ArrayList;

public final class LayerListAdapter extends DragItemAdapter<Pair<Long, View>, LayerListAdapter.LayerHolder> {

    public Activity activity;

    /**
     * These three are set in the constructor before any holder exists, and each LayerHolder reads
     * touchViewId and dragEnabled when it is built.
     */
    public int itemLayout;
    public boolean dragEnabled;
    public int touchViewId;

    public final class LayerHolder extends DragItemAdapter.ViewHolder {
        public ImageView thumb;
        public AutoResizeTextView label;
        public ImageView lockIcon;

        public LayerHolder(View view) {
            // touchViewId names the child the drag library uses as this row's drag handle.
            super(view, touchViewId, dragEnabled);
            thumb = view.findViewById(R.id.image1);
            lockIcon = view.findViewById(R.id.img_lock);
            label = view.findViewById(R.id.dAutoFitEditText);
        }

        @Override
        public void onItemClicked(View view) {

        }
    }

    @Override
    public void onBindViewHolder(final LayerHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        View view = mItemList.get(position).second;
        // A recycled holder may still show another row's thumbnail; a row that sets none, or whose
        // rendering fails, is left blank.
        holder.thumb.setImageDrawable(null);
        try {
            if (view instanceof ImageStickerView) {
                // Child 1 of an image sticker is treated as the ImageView holding the picture.
                ImageView imgView = (ImageView) ((ImageStickerView) view).getChildAt(1);

                // Throws when the child has not been laid out yet (zero width or height); the
                // surrounding catch leaves the thumbnail blank.
                Bitmap viewBitmap = Bitmap.createBitmap(imgView.getWidth(), imgView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(viewBitmap);
                imgView.draw(canvas);

                float[] values = new float[9];
                imgView.getImageMatrix().getValues(values);

                // Crop the rendered child to the area the scaled image covers
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                Drawable originalDrawable = imgView.getDrawable();
                int origW = originalDrawable.getIntrinsicWidth();
                int origH = originalDrawable.getIntrinsicHeight();
                int actW = Math.round(origW * scaleX);
                int actH = Math.round(origH * scaleY);

                Bitmap croppedBitmap = Bitmap.createBitmap(viewBitmap, (viewBitmap.getWidth() - actW)/2,
                        (viewBitmap.getHeight() - actH)/2, actW, actH);

                holder.thumb.setImageBitmap(croppedBitmap);
                // Copying the Y rotation makes a mirrored sticker show mirrored in its thumbnail.
                holder.thumb.setRotationY(imgView.getRotationY());
                holder.thumb.setTag(mItemList.get(position));
                holder.thumb.setAlpha(1.0f);
                // A single space clears any text that a recycled text row left in the label.
                holder.label.setText(" ");
            }

            if (view instanceof TextStickerView) {
                // Child 2 of a text sticker is the AutoResizeTextView whose text, typeface and
                // colors the label copies.
                holder.label.setText(((AutoResizeTextView) ((TextStickerView) view).getChildAt(2)).getText());
                holder.label.setTypeface(((AutoResizeTextView) ((TextStickerView) view).getChildAt(2)).getTypeface());
                holder.label.setTextColor((((AutoResizeTextView) ((TextStickerView) view).getChildAt(2)).getTextColors()));
                holder.label.setGravity(Gravity.CENTER);
                holder.label.setMinTextSize(10);
                // A nonzero bgColor takes precedence over bgDrawable; the color fills a 150x150
                // bitmap whose alpha comes from bgAlpha, so a bgAlpha of 128 gives about 0.5.
                if (((TextStickerView) view).getTextInfo().bgColor != 0) {
                    Bitmap viewBitmap = Bitmap.createBitmap(150,150, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(viewBitmap);
                    canvas.drawColor(((TextStickerView) view).getTextInfo().bgColor);
                    holder.thumb.setImageBitmap(viewBitmap);
                    holder.thumb.setAlpha(((TextStickerView) view).getTextInfo().bgAlpha / 255f);
                } else if (((TextStickerView)view).getTextInfo().bgDrawable.equals("0")){
                    holder.thumb.setAlpha(1.0f);
                } else {
                    // Otherwise bgDrawable is a drawable resource name, looked up in the app
                    // package.
                    holder.thumb.setImageBitmap(BitmapUtils.decodeResource(activity,activity.getResources().getIdentifier(
                            ((TextStickerView) view).getTextInfo().bgDrawable, "drawable", activity.getPackageName())));
                    holder.thumb.setAlpha(((TextStickerView) view).getTextInfo().bgAlpha / 255f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lock icon is set outside the try so it updates even when the preview fails. A locked
        // sticker shows ic_unlock and an unlocked one shows ic_lock, the same mapping
        // LayerLockClickListener uses.
        if (view instanceof ImageStickerView) {
            if (((ImageStickerView) view).isLocked) {
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            } else {
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            }
        }

        if (view instanceof TextStickerView) {
            if (((TextStickerView) view).isLocked) {
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            } else {
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            }
        }

        holder.lockIcon.setOnClickListener(new LayerLockClickListener(view, holder));
    }

    @Override
    public LayerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false));
    }

    public LayerListAdapter(BaseActivity activity, ArrayList<Pair<Long, View>> items) {
        itemLayout = R.layout.list_item;
        touchViewId = R.id.touch_rel;
        this.activity = activity;
        dragEnabled = false;
        mItemList = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the pair's Long, which the drag library uses to track each row while it moves, so
     * ids must differ between items.
     */
    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }
}
