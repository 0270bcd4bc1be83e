package app.ui.autocut;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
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

/**
 * Runs when the import progress dialog closes; it either reports a failed import or builds the
 * eraser views.
 */
public final class ImportDismissListener implements DialogInterface.OnDismissListener {
   public final EditAutoEraserActivity activity;

   public final void onDismiss(DialogInterface unused) {
      EditAutoEraserActivity editor = this.activity;
      // The background task sets this flag on failure, so the screen is closed instead of being
      // built with no bitmap.
      if (editor.importing) {
         Toast.makeText(editor, editor.getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
         this.activity.finish();
      } else {
         editor = this.activity;
         editor.eraserView = new EraserCanvasView(editor, 0);
         this.activity.restoreIndicator = new ImageView(this.activity);
         this.activity.eraserView.setImageBitmap(this.activity.workingBitmap);
         ImageView indicator = this.activity.restoreIndicator;
         Bitmap original = this.activity.originalBitmap;
         int paddingDp = 42;
         Paint overlayPaint = new Paint();
         // -16711936 is opaque green (0xFF00FF00); the alpha of 80 makes it translucent.
         overlayPaint.setColor(-16711936);
         overlayPaint.setAlpha(80);
         int padding = BitmapHelper.dpToPx(this.activity, paddingDp);
         // padded image with a translucent green overlay over the picture area
         Bitmap overlay = Bitmap.createBitmap(EditAutoEraserActivity.imageWidth + padding + padding, EditAutoEraserActivity.imageHeight + padding + padding, original.getConfig());
         Canvas canvas = new Canvas(overlay);
         canvas.drawColor(0);
         float offset = (float)padding;
         canvas.drawBitmap(this.activity.sourceBitmap, offset, offset, null);
         float right = (float)(padding + EditAutoEraserActivity.imageWidth);
         float bottom = (float)(padding + EditAutoEraserActivity.imageHeight);
         // The tint covers only the picture area and leaves the border transparent.
         canvas.drawRect(offset, offset, right, bottom, overlayPaint);
         // A second padded copy without the tint is used as the repeating shader source.
         Bitmap bitmap = Bitmap.createBitmap(EditAutoEraserActivity.imageWidth + padding + padding, EditAutoEraserActivity.imageHeight + padding + padding, original.getConfig());
         canvas = new Canvas(bitmap);
         canvas.drawColor(0);
         canvas.drawBitmap(this.activity.sourceBitmap, offset, offset, null);
         int width = this.activity.screenWidth;
         int height = this.activity.usableHeight;
         Shader.TileMode tileMode = Shader.TileMode.REPEAT;
         // The shader bitmap is fitted to the screen the same way as the indicator, so the two
         // stay aligned.
         EditAutoEraserActivity.imageShader = new BitmapShader(BitmapUtils.scaleBitmap(bitmap, width, height), tileMode, tileMode);
         bitmap = BitmapUtils.scaleBitmap(overlay, this.activity.screenWidth, this.activity.usableHeight);
         indicator.setImageBitmap(bitmap);
         editor = this.activity;
         editor.eraserView.setTouchEnabled(false);
         editor.eraserView.setMODE(0);
         editor.eraserView.invalidate();
         // Starting slider positions; the seek listeners turn them into an offset of 75, a radius
         // of 20 and a threshold of 30.
         editor.offsetSeekBar.setProgress(225);
         editor.radiusSeekBar.setProgress(18);
         editor.thresholdSeekBar.setProgress(20);
         editor = this.activity;
         RelativeLayout parentLayout = (RelativeLayout)editor.findViewById(R.id.main_rel_parent);
         editor.gestureHelper = new GestureHelper(editor, 0);
         // -1 is MATCH_PARENT in both directions, so the gesture layer covers the whole parent.
         editor.gestureHelper.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
         parentLayout.addView(editor.gestureHelper);
         editor.eraserView.setShaderView(editor.gestureHelper);
         // The scale is reset to 1 so the new views are not shown with an earlier zoom.
         editor.mainLayout.removeAllViews();
         editor.mainLayout.setScaleX(1.0F);
         editor.mainLayout.setScaleY(1.0F);
         // The indicator is added before the eraser view, so it is drawn underneath it.
         editor.mainLayout.addView(editor.restoreIndicator);
         editor.mainLayout.addView(editor.eraserView);
         RelativeLayout.LayoutParams params;
         params = (RelativeLayout.LayoutParams)parentLayout.getLayoutParams();
         parentLayout.setLayoutParams(params);
         editor.eraserView.invalidate();
         editor.restoreIndicator.setVisibility(View.GONE);
         editor.eraserView.setUndoRedoListener(new EditorUndoRedoListener(editor));
         // Recycles the padded original; after this point no code should read originalBitmap.
         editor.originalBitmap.recycle();
         editor.eraserView.setActionListener(new EditorActionListener(editor));
      }
   }

   public ImportDismissListener(EditAutoEraserActivity activity) {
      this.activity = activity;
   }
}
