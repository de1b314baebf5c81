/*
 * Writes bitmaps as JPEG files into DCIM/Camera and asks the media scanner to index them. If
 * compressing to that file does not succeed, it falls back to inserting the image straight into
 * MediaStore. saveBitmap only supplies a timestamp name for saveBitmapNamed, which does the work.
 * insertBitmapToMediaStore creates the image row, streams the JPEG into it, then stores a small
 * thumbnail through createThumbnail.
 */
package com.valsaro.minebex.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageSaver {
	/**
	 * 将bitmap图片保存到系统图库或相册
	 */
	public static boolean saveBitmap(Context context, Bitmap bm) {
		long l = System.currentTimeMillis();
		// The file is named by the current epoch milliseconds plus ".jpg", so two calls within the
		// same millisecond would share a name.
		return saveBitmapNamed(context, bm, String.valueOf(l) + ".jpg");
	}

	/**
	 * 以指定的名字保存图片
	 */
	public static boolean saveBitmapNamed(Context context, Bitmap bm, String fileName) {
		// Returns true unless context or bitmap is null, or both the file write and the MediaStore
		// fallback fail. A file write that succeeds returns true without any further check.
		boolean scanResult = true;
		boolean finished = false;
		if (context == null || bm == null) {
			scanResult = false;
		} else {
			OutputStream os = null;
			// Names without either suffix get ".jpg" added, so "pic" becomes "pic.jpg" and
			// "a.webp" becomes "a.webp.jpg".
			if (!fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
				fileName += ".jpg";
			}
			File file = new File(getCameraDirectory(), fileName);
			try {
				os = new FileOutputStream(file);
				// finished holds compress's result. Any exception thrown before it is set leaves
				// it false, which triggers the MediaStore fallback below.
				finished = bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				// 图片保存完成后，扫描文件以便查看到相册中
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				IoUtils.closeQuietly(os);
			}
			if (!finished) {
				Uri imgItemUri = null;
				try {
					// The fallback uses its own timestamp title without an extension and ignores
					// the caller's fileName.
					String name = "bei_bei_" + System.currentTimeMillis();// 不带后缀名
					imgItemUri = ImageSaver.insertBitmapToMediaStore(context.getContentResolver(), bm, name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a null URI counts as failure; the fallback does not check whether the
				// thumbnail was created.
				if (imgItemUri == null) {
					scanResult = false;
				}
			}
		}
		return scanResult;
	}

	public static File getCameraDirectory() {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
				.getAbsolutePath(), "Camera");
		// An existing directory is returned at once. Otherwise mkdirs is attempted and the same
		// path is returned whatever it reports.
		if (file.exists()) {
			return file;
		} else {
			file.mkdirs();
		}
		return file;
	}

	public static Uri insertBitmapToMediaStore(ContentResolver cr, Bitmap bm, String name) {
		Uri uri = null;
		if (bm != null) {
			OutputStream os = null;
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, name);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// DATE_ADDED and DATE_MODIFIED are stored in seconds and DATE_TAKEN in milliseconds,
			// following the units of these MediaStore columns.
			values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
			values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
			values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
			// Height and width columns are filled only on API 16 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				values.put(MediaStore.Images.ImageColumns.HEIGHT, bm.getHeight());
				values.put(MediaStore.Images.ImageColumns.WIDTH, bm.getWidth());
			}
			try {
				uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				os = cr.openOutputStream(uri);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
				// The row id comes from the inserted URI and is used to fetch the mini thumbnail,
				// which is then scaled into a 50x50 micro thumbnail. The result of createThumbnail
				// is not used.
				long id = ContentUris.parseId(uri);
				Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND,
						null);
				createThumbnail(cr, miniThumb, id, 50f, 50f, MediaStore.Images.Thumbnails.MICRO_KIND);
			} catch (Exception e) {
				// Any exception after the insert deletes the row, so a half-written image entry is
				// not left behind, and reports null.
				if (uri != null) {
					cr.delete(uri, null, null);
				}
				uri = null;
			} finally {
				IoUtils.closeQuietly(os);
			}
		}
		return uri;
	}

	private static Bitmap createThumbnail(ContentResolver cr, Bitmap source, long origId, float scaleX,
									float scaleY, int kind) {
		Bitmap bm = null;
		if (source != null) {
			Matrix matrix = new Matrix();
			// The factors make the output exactly scaleX by scaleY pixels. For example, a 512x384
			// source with 50 and 50 gives factors 50/512 and 50/384, and a 50x50 result.
			matrix.setScale(scaleX / source.getWidth(), scaleY / source.getHeight());
			bm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			ContentValues values = new ContentValues(4);
			values.put(MediaStore.Images.Thumbnails.KIND, kind);
			// The original image id is stored in an int-sized value, so it is narrowed from long.
			values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) origId);
			values.put(MediaStore.Images.Thumbnails.HEIGHT, bm.getHeight());
			values.put(MediaStore.Images.Thumbnails.WIDTH, bm.getWidth());
			Uri uri = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
			// When the thumbnail row cannot be created, null is returned and nothing is written.
			if (uri == null) {
				return null;
			} else {
				OutputStream thumbOut = null;
				try {
					thumbOut = cr.openOutputStream(uri);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
				} catch (FileNotFoundException ex) {
					return null;
				} finally {
					IoUtils.closeQuietly(thumbOut);
				}
			}
		}
		return bm;
	}

}
