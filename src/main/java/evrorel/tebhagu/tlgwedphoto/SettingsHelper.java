package evrorel.tebhagu.tlgwedphoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sizing and orientation helpers for the editor's photo and frame.
 */
public class SettingsHelper {

    /**
     * The largest size with the source's proportions that fits in maxWidth by maxHeight, as "w"
     * and "h". A 640 by 640 source in a 1080 by 1500 area gives 1080 by 1080.
     */
    public static HashMap<String, Integer> fitSize(int srcWidth, int srcHeight, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / srcWidth, (float) maxHeight / srcHeight);
        HashMap<String, Integer> size = new HashMap<String, Integer>();
        size.put("w", Math.round(srcWidth * scale));
        size.put("h", Math.round(srcHeight * scale));
        return size;
    }

    /**
     * The file's EXIF orientation as 90, 180 or 270 for the rotated ones, 1 for a horizontal flip,
     * 2 for a vertical flip and 0 otherwise.
     */
    public static int readOrientation(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return 1;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 2;
            default:
                return 0;
        }
    }

    public static Bitmap flipBitmap(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
