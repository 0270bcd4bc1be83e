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
import android.view.ViewGroup;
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

/**
 * Hosts the crop fragment, then cuts the person out of the cropped image with selfie segmentation
 * and opens the eraser screen with the result.
 */
public class CropActivity extends BaseActivity implements com.yalantis.ucrop.c_2 {
    /**
     * Static so the next activity can reach the cutout; it holds the bitmap for as long as the
     * process lives.
     */
    public static Bitmap currentBitmap;
    public static Uri sourceUri;
    public ImageView backButton;
    public String imagePath;
    public com.yalantis.ucrop.a_2 cropFragment;
    public ImageView doneButton;
    public ProgressDialog progressDialog;

    /**
     * Reads the "_data" file path of the first row for the URI; returns null when the query
     * returns no cursor or no rows, and always closes the cursor.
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
                String string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                cursor.close();
                return string;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            // Closes the cursor and rethrows, so any query failure still reaches the caller.
            throw th;
        }
        return null;
    }

    /**
     * Decodes the image at a reduced size so that at most about 2 MP are kept, then applies its
     * EXIF rotation.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {
        int sampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream openInputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(openInputStream, null, options);
        openInputStream.close();
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > 1024 || width > 1024) {
            // Starts from the smaller of the two height/1024 and width/1024 ratios. For example,
            // 4000x3000 gives ratios 4 and 3, so it starts at 3: 12,000,000/9 is about 1.33 MP,
            // which is within 2,097,152 pixels, so the sample size is 3.
            int round = Math.round(((float) height) / 1024.0f);
            int round2 = Math.round(((float) width) / 1024.0f);
            if (round >= round2) {
                round = round2;
            }
            // Grow the sample size until the decoded image stays within 2 megapixels
            while (true) {
                sampleSize = round;
                if (((float) (width * height)) / ((float) (sampleSize * sampleSize)) <= 2097152.0f) {
                    break;
                }
                round = sampleSize + 1;
            }
        } else {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap decodeStream;
        try (InputStream pixelStream = context.getContentResolver().openInputStream(uri)) {
            decodeStream = BitmapFactory.decodeStream(pixelStream, null, options);
        }
        // ExifInterface reads uri.getPath(), so it needs a file URI; orientation values 3, 6 and 8
        // map to rotations of 180, 90 and 270 degrees, and any other value leaves the bitmap as
        // decoded.
        int attributeInt = new ExifInterface(uri.getPath()).getAttributeInt("Orientation", 1);
        return attributeInt == 3 ? rotateBitmap(decodeStream, 180) : attributeInt == 6 ? rotateBitmap(decodeStream, 90) : attributeInt == 8 ? rotateBitmap(decodeStream, 270) : decodeStream;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Recycles the source, so callers must not use the bitmap they passed in after this call.
        bitmap.recycle();
        return createBitmap;
    }

    @Override
    public final void a(com.yalantis.ucrop.a_2.c_2 result) {
        if (result.a == -1) {
            Intent intent = result.b;
            final Uri uri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            if (uri != null) {
                String path = null;
                // Resolves the output URI to a file path by provider: external storage documents,
                // downloads, media documents, plain content and file URIs. Any other authority
                // leaves the path null.
                if (!DocumentsContract.isDocumentUri(this, uri)) {
                    if ("content".equalsIgnoreCase(uri.getScheme())) {
                        path = "com.google.android.apps.photos.content".equals(uri.getAuthority()) ? uri.getLastPathSegment() : getDataColumn(this, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        path = uri.getPath();
                    }
                } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        // A "primary" storage document id is split as "primary:relative/path", and
                        // the relative path is resolved under this app's files directory.
                        path = getFilesDir() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    path = getDataColumn(this, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split2[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // An unrecognised media type leaves contentUri null, and that null is passed
                    // straight into the query.
                    path = getDataColumn(this, contentUri, "_id=?", new String[]{split2[1]});
                }
                this.imagePath = path;
                progressDialog.show();
                try {
                    // imagePath must not be null here; new File(null) throws NullPointerException,
                    // which the IOException catch does not handle.
                    currentBitmap = decodeSampledBitmap(CropActivity.this, Uri.fromFile(new File(imagePath)));
                    removeBackground();
                } catch (IOException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(this, "Fail ", 0).show();
                }
            }
        } else if (result.a == 96) {
            Throwable th = (Throwable) result.b.getSerializableExtra("com.yalantis.ucrop.Error");
            if (th != null) {
                Toast.makeText(this, th.getMessage(), 1).show();
            }
        }
    }

    public final void removeBackground() {
        try {
            final Bitmap bitmap = currentBitmap;
            // Detector mode 2 is passed as an unexplained number to the segmenter options builder.
            final Segmenter client = Segmentation.getClient(new SelfieSegmenterOptions.Builder().setDetectorMode(2).build());
            // Rotation 0 is passed because decodeSampledBitmap has already applied the EXIF
            // rotation.
            client.process(InputImage.fromBitmap(bitmap, 0)).addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object obj) {
                    Bitmap bitmap2;
                    SegmentationMask segmentationMask = (SegmentationMask) obj;
                    new Canvas();
                    ByteBuffer buffer = segmentationMask.getBuffer();
                    int width = segmentationMask.getWidth();
                    int height = segmentationMask.getHeight();
                    // Build a mask whose alpha is the inverse of the foreground confidence
                    Bitmap maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            double d = buffer.getFloat();
                            // The loop reads floats in row-major order, which must match the mask
                            // buffer layout.
                            maskBitmap.setPixel(x, y, Color.argb((int) ((1.0 - d) * 255.0), 0, 0, 0));
                        }
                    }
                    // Rewinds the buffer so it can be read again from the start.
                    buffer.rewind();
                    // The mask is read; the segmenter, made for this one image, is released.
                    client.close();
                    Bitmap bitmap3 = bitmap;
                    Bitmap cutoutBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cutoutBitmap);
                    Paint paint = new Paint(1);
                    // DST_OUT removes the destination where the mask is opaque, so background
                    // pixels become transparent and confident foreground pixels stay.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    canvas.drawBitmap(bitmap3, 0.0f, 0.0f, null);
                    canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, paint);
                    paint.setXfermode(null);
                    if (cutoutBitmap != null) {
                        bitmap2 = cutoutBitmap;
                        currentBitmap = bitmap2;
                    } else {
                        bitmap2 = null;
                    }
                    if (bitmap2 != null) {
                        CropActivity.this.progressDialog.dismiss();
                        CropActivity cropActivity = CropActivity.this;
                        Bitmap bitmap4 = currentBitmap;
                        if (bitmap4 != null) {
                            bitmap4.setHasAlpha(true);
                            long currentTimeMillis = System.currentTimeMillis();
                            // The file name has no extension; it is unique by millisecond
                            // timestamp, and its PNG content is set by compress below.
                            String fileName = "_" + String.valueOf(currentTimeMillis) + ".";
                            File file = new File(cropActivity.getCacheDir(), "Cutouts");
                            // mkdir creates only the last folder; the cache directory already
                            // exists as its parent.
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            try {
                                File file2 = new File(file, fileName);
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                                    bitmap4.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                }
                                // The source URI points at the uncropped file path; it is passed
                                // on as intent data alongside the cutout path.
                                sourceUri = Uri.fromFile(new File(imagePath));
                                currentBitmap = bitmap4;
                                Intent intent = new Intent(CropActivity.this, EditAutoEraserActivity.class);
                                intent.putExtra("SELECTED_IMAGE", file2.getAbsolutePath());
                                intent.setData(sourceUri);
                                cropActivity.startActivity(intent);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(cropActivity, "Fail ", 0).show();
                            }
                        } else {
                            Toast toast = Toast.makeText(cropActivity, "Please edit photo before save..", 0);
                            toast.setGravity(16, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast.makeText(CropActivity.this.getApplicationContext(), "Fail ", 0).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(Exception exc) {
                    client.close();
                    Context context = CropActivity.this;
                    CropActivity.this.progressDialog.dismiss();
                    Toast.makeText(context.getApplicationContext(), "Fail ", 0).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Fail ", 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop_function);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...!");
        progressDialog.setCancelable(false);
        backButton = (ImageView) findViewById(R.id.dBack);
        doneButton = (ImageView) findViewById(R.id.dDone);
        backButton.setOnClickListener(new FinishActivityListener(this));
        doneButton.setOnClickListener(new CropConfirmListener(this));

        // The "SELECTED_URI" extra is required; Uri.parse throws on null.
        String image = getIntent().getStringExtra("SELECTED_URI");
        Uri selected_uri = Uri.parse(image);
        // The crop output is always written to the same cache file, so each new crop overwrites
        // the previous one.
        Uri mydestinationuri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg"));
        Intent intent = new Intent();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("com.yalantis.ucrop.InputUri", selected_uri);
        bundle2.putParcelable("com.yalantis.ucrop.OutputUri", mydestinationuri);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle2);
        Bundle extras = intent.getExtras();
        com.yalantis.ucrop.a_2 fragment = new com.yalantis.ucrop.a_2();
        fragment.setArguments(extras);
        this.cropFragment = fragment;
        // The crop fragment is embedded directly in this activity rather than launched as
        // UCropActivity; the intent is built only to carry the input and output URIs as the
        // fragment's arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, this.cropFragment, "UCropFragment").commit();
        // Uses the "cropbottom" preference as the ad type, defaulting to "full".
        AdManager.showAdByType(this, (ViewGroup) findViewById(R.id.ad_view_crop), AdManager.getInstance(this).prefs.getString("cropbottom", "full"));
    }

    @Override
    public final void e() {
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
