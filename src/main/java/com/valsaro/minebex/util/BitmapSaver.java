package com.valsaro.minebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valsaro.minebex.utils.DisplayUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把Bitmap保存为文件
 * 
 */
public class BitmapSaver {

    /**
     * Decodes a sampled-down bitmap from a file path or content uri and saves it as JPEG.
     * 
     * @param context
     * @param pathOrUri The path or uri of file
     * @param savePath The path to save the picture to
     * @param isUri
     * @throws FileNotFoundException
     */
	public static void loadAndSaveBitmap(Context context, String pathOrUri, String savePath,
			boolean isUri) throws FileNotFoundException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image bounds so the sample size can be chosen before decoding
		// the pixels.
		options.inJustDecodeBounds = true;
		if (isUri) {
			BitmapFactory.decodeStream(context.getContentResolver()
					.openInputStream(Uri.parse(pathOrUri)), null, options);
		} else {
			BitmapFactory.decodeFile(pathOrUri, options);
		}
		// Sample size targets about 480x800, which keeps the full decode small.
		options.inSampleSize = DisplayUtils.calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		if (isUri) {
			// A uri needs a fresh stream because the first one was consumed by the bounds pass.
			bitmap = BitmapFactory.decodeStream(context.getContentResolver()
					.openInputStream(Uri.parse(pathOrUri)), null, options);
		} else {
			bitmap = BitmapFactory.decodeFile(pathOrUri, options);
		}
		// The save result is ignored; a failed decode gives a null bitmap, and saveBitmap then
		// returns false.
		saveAsJpeg(bitmap, savePath);
	}

    /**
     * 保存为JPEG格式文件
     * @param bitmap 图片
     * @param filePath 文件路径
     * @return true保存成功
     */
    public static boolean saveAsJpeg(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, filePath, CompressFormat.JPEG);
    }

    /**
     * 把Bitmap写入文件
     *
     * @param bitmap         bitmap
     * @param filePath        要保存的文件路径
     * @param compressFormat 压缩格式
     * @return true 成功，false失败
     */
    private static boolean saveBitmap(Bitmap bitmap, String filePath, CompressFormat compressFormat) {
        boolean result = false;
        if (bitmap == null) {
            return result;
        }
        // Parent directories are created only when the path contains a separator; mkdirs failure
        // is not checked.
        if (filePath.contains(File.separator)) {
            File dirsPath = new File(filePath.substring(0, filePath.lastIndexOf(File.separator)));
            if (!dirsPath.exists()) {
                dirsPath.mkdirs();
            }
        } 
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            // Quality 100 has no effect on lossless formats but gives the highest JPEG quality.
            bitmap.compress(compressFormat, 100, fos); // 将图片压缩到流中
            fos.flush();
            fos.close();
            result = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        // True only when compress, flush and close all finished without an exception.
        return result;
    }
}
