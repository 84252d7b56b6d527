/*
 * Returns a mutable ARGB_8888 copy of a decoded bitmap, rotated by 90, 180 or 270 degrees when the
 * file's EXIF orientation tag calls for it.
 */
package evrorel.tebhagu.tlgwedphoto;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ExifRotation {
	/**
	 * Width and height of the last bitmap rotated or copied; each such call overwrites both.
	 */
	static int imageWidth, imageHeight;

	public static Bitmap rotateByExif(File file, Bitmap loadedBitmap) {
		try {
			ExifInterface ei = new ExifInterface(file.getAbsolutePath());
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			// 1 marks an upright image; only larger angles are rotated
			int rotationAngle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotationAngle = 90;
			else
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotationAngle = 180;
			else
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotationAngle = 270;
			else
			if (orientation == ExifInterface.ORIENTATION_NORMAL)
				rotationAngle = 1;
			Matrix matrix = new Matrix();
			imageWidth = loadedBitmap.getWidth();
			imageHeight = loadedBitmap.getHeight();
			// Undefined, flipped or transposed tags leave the angle at 0 and get a plain copy; a
			// 90-degree turn makes a 400x300 bitmap 300x400.
			if (rotationAngle > 1) {
				matrix.preRotate(rotationAngle);
				Bitmap adjustedBitmap = Bitmap.createBitmap(loadedBitmap,
						0, 0, imageWidth, imageHeight,
						matrix, false);
				return adjustedBitmap.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				return loadedBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
		} catch (IOException e) {
			// Unreadable EXIF yields null, not the unrotated bitmap.
			return null;
		}
	}
}
