/*
 * Loads, scales, rotates and saves Android bitmaps from content or file URIs, and builds the image
 * URL strings used elsewhere. The decode paths open a file descriptor through the application's
 * content resolver and read only the bounds first. They pick an inSampleSize from those bounds,
 * then decode fully and close the descriptor. The orientation comes from the media store row when
 * there is one, otherwise from the file's EXIF tag, and the decoded bitmap is then rotated by it.
 * Failures are logged through L; a decode that yields no bitmap is reported as
 * FileNotFoundException.
 */
package com.edu.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import com.edu.android.common.BaseApplication;
import com.edu.android.common.BaseRuntime;
import com.edu.android.common.DeviceConfig;
import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.dataSource.BaseDatasource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

	private static final String PREFIX_DRAWABLE_ID = "drawableId://";

	/**
	 * Creates the folder under the device store directory on every call if it is not there, so
	 * callers can write into the returned path at once.
	 */
	public static String getBitmapCompressDirectory() {
		return getDirectory(DeviceConfig.getInstance().getStoreDir()
				+ "/bitmap_compress");
	}

	private static String getDirectory(String directory) {
		FileUtils.mkdirIfNeed(new File(directory));
		return directory;
	}

	/**
	 * Writes the bitmap as a JPEG file and opens it as a stream.
	 * 
	 * @param mBitmap
	 * @return
	 * @throws FileNotFoundException
	 */
	public static InputStream bitmapToInputStream(Context c, Bitmap mBitmap)
			throws FileNotFoundException {

		// The name is the current time in milliseconds, so two calls within the same millisecond
		// resolve to the same file.
		File file = new File(getBitmapCompressDirectory(),
				System.currentTimeMillis() + ".jpg");

		FileOutputStream fos = new FileOutputStream(file);

		try {
			// Quality 100 is the highest JPEG quality, so the file size depends only on the
			// bitmap's content and dimensions.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				L.e("ImageUtils", e);
			}
		}

		// The stream is already closed here, so file.length() reports the full written size.
		L.d("ImageUtils",
				"after compress image size is " + (file.length() / 1024.0)
						/ 1024.0 + "mb");

		return c.getContentResolver().openInputStream(Uri.fromFile(file));
	}

	public static Bitmap compressImage(Bitmap bmpSource, int reqHeight,
			int reqWidth) {

		Matrix matrix = new Matrix();

		// A resize happens only when a side is larger than the bigger of the two requested sizes.
		int length = reqHeight > reqWidth ? reqHeight : reqWidth;

		if (bmpSource.getHeight() > length || bmpSource.getWidth() > length) {

			float scaleHeight = ((float) reqHeight) / bmpSource.getHeight();
			float scaleWidth = ((float) reqWidth) / bmpSource.getWidth();

			// The smaller ratio keeps both sides within the request: a 2000 wide, 1000 high source
			// with 800 by 800 gives 0.4 and 0.8, so 0.4 and an 800 by 400 result.
			float scale = scaleHeight > scaleWidth ? scaleWidth : scaleHeight;

			matrix.postScale(scale, scale);

			bmpSource = Bitmap.createBitmap(bmpSource, 0, 0,
					bmpSource.getWidth(), bmpSource.getHeight(), matrix, true);
		}

		// When no side exceeds the limit, the same bitmap object is returned unchanged.
		return bmpSource;
	}

	public static Bitmap decodeBitmap(Uri imgUri, int height, int width)
			throws FileNotFoundException {
		// Passes true, so both the requested height and the requested width limit the sample size.
		return decodeBitmap(imgUri, height, width, true);
	}

	public static Bitmap decodeBitmap(Uri imgUri, int height, int width,
			boolean bRestrictBoth) throws FileNotFoundException {
		float srcHeight;
		float srcWidth;

		// The media store orientation comes first. -1 means the query gave no cursor or no row, and only
		// then is EXIF read from the URI path.
		int orientation = getImageDegree(BaseApplication.getInstance(), imgUri);

		if (orientation == -1) {
			orientation = getExifDegree(imgUri.getPath());
		}

		L.d("ImageUtils", " uri is " + imgUri + ". rotate is  " + orientation);

		ParcelFileDescriptor pfd = BaseApplication.getInstance()
				.getContentResolver().openFileDescriptor(imgUri, "r");
		FileDescriptor fds = pfd.getFileDescriptor();

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fds, null, options);

		// a rotated image swaps its height and width
		if (orientation == 90 || orientation == 270) {
			srcHeight = options.outWidth;
			srcWidth = options.outHeight;
		} else {
			srcHeight = options.outHeight;
			srcWidth = options.outWidth;
		}

		int scale = 1;

		if (width > 0 && height > 0) {

			int heightScale = (int) Math.ceil(srcHeight / height);
			int widthScale = (int) Math.ceil(srcWidth / width);

			// Example after a 90 degree swap, with 4000 high and 3000 wide: a request of 800 by
			// 600 gives heightScale 5 and widthScale 5, so 5. With bRestrictBoth false and a
			// request of 800 by 1000, the smaller of 5 and 3 is 3. The 1024 limit gives
			// ceil(3.9)=4, so the scale is 4.
			if (bRestrictBoth) {
				scale = Math.max(heightScale, widthScale);
			} else {
				int restrictPixels = (int) Math
						.max(Math.ceil(srcHeight / 1024f),
								Math.ceil(srcWidth / 1024f));
				scale = Math.max(Math.min(heightScale, widthScale),
						restrictPixels);
			}

		} else {
			// With only one requested size above zero, that side alone sets the scale.
			if (width <= 0) {
				scale = (int) Math.ceil(srcHeight / height);
			}
			if (height <= 0) {
				scale = (int) Math.ceil(srcWidth / width);
			}
		}
		// BitmapFactory rounds inSampleSize down to a power of two, so 3 or 5 decode at a factor
		// of 2 or 4.
		scale = scale < 1 ? 1 : scale;

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap src = BitmapFactory.decodeFileDescriptor(fds, null, options);
		// The descriptor is closed right after the second decode.
		closeQuietly(pfd);

		if (src == null) {
			throw new FileNotFoundException();
		}

		L.d("ImageUtils", "decode bitmap " + height + "*" + width + " : "
				+ src.getWidth() + "*" + src.getHeight());

		// Rotation runs on the sampled bitmap, so its cost scales with the reduced size.
		src = rotate(src, orientation);

		return src;
	}

	public static Bitmap decodeBitmapWithMaxHeight(Uri imgUri,
			int maxHeight) throws FileNotFoundException {
		// A width of 0 selects the height-only branch of decodeBitmap.
		return decodeBitmap(imgUri, maxHeight, 0);
	}

	public static Bitmap decodeBitmapWithMaxWidth(Uri imgUri, int maxWidth)
			throws FileNotFoundException {
		// A height of 0 selects the width-only branch of decodeBitmap.
		return decodeBitmap(imgUri, 0, maxWidth);
	}

	public static String drawableUrl(int drawable) {
		return PREFIX_DRAWABLE_ID + drawable;
	}

	public static Bitmap getBitmapFromFileDescriptor(
			FileDescriptor fileDescriptor) throws FileNotFoundException {
		return getBitmapFromFileDescriptor(fileDescriptor, -1);
	}

	public static Bitmap getBitmapFromFileDescriptor(
			FileDescriptor fileDescriptor, int mediumSize)
			throws FileNotFoundException {

		// Any negative size, as passed by the one-argument overload, falls back to the stored
		// screen height.
		if (mediumSize < 0) {
			mediumSize = BaseDatasource.getInstance().getPrefStore()
					.getScreenHeight();
		}

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

		// Both operands are int, so the division truncates before floor. 4000 by 3000 with a size
		// of 1000 gives 4 and 3, and the smaller value 3 becomes the sample size.
		int w = (int) Math.floor(options.outWidth / mediumSize);
		int h = (int) Math.floor(options.outHeight / mediumSize);

		// A result of 0, when the image is smaller than the size, is treated by BitmapFactory as
		// 1.
		options.inSampleSize = Math.min(w, h);

		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor,
				null, options);

		if (bitmap == null) {
			throw new FileNotFoundException();
		}

		// After a full decode the out fields hold the decoded size, so this compares the sampled
		// bitmap. compressImage then fits it inside a mediumSize square.
		if ((options.outHeight > mediumSize) || (options.outWidth > mediumSize)) {
			bitmap = ImageUtils.compressImage(bitmap, mediumSize, mediumSize);
		}

		return bitmap;
	}

	public static Bitmap getBitmapFromUri(Uri photoUri)
			throws FileNotFoundException {
		return getBitmapFromUri(photoUri, -1);
	}

	public static Bitmap getBitmapFromUri(Uri photoUri, int mediumSize)
			throws FileNotFoundException {

		final ParcelFileDescriptor pfd = BaseApplication.getInstance()
				.getContentResolver().openFileDescriptor(photoUri, "r");
		final FileDescriptor fileDescriptor = pfd.getFileDescriptor();

		try {
			return getBitmapFromFileDescriptor(fileDescriptor, mediumSize);
		} finally {
			// Closing in finally releases the descriptor even when decoding throws.
			closeQuietly(pfd);
		}
	}

	private static void closeQuietly(ParcelFileDescriptor pfd) {
		try {
			pfd.close();
		} catch (IOException e) {
			L.e("ImageUtils", e);
		}
	}

	/**
	 * Maps EXIF orientation codes given as text to a clockwise angle: "3" and "4" become 180, "5"
	 * and "6" become 90, "7" and "8" become 270. Null or any other text becomes 0, and surrounding
	 * spaces are trimmed.
	 */
	private static float getDegree(String degree) {
		float rotate = 0;
		if (degree != null) {
			final String trimDegree = degree.trim();
			if (trimDegree.equals("3") || trimDegree.equals("4")) {
				rotate += 180;
			}

			if (trimDegree.equals("5") || trimDegree.equals("6")) {
				rotate += 90;
			}
			if (trimDegree.equals("7") || trimDegree.equals("8")) {
				rotate += 270;
			}
		}

		return rotate;
	}

	public static int getExifDegree(String filepath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			// A missing tag reads as 1, the normal orientation, which maps to 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
				case ExifInterface.ORIENTATION_UNDEFINED:

					break;
                case ExifInterface.ORIENTATION_ROTATE_90:

					degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:

					degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:

					degree = 270;
                    break;

                // Mirrored codes map to the rotation part alone. A horizontal flip gives 0,
                // vertical gives 180, transpose 90 and transverse 270, and no mirroring is
                // applied.
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:

					break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					degree = 180;

                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
					degree = 90;

                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
					degree = 270;

                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:

                    break;
			}
		} catch (IOException e) {
			L.e("ImageUtils", e);
		}
		return degree;
	}

	public static String getExifOrientation(String filepath) {

		String orientation = "1";

		try {
			ExifInterface exif = new ExifInterface(filepath);

			// Returns the raw tag text, which the ExifInterface API gives as null when the tag is
			// absent. "1" is kept only when an exception is thrown.
			orientation = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);

		} catch (Exception e) {
			L.e("ImageUtils", e);
		}

		return orientation;
	}

	public static int getImageDegree(Context context, Uri contentUri) {

		// The query runs through the current activity's content resolver.
		BaseCommonActivity mContext = BaseRuntime
				.getInstance().getCurrentActivity();

		String[] proj = { MediaColumns.ORIENTATION, MediaColumns.DATA };

		Cursor cursor = mContext.getContentResolver().query(contentUri, proj,
				null, null, null);

		// -1 is returned when there is no cursor or no row. Otherwise the orientation column of the
		// first row is returned.
		if (cursor == null) {

			return -1;
		}

		if (!cursor.moveToFirst()) {
			cursor.close();
			return -1;
		}

		String path = cursor.getString(1);
		// Column 0 is the orientation in degrees from the media store row. Column 1, the file
		// path, is read only for the debug log.
		int colIndex = cursor.getInt(0);
		cursor.close();

		L.d("ImageUtils", " uri is " + contentUri + ". path is  " + path
				+ ". orientation is " + colIndex);

		return colIndex;
	}

	public static String getImageUrlFromLocalUri(Uri imgUri, int height,
			int width, boolean bMustFull) {

		return String.format("local://%s_%d*_%d_%b", imgUri.toString(), width,
				height, bMustFull);
	}

	public static String getLocalImagePath(Context context, Uri uri) {

		String[] filePathColumn = { MediaColumns.DATA };

		String imgPath = "";

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(uri, filePathColumn,
					null, null, null);

			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaColumns.DATA);

			// When there is no cursor or no row, the exception is caught and logged at debug
			// level, and the empty string is returned.
			cursor.moveToFirst();

			imgPath = cursor.getString(columnIndex);

		} catch (Exception e) {
			L.d("ImageUtils", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return imgPath;
	}

	public static Bitmap rotate(Bitmap src, float degrees) {
		int w = src.getWidth();
		int h = src.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);

		// createBitmap with the rotation matrix returns a new bitmap whose bounds fit the turned
		// image, with filtering on. The source is left unchanged.
		return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
	}

	public static Bitmap rotate(Bitmap bm, String rotate) {
		// Takes an EXIF orientation code as text, such as "6" for 90 degrees, not an angle.
		return rotate(bm, getDegree(rotate));
	}

	public static InputStream uri2InputStream(Context c, Uri uri)
			throws FileNotFoundException {
		return c.getContentResolver().openInputStream(uri);
	}

}
