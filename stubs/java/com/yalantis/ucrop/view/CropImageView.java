// Stand-in for uCrop's crop view (no registry here serves a uCrop with its crop fragment): shows the photo;
// cropAndSaveImage(format, quality, callback) crops it and writes the crop to the output URI. The crop itself is shared with
// the UCropActivity stand-in.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    public Uri inputUri;
    public Uri outputUri;
    /** The chosen rectangle in the upright photo's pixels; null crops the whole frame. */
    public Rect cropRect;

    public CropImageView(Context context) {
        super(context);
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        crop(getContext(), inputUri, outputUri, cropRect, format, quality, callback);
    }

    /**
     * On a worker thread: decodes the input, turns it upright by its EXIF orientation, cuts out the
     * rectangle (the whole frame when null), encodes it in the format and writes it to the output;
     * then calls back on the main thread.
     */
    public static void crop(final Context context, final Uri input, final Uri output, final Rect rect,
                            final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap photo;
                    int rotation;
                    try (InputStream in = context.getContentResolver().openInputStream(input)) {
                        photo = BitmapFactory.decodeStream(in);
                    }
                    if (photo == null) {
                        throw new IOException("Cannot decode " + input);
                    }
                    try (InputStream in = context.getContentResolver().openInputStream(input)) {
                        rotation = new ExifInterface(in).getRotationDegrees();
                    }
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                    }
                    final Rect area = rect != null ? rect : new Rect(0, 0, photo.getWidth(), photo.getHeight());
                    Bitmap cropped = Bitmap.createBitmap(photo, area.left, area.top, area.width(), area.height());
                    try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
                        if (!cropped.compress(format, quality, out)) {
                            throw new IOException("Cannot encode " + output);
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapCropped(output, area.left, area.top, area.width(), area.height());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
