/*
 * Static helpers for the photo editor: decoding images from URIs at a bounded size with EXIF
 * rotation, scaling, tiling and masking bitmaps, drawing a dashed guide grid, and saving a bitmap
 * as PNG. loadScaledBitmap is the main decode path, and decodeUri routes plain file paths into it.
 * Both use BitmapHelper for the final scale and for the file system path. Three static fields keep
 * bitmaps and a path between screens; reset and prepareForCapture clear them.
 */
package app.photoedit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.ai.cutout.photoeditor.R;
import com.ai.cutout.photoeditor.cutpaste.PastPhotoOnBGActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

import util.InterpolationUtils;

public final class BitmapUtils {
    /**
     * Static, so these three fields live as long as the process and are shared by every caller
     * until reset sets them to null.
     */
    public static Bitmap sourceBitmap = null;
    public static Bitmap cachedBitmap = null;
    public static String cachedPath = null;
    public static int[] stickerIcons = {R.drawable.icon_download, R.drawable.icon_color_picker, R.drawable.icon_gallery};

    /**
     * Decodes the image at imageUri downsampled toward the larger of the two limits, then scales
     * and rotates it by EXIF. Returns null on OutOfMemoryError. IOException and runtime errors
     * propagate; the file descriptor is closed either way.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight) throws IOException {
        try (ParcelFileDescriptor fileDesc = context.getContentResolver().openFileDescriptor(imageUri, "r")) {
            FileDescriptor fileDescriptor = fileDesc.getFileDescriptor();

            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, boundsOptions);

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // Larger of the two limits, so with maxWidth 800 and maxHeight 1200 the target is
            // 1200.
            int targetMax = (int) (maxWidth <= maxHeight ? maxHeight : maxWidth);
            int maxImage = Math.max(boundsOptions.outWidth, boundsOptions.outHeight);
            int sampleSize = 1;
            // Stops at the first sampleSize whose product with targetMax passes the longest side,
            // then steps back one. For a 3500 px side and target 1000, 4 gives 4000 > 3500, so the
            // result is 3.
            while (sampleSize < Integer.MAX_VALUE) {
                if (sampleSize * targetMax > maxImage) {
                    sampleSize = sampleSize - 1;
                    break;
                }
                sampleSize++;
            }
            // An image smaller than the target ends at 0 and is clamped to 1. The decoder may
            // round the sample size down to a power of two, so the decoded bitmap can still be
            // larger than targetMax.
            decodeOptions.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);

            Matrix matrix = new Matrix();
            // Shrinks whatever is still too large to exactly targetMax on its longer side. For
            // example, a 1750x1312 decode with target 1000 gives scale 0.5714 and 1000x750.
            if (bitmap.getWidth() > targetMax || bitmap.getHeight() > targetMax) {
                BitmapFactory.Options sampleOpts = BitmapHelper.calculateSampleOptions(bitmap.getWidth(), bitmap.getHeight(), targetMax);
                matrix.postScale((float) sampleOpts.outWidth / bitmap.getWidth(), (float) sampleOpts.outHeight / bitmap.getHeight());
            }

            String realPath = BitmapHelper.getRealPath(context, imageUri);
            // The EXIF angle is read from the file system path found for the URI, not from the
            // descriptor. Build.VERSION.SDK is a string, so it is parsed before the comparison.
            if (new Integer(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.DONUT) {
                int exifRotation = InterpolationUtils.getExifRotation(realPath);
                if (exifRotation != 0) {
                    // Posted after the scale, so the rotation acts on the already scaled image.
                    matrix.postRotate(exifRotation);
                }
            }

            // createBitmap applies the matrix with filtering, and the output takes the size of the
            // transformed bounds, so a 90 degree turn swaps width and height.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a URI, or a plain file path parsed as one, bounded by size on its longer side, as
     * loadScaledBitmap does. A path has no scheme, so it is read as a file URI.
     */
    public static Bitmap decodeUri(Uri uri, Context context, int size) throws IOException {
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        return loadScaledBitmap(context, uri, size, size);
    }

