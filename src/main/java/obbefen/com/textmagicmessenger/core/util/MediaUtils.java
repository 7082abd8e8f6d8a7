/*
 * Corrects the stored rotation of an image behind a content Uri. The orientation is read from EXIF
 * data, with the MediaStore orientation column as a fallback, and turned into degrees. The decoded
 * bitmap is rotated by that amount and written back over the same Uri as JPEG.
 */
package obbefen.com.textmagicmessenger.core.util;

import androidx.exifinterface.media.ExifInterface;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtils {

	private MediaUtils() {
	}

	public static void fixRotation(Context context, Uri uri) {
		int rotationDegrees = getOrientationDegrees(getOrientation(context, uri));
		try {
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
			bitmap = rotateBitmap(bitmap, rotationDegrees);

			try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
				// Quality 100 is the highest JPEG setting; any failure while decoding, rotating or
				// writing is only printed and is not passed to the caller.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}

	public static int getOrientation(Context context, Uri uri) {
		int orientation = 1;

		try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
			ExifInterface exifInterface = new ExifInterface(inputStream);
			if (exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
				try {
					orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
				} catch (NumberFormatException e) {
					orientation = 1;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// An EXIF value of 0 means undefined, so the MediaStore degrees column is tried next; 90,
		// 180 or 270 map to EXIF 6, 3 or 8, and anything else stays 0.
		if (orientation == 0) {
			String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
			try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					int degrees = cursor.getInt(0);
					orientation = degrees == 90 ? ExifInterface.ORIENTATION_ROTATE_90
							: degrees == 180 ? ExifInterface.ORIENTATION_ROTATE_180
							: degrees == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The result is never 0, because undefined becomes 1, the EXIF value for no rotation.
		if (orientation == 0) { orientation = 1; }
		return orientation;
	}

	public static int getOrientationDegrees(int orientation) {
		switch (orientation) {
			case 6: {
				return 90;
			}
			case 3: {
				return 180;
			}
			case 8: {
				return 270;
			}
			// Mirrored EXIF values such as 2, 4, 5 and 7 also land here, so only plain rotations
			// are corrected.
			default: return 0;
		}
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
