/*
 * Runs when the import progress dialog closes. On failure it shows import_error and finishes the
 * activity. Otherwise it builds the editing views: an EraserCanvasView showing workingBitmap, and
 * a hidden restore indicator showing a green-tinted padded copy of sourceBitmap. It also sets a
 * repeating BitmapShader of the padded source, starting slider values, a full-size GestureHelper
 * layer and the canvas listeners. It depends on BitmapPrepareTask having set sourceBitmap,
 * originalBitmap, imageWidth and imageHeight.
 */
package app.ui.autocut;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import editor.eraser.EraserCanvasView;
import app.photoedit.BitmapHelper;
import app.photoedit.BitmapUtils;
import editor.util.GestureHelper;

public final class ImportDismissListener implements DialogInterface.OnDismissListener {
   public final EditAutoEraserActivity activity;

   public final void onDismiss(DialogInterface unused) {
      if (this.activity.importing) {
         Toast.makeText(this.activity, this.activity.getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
         this.activity.finish();
      } else {
         this.activity.eraserView = new EraserCanvasView(this.activity, 0);
         this.activity.restoreIndicator = new ImageView(this.activity);
         this.activity.eraserView.setImageBitmap(this.activity.workingBitmap);
         Bitmap original = this.activity.originalBitmap;
         Paint overlayPaint = new Paint();
         // Opaque green; the alpha of 80 makes it translucent.
         overlayPaint.setColor(Color.GREEN);
         overlayPaint.setAlpha(80);
         // This must match the 42 dp padding in BitmapPrepareTask so these bitmaps have the same
         // size as the padded original.
         int padding = BitmapHelper.dpToPx(this.activity, 42);
         // padded image with a translucent green overlay over the picture area
         Bitmap overlay = Bitmap.createBitmap(EditAutoEraserActivity.imageWidth + padding + padding, EditAutoEraserActivity.imageHeight + padding + padding, original.getConfig());
         Canvas canvas = new Canvas(overlay);
         canvas.drawColor(Color.TRANSPARENT);
         float offset = (float)padding;
         canvas.drawBitmap(this.activity.sourceBitmap, offset, offset, null);
         float right = (float)(padding + EditAutoEraserActivity.imageWidth);
         float bottom = (float)(padding + EditAutoEraserActivity.imageHeight);
         // The green rectangle covers just the picture area, so the border stays transparent.
         canvas.drawRect(offset, offset, right, bottom, overlayPaint);
         // This is the same padded picture without the green tint; it becomes the source of the
         // shader below.
         Bitmap bitmap = Bitmap.createBitmap(EditAutoEraserActivity.imageWidth + padding + padding, EditAutoEraserActivity.imageHeight + padding + padding, original.getConfig());
         canvas = new Canvas(bitmap);
         canvas.drawColor(Color.TRANSPARENT);
         canvas.drawBitmap(this.activity.sourceBitmap, offset, offset, null);
         // REPEAT tiling is used on both axes, and the shader bitmap is fitted to the screen the
         // same way as the overlay.
         EditAutoEraserActivity.imageShader = new BitmapShader(BitmapUtils.scaleBitmap(bitmap, this.activity.screenWidth, this.activity.usableHeight), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
         // The variable is reused: it now holds the fitted, tinted overlay shown by the restore
         // indicator.
         bitmap = BitmapUtils.scaleBitmap(overlay, this.activity.screenWidth, this.activity.usableHeight);
         this.activity.restoreIndicator.setImageBitmap(bitmap);
         this.activity.eraserView.setTouchEnabled(false);
         this.activity.eraserView.setMODE(0);
         this.activity.eraserView.invalidate();
         // eraserView is already assigned, so the null guards in the slider listeners pass. If
         // OffsetSeekListener and RadiusSeekListener are attached, these values give an offset of
         // 225 - 150 = 75 and a radius of 18 + 2 = 20. ThresholdSeekListener acts only when
         // tracking stops, so this setProgress pushes no threshold to the canvas.
         this.activity.offsetSeekBar.setProgress(225);
         this.activity.radiusSeekBar.setProgress(18);
         this.activity.thresholdSeekBar.setProgress(20);
         RelativeLayout parentLayout = this.activity.findViewById(R.id.main_rel_parent);
         // The gesture layer goes into main_rel_parent and is then handed to the canvas through
         // setShaderView.
         this.activity.gestureHelper = new GestureHelper(this.activity, 0);
         // The gesture layer covers the whole parent.
         this.activity.gestureHelper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
         parentLayout.addView(this.activity.gestureHelper);
         this.activity.eraserView.setShaderView(this.activity.gestureHelper);
         // The layout is cleared and its scale reset to 1. The indicator is added before the
         // canvas, so the canvas is drawn on top of it.
         this.activity.mainLayout.removeAllViews();
         this.activity.mainLayout.setScaleX(1.0F);
         this.activity.mainLayout.setScaleY(1.0F);
         this.activity.mainLayout.addView(this.activity.restoreIndicator);
         this.activity.mainLayout.addView(this.activity.eraserView);
         RelativeLayout.LayoutParams params;
         // Setting the parent's own params back unchanged makes setLayoutParams request a new
         // layout pass.
         params = (RelativeLayout.LayoutParams)parentLayout.getLayoutParams();
         parentLayout.setLayoutParams(params);
         this.activity.eraserView.invalidate();
         this.activity.restoreIndicator.setVisibility(View.GONE);
         this.activity.eraserView.setUndoRedoListener(new EditorUndoRedoListener(this.activity));
         // Recycling must stay after the createBitmap calls above, which read original's config;
         // original is this same bitmap and is unusable afterwards.
         this.activity.originalBitmap.recycle();
         this.activity.eraserView.setActionListener(new EditorActionListener(this.activity));
      }
   }

   public ImportDismissListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }
}
