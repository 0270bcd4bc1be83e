package app.photoedit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;

import util.InterpolationUtils;

public final class BitmapHelper {

    /**
     * Like loadScaledBitmap but reads from a file path, with maxSize as the target longest side.
     * Returns null if decoding fails or any exception is thrown.
     */
    public static Bitmap decodeSampledBitmap(int maxSize, String path) throws Exception {
        int sampleSize = 1;
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, boundsOptions);

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int max = Math.max(boundsOptions.outWidth, boundsOptions.outHeight);
            // Picks the largest sampleSize with sampleSize * maxSize <= max. For example, a 3500 px
            // side with maxSize = 1000 gives 3. A smaller image falls to 0 and is clamped to 1.
            while (true) {
                if (sampleSize >= Integer.MAX_VALUE) {
                    break;
                } else if (sampleSize * maxSize > max) {
                    sampleSize--;
                    break;
                } else {
                    sampleSize++;
                }
            }

            decodeOptions.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            Bitmap decoded = BitmapFactory.decodeFile(path, decodeOptions);
            if (decoded == null) {
                return null;
            }

            Matrix matrix = new Matrix();
            if (decoded.getWidth() > maxSize || decoded.getHeight() > maxSize) {
                BitmapFactory.Options sampleOptions = calculateSampleOptions(decoded.getWidth(), decoded.getHeight(), maxSize);
                matrix.postScale(((float) sampleOptions.outWidth) / ((float) decoded.getWidth()), ((float) sampleOptions.outHeight) / ((float) decoded.getHeight()));
            }

            if (new Integer(Build.VERSION.SDK).intValue() > Build.VERSION_CODES.DONUT) {
                int exifRotation = InterpolationUtils.getExifRotation(path);
                if (exifRotation != 0) {
                    matrix.postRotate(exifRotation);
                }
            }

            return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the longer side to maxSide and keeps the aspect, rounding to the nearest pixel. For
     * example, 4000x3000 with maxSide = 1000 gives scale = 0.25 and 1000x750. A square uses the
     * width, which gives the same result.
     */
    public static BitmapFactory.Options calculateSampleOptions(int width, int height, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        float scale;
        if (width <= height && height > width) {
            scale = ((float) maxSide) / ((float) height);
        } else {
            scale = ((float) maxSide) / ((float) width);
        }
        options.outWidth = (int) ((((float) width) * scale) + 0.5f);
        options.outHeight = (int) ((scale * ((float) height)) + 0.5f);
        return options;
    }

    /**
     * Uses the system display density, not the context's. The result is truncated. For example,
     * density 2.75 gives 5 px for 2 dp.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (Resources.getSystem().getDisplayMetrics().density * ((float) dp));
    }

    /**
     * Reads the "_data" column of the first row. A null cursor falls back to the URI path. An
     * empty cursor or a missing column throws, and the catch returns the full URI string; the
     * cursor is closed either way.
     */
    public static String getRealPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                return uri.getPath();
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("_data"));
        } catch (Exception e) {
            e.printStackTrace();
            return uri.toString();
        }
    }

    /**
     * inScaled false keeps the resource at its pixel size, so the tile repeats at that size across
     * a fixed 150x150 bitmap.
     */
    public static Bitmap createTiledBitmap(Activity activity, int resId) {
        Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(activity.getResources(), resId, options), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(new Rect(0, 0, 150, 150), paint);
        return bitmap;
    }

    /**
     * Output height is always maxHeight. For example, a 200x100 bitmap with maxWidth = 300 and
     * maxHeight = 100 is 150 tall at width 300, so the width becomes 200.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        // The width shrinks only when the scaled height would exceed the target height
        return Bitmap.createScaledBitmap(bitmap, (int) (height / width * ((float) maxWidth) > ((float) maxHeight) ? ((float) maxHeight) * (width / height) : (float) maxWidth), (int) ((float) maxHeight), false);
    }

    /**
     * Covers an area targetWidth wide and targetHeight tall (note the parameter order), centered,
     * with the overflow cropped. For example, 100x50 into 100x100 scales by 2 to 200x100, offset x
     * by -50.
     */
    public static Bitmap cropToFill(Bitmap bitmap, int targetHeight, int targetWidth) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float scale = Math.max(((float) targetWidth) / width, ((float) targetHeight) / height);
        float scaledWidth = width * scale;
        float scaledHeight = height * scale;
        float left = (((float) targetWidth) - scaledWidth) / 2.0f;
        float top = (((float) targetHeight) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        new Canvas(result).drawBitmap(bitmap, null, rectF, null);
        return result;
    }
}
