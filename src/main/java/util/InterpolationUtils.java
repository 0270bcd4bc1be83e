package util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads a photo file's EXIF orientation as CropActivity does.
 */
public final class InterpolationUtils {

    private InterpolationUtils() {
    }

    /**
     * Returns the clockwise rotation, in degrees, that turns the photo upright: orientation 3, 6
     * and 8 give 180, 90 and 270; any other value, or a file that cannot be read, gives 0.
     */
    public static int getExifRotation(String path) {
        // Only an IOException is caught here; any other failure from the reader reaches the
        // caller.
        try {
            // A file without the tag reads as ORIENTATION_NORMAL and so gives 0; mirrored
            // orientations also fall through to 0.
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // An unreadable file only logs its stack trace and is then treated as already upright.
            e.printStackTrace();
            return 0;
        }
    }
}
