package com.minebex.android.hbautumn.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Size conversion and picture files for the share image.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The folder (ending in a separator) for pictures of the given name, created when missing. */
    public static String getImageDir(String dirName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
        // The result of mkdirs is not checked; the path is returned even if the folder could not
        // be made.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Writes the bitmap as a JPEG; false when the file cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The stream is closed whether compress succeeds, fails or throws.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Write errors are logged and reported as false.
            e.printStackTrace();
            return false;
        }
    }
}
