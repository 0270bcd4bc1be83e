package com.ai.cutout.photoeditor.filters;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The test picture: two colour halves side by side, so it has saturation, contrast and an edge. */
final class FiltersPictures {

    private FiltersPictures() {
    }

    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                // Edge between columns 19 and 20; left red 170, right red 70. Tests sample x 10
                // and 30, away from the edge.
                b.setPixel(x, y, x < 20 ? Color.rgb(170, 110, 60) : Color.rgb(70, 120, 170));
            }
        }
        return b;
    }

    static float luminance(int c) {
        // Weights sum to 1, so a grey pixel keeps its level; the left colour gives about 119.1.
        return 0.2125f * Color.red(c) + 0.7154f * Color.green(c) + 0.0721f * Color.blue(c);
    }

    /** Runs the main looper until the condition holds (the work runs on a worker), at most 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            // Lets results posted to the main looper run; without it the condition never turns
            // true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
