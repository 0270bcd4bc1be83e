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
     * Like loadScaledBitmap but reads from a file path, with i as the target longest side. Returns
     * null if decoding fails or any exception is thrown.
     */
    public static Bitmap decodeSampledBitmap(int i, String str) throws Exception {
        int i2 = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            int max = Math.max(options.outWidth, options.outHeight);
            // Picks the largest i2 with i2 * i <= max. For example, a 3500 px side with i = 1000
            // gives 3. A smaller image falls to 0 and is clamped to 1.
            while (true) {
                if (i2 >= Integer.MAX_VALUE) {
                    break;
                } else if (i2 * i > max) {
                    i2--;
                    break;
                } else {
                    i2++;
                }
            }

            options2.inSampleSize = i2 > 0 ? i2 : 1;
            Bitmap decodeFile = BitmapFactory.decodeFile(str, options2);
            if (decodeFile == null) {
                return null;
            }

            Matrix matrix = new Matrix();
            if (decodeFile.getWidth() > i || decodeFile.getHeight() > i) {
                BitmapFactory.Options calculateSampleOptions = calculateSampleOptions(decodeFile.getWidth(), decodeFile.getHeight(), i);
                matrix.postScale(((float) calculateSampleOptions.outWidth) / ((float) decodeFile.getWidth()), ((float) calculateSampleOptions.outHeight) / ((float) decodeFile.getHeight()));
            }

            if (new Integer(Build.VERSION.SDK).intValue() > 4) {
                int exifRotation = InterpolationUtils.getExifRotation(str);
                if (exifRotation != 0) {
                    matrix.postRotate((float) exifRotation);
                }
            }

            return Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the longer side to i3 and keeps the aspect, rounding to the nearest pixel. For
     * example, 4000x3000 with i3 = 1000 gives f = 0.25 and 1000x750. A square uses the width,
     * which gives the same result.
     */
    public static BitmapFactory.Options calculateSampleOptions(int i, int i2, int i3) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        float f;
        if (i <= i2 && i2 > i) {
            f = ((float) i3) / ((float) i2);
        } else {
            f = ((float) i3) / ((float) i);
        }
        options.outWidth = (int) ((((float) i) * f) + 0.5f);
        options.outHeight = (int) ((f * ((float) i2)) + 0.5f);
        return options;
    }

    /**
     * Uses the system display density, not the context's. The result is truncated. For example,
     * density 2.75 gives 5 px for 2 dp.
     */
    public static int dpToPx(Context context, int i) {
        context.getResources();
        return (int) (Resources.getSystem().getDisplayMetrics().density * ((float) i));
    }

    /**
     * Reads the "_data" column of the first row. A null cursor falls back to the URI path. An
     * empty cursor or a missing column throws, and the catch returns the full URI string; the
     * cursor is closed either way.
     */
    public static String getRealPath(Context context, Uri uri) {
        try (Cursor query = context.getContentResolver().query(uri, null, null, null, null)) {
            if (query == null) {
                return uri.getPath();
            }
            query.moveToFirst();
            String string = query.getString(query.getColumnIndex("_data"));
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return uri.toString();
        }
    }

    /**
     * inScaled false keeps the resource at its pixel size, so the tile repeats at that size across
     * a fixed 150x150 bitmap.
     */
    public static Bitmap createTiledBitmap(Activity activity, int i) {
        Paint paint = new Paint();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        paint.setShader(new BitmapShader(BitmapFactory.decodeResource(activity.getResources(), i, options), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap createBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawRect(new Rect(0, 0, 150, 150), paint);
        return createBitmap;
    }

    /**
     * Output height is always i2. For example, a 200x100 bitmap with i = 300 and i2 = 100 is 150
     * tall at width 300, so the width becomes 200.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int i, int i2) {
        if (bitmap == null) {
            return null;
        }
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        // The width shrinks only when the scaled height would exceed the target height
        return Bitmap.createScaledBitmap(bitmap, (int) (height / width * ((float) i) > ((float) i2) ? ((float) i2) * (width / height) : (float) i), (int) ((float) i2), false);
    }

    /**
     * Covers an area i2 wide and i tall (note the order), centered, with the overflow cropped. For
     * example, 100x50 into 100x100 scales by 2 to 200x100, offset x by -50.
     */
    public static Bitmap cropToFill(Bitmap bitmap, int i, int i2) {
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        float max = Math.max(((float) i2) / width, ((float) i) / height);
        float f = width * max;
        float f2 = height * max;
        float f3 = (((float) i2) - f) / 2.0f;
        float f4 = (((float) i) - f2) / 2.0f;
        RectF rectF = new RectF(f3, f4, f + f3, f2 + f4);
        Bitmap createBitmap = Bitmap.createBitmap(i2, i, bitmap.getConfig());
        new Canvas(createBitmap).drawBitmap(bitmap, null, rectF, null);
        return createBitmap;
    }
}
