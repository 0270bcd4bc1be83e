// Stand-in for ML Kit's selfie segmenter com.google.mlkit.vision.segmentation.Segmenter (no model can
// run here). It works from the image's own pixels: the mean colour of the outermost rows and columns
// is taken as the background, and each pixel's foreground confidence grows with its colour distance
// from it (0 up to LOW, 1 from HIGH, linear between). The work runs on a worker thread; the task
// calls its listeners on the main looper.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Segmenter {
    /** RGB distances (of at most 441) below which a pixel is background, above which foreground. */
    private static final float LOW = 32f;
    private static final float HIGH = 96f;

    public final SelfieSegmenterOptions options;

    Segmenter(SelfieSegmenterOptions options) {
        this.options = options;
    }

    public Task<SegmentationMask> process(final InputImage image) {
        final Task<SegmentationMask> task = new Task<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.setResult(segment(image));
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        }).start();
        return task;
    }

    /** Releases the segmenter; the stand-in holds no model, so there is nothing to free. */
    public void close() {
    }

    static SegmentationMask segment(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(image.getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0, green = 0, blue = 0, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                    int c = pixels[y * width + x];
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    count++;
                }
            }
        }
        float bgRed = (float) red / count, bgGreen = (float) green / count, bgBlue = (float) blue / count;
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int c : pixels) {
            float dr = ((c >> 16) & 0xff) - bgRed, dg = ((c >> 8) & 0xff) - bgGreen, db = (c & 0xff) - bgBlue;
            float distance = (float) Math.sqrt(dr * dr + dg * dg + db * db);
            buffer.putFloat(Math.max(0f, Math.min(1f, (distance - LOW) / (HIGH - LOW))));
        }
        buffer.rewind();
        return new SegmentationMask(buffer, width, height);
    }
}
