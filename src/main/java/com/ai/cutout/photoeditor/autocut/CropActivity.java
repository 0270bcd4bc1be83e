/*
 * Hosts a uCrop crop fragment for an image URI taken from the launching intent, then cuts the
 * person out of the cropped result and hands the cutout to EditAutoEraserActivity. onCreate sets
 * up the progress dialog and the fragment, which writes its output to a fixed cache file.
 * onCropFinish resolves the output URI to a file path, decodes it downsampled and EXIF-rotated
 * into the static currentBitmap, and calls removeBackground. That method runs ML Kit selfie
 * segmentation, turns the confidence mask into transparency, saves the result as a PNG in the
 * cache and starts the editor, leaving currentBitmap and sourceUri set.
 */
package com.ai.cutout.photoeditor.autocut;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.ai.cutout.photoeditor.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import com.yalantis.ucrop.UCropActivity;

import base.BaseActivity;

import app.ads.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.ui.autocut.CropConfirmListener;
import app.ui.autocut.FinishActivityListener;

public class CropActivity extends BaseActivity implements com.yalantis.ucrop.UCropFragmentCallback {
    /**
     * Holds the decoded crop, then holds the cutout once segmentation succeeds.
     */
    public static Bitmap currentBitmap;
    /**
     * File URI of the cropped image, set just before the editor is launched.
     */
    public static Uri sourceUri;
    public ImageView backButton;
    /**
     * Path resolved from the crop output URI in onCropFinish.
     */
    public String imagePath;
    public com.yalantis.ucrop.UCropFragment cropFragment;
    public ImageView doneButton;
    /**
     * Created in onCreate; shown while decoding and segmenting, and dismissed on success or on any
     * failure path.
     */
    public ProgressDialog progressDialog;

