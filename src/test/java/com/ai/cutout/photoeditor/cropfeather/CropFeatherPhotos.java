package com.ai.cutout.photoeditor.cropfeather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The test photo (a red disc on a blue ground), files of it, and looper waits. */
final class CropFeatherPhotos {
    /**
     * Both are opaque. isRed passes RED (red 229 > 180, blue 53 < 100) and fails BLUE (red 21).
     */
    static final int RED = 0xFFE53935;
    static final int BLUE = 0xFF1565C0;

    private CropFeatherPhotos() {
    }

    /** A red disc of radius min(w, h) * 5 / 16 centred on a blue ground, or on nothing. */
    static Bitmap photo(int width, int height, boolean withGround) {
        // ARGB_8888 keeps alpha, so without the ground everything outside the disc is transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (withGround) {
            canvas.drawColor(BLUE);
        }
        Paint paint = new Paint();
        paint.setColor(RED);
        // For 200 x 160 the radius is 160 * 5 / 16 = 50.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) * 5 / 16f, paint);
        return bitmap;
    }

    static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy at 95, which is why isRed checks ranges instead of exact colours.
            bitmap.compress(format, 95, out);
        }
        return file;
    }

    static boolean isRed(int color) {
        return Color.alpha(color) == 255 && Color.red(color) > 180 && Color.blue(color) < 100;
    }

    /** Runs the main looper until the condition holds (the work runs on worker threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails the test after 20 s instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs the callbacks posted to the main thread, then sleeps so worker threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