    /**
     * Reads only the image size of uri into outWidth and outHeight; no pixels are decoded.
     */
    public static BitmapFactory.Options readBounds(Context context, Uri uri) throws IOException {
        ParcelFileDescriptor fileDesc = context.getContentResolver().openFileDescriptor(uri, "r");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDesc.getFileDescriptor(), null, options);
        fileDesc.close();
        return options;
    }

    /**
     * Scales the bitmap up or down to the largest size that fits inside width x height with its
     * aspect kept. For example, 200x100 into 300x300 gives 300x150.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
    }

    /**
     * Repeats the drawable at its pixel size across a new width x height bitmap.
     */
    public static Bitmap createTiledBitmap(Context context, int resId, int width, int height) {
        Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the tile at its pixel size instead of scaling it by screen density.
        options.inScaled = false;
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(context.getResources(), resId, options), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(0.0f, 0.0f, width, height, paint);
        return bitmap;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Keeps the source pixels with the cut-out's alpha: where the cut-out is transparent the
     * result is too. Both bitmaps are expected at the same size.
     */
    public static Bitmap maskWithSource(Bitmap source, Bitmap cut) {
        // The result takes the cut-out's size, so any part of the source beyond it is clipped at
        // the right and bottom.
        Bitmap result = Bitmap.createBitmap(cut.getWidth(), cut.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The cut-out is drawn first so that its alpha sets where the source may appear.
        canvas.drawBitmap(cut, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        // SRC_IN keeps the source only where the pixels already drawn have alpha, weighted by it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Copies the resource string into a spannable and returns a subsequence of its full length, so
     * the text equals the resource string.
     */
    public static CharSequence getFormattedText(Context context, int resourceId) {
        SpannableString text = new SpannableString(context.getResources().getString(resourceId));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        return builder.subSequence(0, builder.length());
    }

    public static Bitmap createDashedGrid(PastPhotoOnBGActivity activity, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        // Both paints draw 2 dp strokes, dashed 5 px on and 5 px off with a phase of 1.
        whitePaint.setStrokeWidth(BitmapHelper.dpToPx(activity, 2));
        whitePaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 1.0f));
        whitePaint.setStyle(Paint.Style.STROKE);
        Paint blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(BitmapHelper.dpToPx(activity, 2));
        blackPaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 1.0f));
        blackPaint.setStyle(Paint.Style.STROKE);

        // White lines at each quarter of the width and height; integer division means a 401 px
        // width still gives 100, 200 and 300.
        canvas.drawLine((float) (width / 4), 0.0f, (float) (width / 4), (float) height, whitePaint);
        canvas.drawLine((float) (width / 2), 0.0f, (float) (width / 2), (float) height, whitePaint);
        canvas.drawLine((float) ((width * 3) / 4), 0.0f, (float) ((width * 3) / 4), (float) height, whitePaint);
        canvas.drawLine(0.0f, (float) (height / 4), (float) width, (float) (height / 4), whitePaint);
        canvas.drawLine(0.0f, (float) (height / 2), (float) width, (float) (height / 2), whitePaint);
        canvas.drawLine(0.0f, (float) ((height * 3) / 4), (float) width, (float) ((height * 3) / 4), whitePaint);

        canvas.drawLine((float) ((width / 4) + 2), 0.0f, (float) ((width / 4) + 2), (float) height, blackPaint);
        canvas.drawLine((float) ((width / 2) + 2), 0.0f, (float) ((width / 2) + 2), (float) height, blackPaint);
        canvas.drawLine((float) (((width * 3) / 4) + 2), 0.0f, (float) (((width * 3) / 4) + 2), (float) height, blackPaint);
        canvas.drawLine(0.0f, (float) ((height / 4) + 2), (float) width, (float) ((height / 4) + 2), blackPaint);
        canvas.drawLine(0.0f, (float) ((height / 2) + 2), (float) width, (float) ((height / 2) + 2), blackPaint);
        canvas.drawLine(0.0f, (float) (((height * 3) / 4) + 2), (float) width, (float) (((height * 3) / 4) + 2), blackPaint);

        return bitmap;
    }

    public static boolean saveBitmap(Context context, Bitmap frame, String filePath) {
        // Works on a mutable copy, so the caller's frame is left untouched and the copy can be
        // recycled after writing.
        Bitmap temp = frame.copy(frame.getConfig(), true);
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            boolean result;
            // The stream is closed also when compress or flush fails.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect. The return value reports
                // whether compress succeeded.
                result = temp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            temp.recycle();
            // Asks the media scanner to index the new file so that other apps can find it.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            // Any failure, including creating the file, ends here and reports false.
            return false;
        }
    }

    /**
     * Drops the bitmaps and path kept from the last edit, so the next screen starts clean.
     */
    public static void reset(Context context) {
        sourceBitmap = null;
        cachedBitmap = null;
        cachedPath = null;
    }

    /**
     * A new photo replaces whatever was kept from the last edit.
     */
    public static void prepareForCapture(Context context) {
        reset(context);
    }
}