    /**
     * Queries the _data column of a content URI and returns the first row's value, or null when
     * the query gives no cursor or no rows. The cursor is closed on every path, and a failing
     * query or a missing column is rethrown after closing.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return path;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return null;
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the size without allocating pixels, then a
     * full pass decodes with a computed sample size, and the result is rotated to match its EXIF
     * orientation.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        int sampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, options);
        boundsStream.close();
        int height = options.outHeight;
        int width = options.outWidth;
        // Example: 3000 tall by 4000 wide gives ratios 3 and 4; the smaller, 3, is kept, and
        // 12,000,000 / 9 = 1,333,333 pixels is within the limit, so the sample size is 3. Images
        // within 1024 on both sides decode at full size.
        if (height > 1024 || width > 1024) {
            int candidate = Math.round(height / 1024.0f);
            int widthRatio = Math.round(width / 1024.0f);
            // Keeping the smaller ratio starts the sample size low, and the loop below only raises
            // it.
            if (candidate >= widthRatio) {
                candidate = widthRatio;
            }
            // Grow the sample size until the decoded image stays within 2 megapixels
            while (true) {
                sampleSize = candidate;
                // A zero ratio (2000 tall by 400 wide gives round 1.95 = 2 and round 0.39 = 0)
                // divides by 0.0f, giving Infinity, so the loop moves on to 1. Likewise 1500 by
                // 1500 starts at 1 with 2,250,000 pixels, which is over the limit, and stops at 2.
                if (((float) (width * height)) / ((float) (sampleSize * sampleSize)) <= 2097152.0f) {
                    break;
                }
                candidate = sampleSize + 1;
            }
        } else {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        // Clearing inJustDecodeBounds makes this pass allocate and decode the pixels.
        options.inJustDecodeBounds = false;
        Bitmap decoded;
        // A second stream is opened because the bounds pass consumed and closed the first one.
        try (InputStream pixelStream = context.getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(pixelStream, null, options);
        }
        // Orientation is read through the URI's path, so uri must be a file URI; any other
        // orientation value returns the bitmap unrotated.
        int orientation = new ExifInterface(uri.getPath()).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
        return orientation == ExifInterface.ORIENTATION_ROTATE_180 ? rotateBitmap(decoded, 180) : orientation == ExifInterface.ORIENTATION_ROTATE_90 ? rotateBitmap(decoded, 90) : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? rotateBitmap(decoded, 270) : decoded;
    }

    /**
     * Returns a rotated, filtered copy made through a matrix and recycles the input, so callers
     * must use only the returned bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

    @Override
    public final void onCropFinish(com.yalantis.ucrop.UCropFragment.UCropResult result) {
        // On success, the output URI is turned into a filesystem path by provider type: document
        // URIs by authority, other content URIs through the _data column, and file URIs through
        // their path.
        if (result.mResultCode == RESULT_OK) {
            final Uri uri = result.mResultData.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (uri != null) {
                String path = null;
                if (!DocumentsContract.isDocumentUri(this, uri)) {
                    if ("content".equalsIgnoreCase(uri.getScheme())) {
                        // Content URIs from that photos authority use their last path segment as
                        // the path; all other content URIs are looked up by _data.
                        path = "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : getDataColumn(this, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        path = uri.getPath();
                    }
                } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // These document ids have the form volume:relative path; only the primary
                    // volume is resolved, joined under getFilesDir().
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = getFilesDir() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // The downloads document id is parsed as a number and appended to the public
                    // downloads URI before the _data lookup; an id that is not numeric throws
                    // NumberFormatException.
                    path = getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids have the form type:id; the type picks the MediaStore
                    // collection and the id is matched against _id.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = getDataColumn(this, contentUri, "_id=?", new String[]{split[1]});
                }
                this.imagePath = path;
                // The dialog stays up through decoding and the asynchronous segmentation, whose
                // callbacks dismiss it.
                progressDialog.show();
                try {
                    // Decoding runs on the main thread; an IOException here dismisses the dialog
                    // and shows a failure toast without segmenting.
                    currentBitmap = decodeSampledBitmap(CropActivity.this, Uri.fromFile(new File(imagePath)));
                    removeBackground();
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(this, "Fail ", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (result.mResultCode == 96) {
            // In this branch the result carries a Throwable under the error key; its message is
            // shown in a long toast, and nothing is shown if the extra is absent.
            Throwable th = (Throwable) result.mResultData.getSerializableExtra("com.yalantis.ucrop.Error");
            if (th != null) {
                Toast.makeText(this, th.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Segments currentBitmap asynchronously. Success builds the cutout and opens the editor, while
     * a failure in the task or in setting it up dismisses the progress dialog and shows a toast;
     * the client is closed in both callbacks.
     */
    public final void removeBackground() {
        try {
            // Copied into a final local so the callback works on the bitmap that was segmented,
            // even after the static field is reassigned.
            final Bitmap bitmap = currentBitmap;
            final Segmenter client = Segmentation.getClient(new SelfieSegmenterOptions.Builder().setDetectorMode(2).build());
            // Rotation 0 is passed because decodeSampledBitmap has already applied the EXIF
            // rotation.
            client.process(InputImage.fromBitmap(bitmap, 0)).addOnSuccessListener(new OnSuccessListener<SegmentationMask>() {
                @Override
                public final void onSuccess(SegmentationMask segmentationMask) {
                    new Canvas();
                    // The buffer holds one float confidence per mask pixel in row order, and
                    // getFloat advances through it, so rows must be the outer loop and columns the
                    // inner one.
                    ByteBuffer buffer = segmentationMask.getBuffer();
                    int width = segmentationMask.getWidth();
                    int height = segmentationMask.getHeight();
                    // Build a mask whose alpha is the inverse of the foreground confidence
                    Bitmap maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            double confidence = buffer.getFloat();
                            // Alpha is 255 times one minus confidence: confidence 1.0 gives 0, 0.0
                            // gives 255, and 0.8 gives (int) 51.0 = 51.
                            maskBitmap.setPixel(x, y, Color.argb((int) ((1.0 - confidence) * 255.0), 0, 0, 0));
                        }
                    }
                    // Rewinding resets the buffer's read position after the full pass.
                    buffer.rewind();
                    // The mask is read; the segmenter, made for this one image, is released.
                    client.close();
                    Bitmap cutoutBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cutoutBitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // DST_OUT keeps destination pixels scaled by one minus the mask's alpha, so
                    // mask alpha 51 leaves about 80% opacity and alpha 255 clears the pixel
                    // entirely.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    // The photo is drawn first as the destination, then the mask erases through it
                    // with the DST_OUT paint.
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                    canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                    paint.setXfermode(null);
                    if (cutoutBitmap != null) {
                        currentBitmap = cutoutBitmap;
                        CropActivity.this.progressDialog.dismiss();
                        if (currentBitmap != null) {
                            // Marks the bitmap as carrying alpha so the PNG keeps its
                            // transparency.
                            currentBitmap.setHasAlpha(true);
                            long currentTimeMillis = System.currentTimeMillis();
                            // The file name is an underscore, the current time in milliseconds and
                            // a dot, with no extension.
                            String fileName = "_" + String.valueOf(currentTimeMillis) + ".";
                            File cutoutDir = new File(getCacheDir(), "Cutouts");
                            // mkdir creates only the single Cutouts folder, which is enough
                            // because the cache directory itself already exists.
                            if (!cutoutDir.exists()) {
                                cutoutDir.mkdir();
                            }
                            try {
                                File cutoutFile = new File(cutoutDir, fileName);
                                try (FileOutputStream fileOutputStream = new FileOutputStream(cutoutFile)) {
                                    // PNG is lossless and stores alpha, so the quality value has
                                    // no effect here.
                                    currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                }
                                // sourceUri points to the cropped file, not the cutout; the editor
                                // receives the cutout path as SELECTED_IMAGE and this URI as the
                                // intent data.
                                sourceUri = Uri.fromFile(new File(imagePath));
                                Intent intent = new Intent(CropActivity.this, EditAutoEraserActivity.class);
                                intent.putExtra("SELECTED_IMAGE", cutoutFile.getAbsolutePath());
                                intent.setData(sourceUri);
                                startActivity(intent);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(CropActivity.this, "Fail ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast toast = Toast.makeText(CropActivity.this, "Please edit photo before save..", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast.makeText(CropActivity.this.getApplicationContext(), "Fail ", Toast.LENGTH_SHORT).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception exc) {
                    // The client is closed here as well, so it is released when segmentation
                    // fails.
                    client.close();
                    CropActivity.this.progressDialog.dismiss();
                    Toast.makeText(CropActivity.this.getApplicationContext(), "Fail ", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches failures thrown before the task is running, such as while building the
            // client or the input image.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Fail ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_function);
        // Created before the fragment is added so onCropFinish can show it; the user cannot cancel
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...!");
        progressDialog.setCancelable(false);
        backButton = findViewById(R.id.dBack);
        doneButton = findViewById(R.id.dDone);
        backButton.setOnClickListener(new FinishActivityListener(this));
        doneButton.setOnClickListener(new CropConfirmListener(this));

        // SELECTED_URI must hold a URI string; Uri.parse throws if the extra is missing.
        String image = getIntent().getStringExtra("SELECTED_URI");
        Uri inputUri = Uri.parse(image);
        // Crop output always goes to the same cache file, overwriting any previous crop.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg"));
        Intent intent = new Intent();
        Bundle cropExtras = new Bundle();
        cropExtras.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
        cropExtras.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
        // The intent only bundles the input and output URIs; its extras become the fragment's
        // arguments and it is never started.
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(cropExtras);
        this.cropFragment = new com.yalantis.ucrop.UCropFragment();
        this.cropFragment.setArguments(intent.getExtras());
        // The fragment reports back through this activity's UCropFragmentCallback methods,
        // onCropFinish and loadingProgress.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, this.cropFragment, "UCropFragment").commit();
        // The bottom ad type comes from the cropbottom preference, which defaults to full.
        AdManager.showAdByType(this, findViewById(R.id.ad_view_crop), AdManager.getInstance(this).prefs.getString("cropbottom", "full"));
    }

    @Override
    public final void loadingProgress() {
        // Rebuilds the options menu each time the crop fragment calls this callback.
        supportInvalidateOptionsMenu();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
