/*
 * Builds, saves and encodes share posters. createQrCode renders a ZXing QR matrix to a bitmap and
 * can center a logo on it. savePoster writes a bitmap to a JPEG whose name hashes the poster url
 * and cache key, and toBase64DataUri shrinks and compresses a bitmap into a base64 data string.
 * The file helpers share one directory chosen by getPosterDirectory, and cleanPosterCache wipes it
 * when it grows too large. startTiming and stopTiming share a static start time, so each stop
 * reports the time since the latest start.
 */
package com.valsaro.minebex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享海报相关的工具方法
 */

public class PosterUtils {

    /**
     * Returns the absolute path of the written JPEG, or null if any file step throws; an existing
     * file with the same hashed name is overwritten, so one url and cache key pair maps to one
     * poster file.
     */
    public static String savePoster(Context context, Bitmap bitmap, WeexPosterParams posterParams) {
        File posterfile;
        try {
            String posterPath = buildPosterFileName(context, posterParams);
            posterfile = new File(posterPath);
            // Parent directories are created only when the file is new, and createNewFile makes
            // the file exist before the stream opens.
            if (!posterfile.exists()) {
                posterfile.getParentFile().mkdirs();
                posterfile.createNewFile();
            }
            FileOutputStream bitmapWriter = new FileOutputStream(posterfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapWriter);
            bitmapWriter.flush();
            bitmapWriter.close();
            return posterfile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param content 二维码要承载的内容
     * @param logoResId logo 的res id，如果为0则不显示logo
     */
    public static Bitmap createQrCode(String content, int qrCodeSize, int logoResId) {
        Bitmap bitmap = null;
        try {
            // Level H is ZXing's highest error correction level, which lets the code stay readable
            // when overlayLogo covers its center; a zero margin makes the matrix fill the whole
            // requested size.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 纠错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 白色边的宽度，可选范围[0~4]
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix bitMatrix =
                    new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrCodeSize, qrCodeSize, hints);
            // Pixels are filled row by row at index y * size + x, so for size 400 the module at x
            // 3, y 2 lands at 803; set modules become black, others white.
            int[] pixels = new int[qrCodeSize * qrCodeSize];
            for (int y = 0; y < qrCodeSize; y++) {
                for (int x = 0; x < qrCodeSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrCodeSize + x] = Color.BLACK;
                    } else {
                        pixels[y * qrCodeSize + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(qrCodeSize, qrCodeSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrCodeSize, 0, 0, qrCodeSize, qrCodeSize);
            // A logoResId of 0 skips the logo; if ZXing throws WriterException the method returns
            // null, since bitmap is still unset.
            if (logoResId != 0) {
                // Logo
                Bitmap logo =
                        BitmapFactory.decodeResource(AppContext.get().getResources(), logoResId);
                bitmap = overlayLogo(bitmap, logo);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when the QR bitmap is missing or has zero size, and the QR bitmap itself when
     * the logo is missing or has zero size; otherwise returns a new bitmap with the logo centered.
     */
    private static Bitmap overlayLogo(Bitmap qrCode, Bitmap logo) {
        Bitmap bitmapMerge = null;
        if (qrCode == null) {
            return bitmapMerge;
        }
        if (logo == null) {
            return qrCode;
        }
        int qrCodeBitmapWidth = qrCode.getWidth();
        int bitmapBitmapHeight = qrCode.getHeight();
        int logoBitmapWidth = logo.getWidth();
        int logoBitmapHeight = logo.getHeight();
        if (qrCodeBitmapWidth == 0 || bitmapBitmapHeight == 0) {
            return bitmapMerge;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrCode;
        }
        // The logo is scaled to one fifth of the QR width, keeping its aspect ratio; for a 500 px
        // code and a 200 px logo the factor is 0.5, giving a 100 px logo.
        float scaleLogo = (qrCodeBitmapWidth * 1.0f / 5) / logoBitmapWidth;
        bitmapMerge = Bitmap.createBitmap(qrCodeBitmapWidth, bitmapBitmapHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmapMerge);
            canvas.drawBitmap(qrCode, 0, 0, null);
            // Scaling about the center and then drawing the logo centered in unscaled coordinates
            // keeps the logo's center at the bitmap center while shrinking it around that point.
            canvas.scale(scaleLogo, scaleLogo, qrCodeBitmapWidth / 2, bitmapBitmapHeight / 2);
            // 画logo
            canvas.drawBitmap(logo, (qrCodeBitmapWidth - logoBitmapWidth) / 2,
                    (bitmapBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmapMerge;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return null;
    }

    /**
     * The name is a digest of url plus cacheKey with a .jpg suffix, appended directly to the
     * directory, which already ends in a slash; the elapsed time is logged.
     */
    public static String buildPosterFileName(Context context, WeexPosterParams posterParams) {
        long startTime = System.currentTimeMillis();
        String posterDir = getPosterDirectory(context);
        String weex_source = posterParams.url;
        String cache_key = posterParams.cacheKey;
        String posterFileName =
                posterDir + SecurityUtils.digest((weex_source + cache_key).getBytes()) + ".jpg";
        Log.e("PosterUtils", System.currentTimeMillis() - startTime + "ms");
        return posterFileName;
    }

    /**
     * Uses external storage when it is mounted, under its canonical path plus
     * /sdcard/share/poster/, and otherwise the app's internal files directory plus /share/poster/;
     * returns null if getting the canonical path throws.
     */
    private static String getPosterDirectory(Context context) {
        String posterDir = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                posterDir =
                        Environment.getExternalStorageDirectory().getCanonicalPath() + "/sdcard/"
                                + "share" + "/poster/";
            } else {
                posterDir =
                        context.getApplicationContext().getFilesDir().getAbsolutePath() + "/share"
                                + "/poster/";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return posterDir;
    }

    /**
     * Deletes the whole poster directory once its total size exceeds 10 MB (10 * 1024 * 1024 =
     * 10485760 bytes) or when cleanSnapshot is 1; a missing directory is left alone.
     */
    public static void cleanPosterCache(Context context, WeexPosterParams posterParams) {
        String posterDir = getPosterDirectory(context);
        File file = new File(posterDir);
        if (!file.exists()) return;
        long posterSize = getFolderSize(file);
        if (posterSize > 1024 * 1024 * 10 || posterParams.cleanSnapshot == 1) {
            deleteRecursive(file);
            Log.e("PosterUtils", "开始删除");
        }
    }

    /**
     * Deletes children depth first because a directory must be empty before it can be deleted;
     * stops and returns false at the first failed deletion, leaving the rest in place.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Sums file lengths recursively; a plain file returns its own length, and a directory whose
     * listing is null counts as zero.
     */
    public static long getFolderSize(File folder) {
        int length = 0;
        if (!folder.isDirectory()) {
            length += folder.length();
        } else if (folder.listFiles() != null) {
            for (File child : folder.listFiles()) {
                if (!child.isDirectory()) {
                    length += child.length();
                } else {
                    length += getFolderSize(child);
                }
            }
        }
        return length;
    }

    /**
     * Bitmap 转 base64 字符串
     * 
     * @param params
     */
    public static String toBase64DataUri(Bitmap bitmap, WeexPosterParams params) {
        // Returns null for a null bitmap or if any step throws. The result wraps the JPEG bytes as
        // a data URI string. The image is re-encoded at a smaller width when imageWidth is
        // positive, and recompressed when the bitmap is large.
        if (bitmap == null) return null;
        String base64Data = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // The bitmap is decoded again toward half of imageWidth; with imageWidth 300 the
            // target is 150, so a 1080 px wide image decodes with a sample size of 4, giving 270
            // px.
            if (params.imageWidth > 0) {
                bitmap = decodeSampledBitmap(byteArrayOutputStream.toByteArray(),
                        params.imageWidth / 2);
                byteArrayOutputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            }

            // The check compares the bitmap's in-memory pixel byte count, not the JPEG size,
            // against imageQuality in KB; a 270 x 480 ARGB_8888 bitmap is 518400 bytes, or 506 KB,
            // which is above the default 70, so it is recompressed.
            if (bitmap.getByteCount() / 1024 > params.imageQuality) {
                byteArrayOutputStream = compressToSize(bitmap, params.imageQuality);
            }
            base64Data =
                    "data:image/png;base64," + Base64.encodeToString(
                            byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

            Log.e("PosterUtils", "base64：" + base64Data.getBytes().length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Data;
    }


    /**
     * 图片压缩到指定大小以下
     * 
     * @param bitmap 原图Bitmap
     * @param reqSize 最大KB数
     * @return
     */
    static ByteArrayOutputStream compressToSize(Bitmap bitmap, int reqSize) {
        // Starts at quality 80 and, while the output is over reqSize KB, re-encodes and lowers
        // quality by 10; the first loop pass repeats quality 80, and the last encode is at 10,
        // after which the loop stops even if the result is still too large.
        int quality = 80;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        while (stream.toByteArray().length / 1024 > reqSize) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            if (quality > 10) {
                quality -= 10;
            } else {
                break;
            }
        }
        Log.e("PosterUtils", "compress：" + stream.toByteArray().length);
        return stream;
    }

    /**
     * The first pass reads only the image bounds, the sample size is then picked from the width,
     * and the second pass decodes the pixels for real.
     */
    public static Bitmap decodeSampledBitmap(byte[] bytes, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Height is read but not used. The factor doubles while half the width divided by it exceeds
     * reqWidth; width 1080 and reqWidth 150 give 540 > 150, then 270 > 150, then 135 stops, so the
     * result is 4. Widths at or below reqWidth keep 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth) {
            final int halfKey = width / 2;
            while ((halfKey / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * These are shared by startTiming and stopTiming across all callers, so overlapping timings
     * overwrite each other's start.
     */
    private static long startTime;
    private static long endTime;

    public static void startTiming() {
        startTime = System.currentTimeMillis();
    }

    public static void stopTiming() {
        endTime = System.currentTimeMillis();
        Log.e("PosterUtils", "cost:" + (endTime - startTime));
    }
}
