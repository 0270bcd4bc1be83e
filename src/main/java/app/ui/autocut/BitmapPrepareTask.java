/*
 * Prepares the picked image for the eraser screen. It decodes imageUri, fits it to screenWidth by
 * usableHeight, and keeps an unpadded copy in sourceBitmap. It records the unpadded size in the
 * static imageWidth and imageHeight, then wraps the image in a 42 dp transparent border and fits
 * it again. Failure is reported by setting activity.importing to true rather than by throwing;
 * ImportDismissListener reads that flag after the progress dialog closes. The dialog is dismissed
 * on every path, so that dismissal is the signal that this work is done.
 */
package app.ui.autocut;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ai.cutout.photoeditor.autocut.EditAutoEraserActivity;

import app.photoedit.BitmapHelper;
import app.photoedit.BitmapUtils;

public final class BitmapPrepareTask implements Runnable {
   public final EditAutoEraserActivity activity;
   public final ProgressDialog progressDialog;

   public final void run() {
      // Both OutOfMemoryError and any Exception, including an InterruptedException from the sleep,
      // end in the same failure handling below.
      try {
         // load the picked image bounded by the larger screen dimension
         Bitmap loaded = BitmapUtils.decodeUri(EditAutoEraserActivity.imageUri, this.activity, this.activity.screenWidth > this.activity.usableHeight ? this.activity.screenWidth : this.activity.usableHeight);
         this.activity.originalBitmap = loaded;
         loaded.getWidth();
         // Within these nested checks the bitmap is scaled only when both sides are strictly
         // smaller than the screen bounds, for example 800×600 on 1080×1920. A bitmap wider or
         // taller than the screen passes through this block unchanged.
         if (this.activity.originalBitmap.getWidth() <= this.activity.screenWidth) {
            if (this.activity.originalBitmap.getHeight() <= this.activity.usableHeight) {
               this.activity.originalBitmap.getHeight();
               if (this.activity.originalBitmap.getWidth() <= this.activity.screenWidth) {
                  if (this.activity.originalBitmap.getHeight() <= this.activity.usableHeight) {
                     if (this.activity.originalBitmap.getWidth() < this.activity.screenWidth && this.activity.originalBitmap.getHeight() < this.activity.usableHeight) {
                        this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
                     }
                  } else {
                     this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
                  }
               } else {
                  this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
               }
            }
         }

         this.activity.originalBitmap.getHeight();
         // This scaling is applied whatever the size, and a null result is treated as an import
         // failure just below.
         this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
         // On a null bitmap only the failure flag is set; sourceBitmap and the static sizes keep
         // whatever values they had.
         if (this.activity.originalBitmap == null) {
            this.activity.importing = true;
         } else {
            // This mutable copy of the unpadded bitmap is what ImportDismissListener draws into
            // its overlay and shader bitmaps.
            this.activity.sourceBitmap = this.activity.originalBitmap.copy(this.activity.originalBitmap.getConfig(), true);
            // The same 42 dp padding is used in ImportDismissListener, so the two padded layouts
            // must keep this value equal to stay aligned.
            int padding = BitmapHelper.dpToPx(this.activity, 42);
            int width = this.activity.originalBitmap.getWidth();
            int height = this.activity.originalBitmap.getHeight();
            // These statics hold the unpadded size and must be set before the dialog is dismissed,
            // because ImportDismissListener rebuilds padded bitmaps from them.
            EditAutoEraserActivity.imageWidth = width;
            EditAutoEraserActivity.imageHeight = height;
            // surround the image with a transparent border on every side
            Bitmap padded = Bitmap.createBitmap(this.activity.originalBitmap.getWidth() + padding + padding, this.activity.originalBitmap.getHeight() + padding + padding, this.activity.originalBitmap.getConfig());
            Canvas canvas = new Canvas(padded);
            canvas.drawColor(Color.TRANSPARENT);
            float offset = (float)padding;
            canvas.drawBitmap(this.activity.originalBitmap, offset, offset, null);
            this.activity.originalBitmap = padded;
            // Unlike the first pass, both outer branches are reachable here. A padded bitmap that
            // exceeds the screen in either dimension, such as 1332 wide on a 1080 screen, is
            // scaled at the else branches. One smaller in both dimensions is scaled at the inner
            // check, and one equal in a dimension is left as it is.
            if (padded.getWidth() <= this.activity.screenWidth) {
               if (this.activity.originalBitmap.getHeight() <= this.activity.usableHeight) {
                  if (this.activity.originalBitmap.getWidth() < this.activity.screenWidth && this.activity.originalBitmap.getHeight() < this.activity.usableHeight) {
                     this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
                  }
               } else {
                  this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
               }
            } else {
               this.activity.originalBitmap = BitmapUtils.scaleBitmap(this.activity.originalBitmap, this.activity.screenWidth, this.activity.usableHeight);
            }
         }

         // On success the progress dialog stays up for one more second before the dismiss below.
         Thread.sleep(1000L);
      } catch (OutOfMemoryError error) {
         error.printStackTrace();
         // Flags the import as failed so the dismiss listener shows the error toast and closes the
         // activity.
         this.activity.importing = true;
         this.progressDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.importing = true;
         this.progressDialog.dismiss();
      }

      // This line is reached on every path, including after a catch has already dismissed the
      // dialog; Dialog.dismiss does nothing once the dialog is no longer showing.
      this.progressDialog.dismiss();
   }

   public BitmapPrepareTask(EditAutoEraserActivity activity, ProgressDialog progressDialog) {
      this.activity = activity;
      this.progressDialog = progressDialog;
   }
}
