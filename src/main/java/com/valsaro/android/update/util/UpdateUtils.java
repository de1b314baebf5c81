/*
 * Picks the folder that downloaded update packages are written to, opens a package file for
 * reading by other users when asked, and computes MD5 sums of strings, byte arrays and files as
 * lowercase hex strings.
 */
package com.valsaro.android.update.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File helpers of the update download: where packages go, their permissions and MD5 sums. */
public class UpdateUtils {
    private static final String DOWNLOAD_DIR = "download/.hbupdate";

    /** The download folder: external storage when mounted (isSd[0] true), else the app's files. */
    public static File getDownloadDir(Context context, boolean[] isSd) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                dir = new File(external, DOWNLOAD_DIR);
                // An existing or newly made folder on external storage wins; if mkdirs fails, the
                // code falls through to internal storage.
                if (dir.exists() || dir.mkdirs()) {
                    isSd[0] = true;
                    return dir;
                }
            }
        }
        // isSd needs at least one element; callers read from it which storage the folder is on.
        isSd[0] = false;
        dir = new File(context.getFilesDir(), DOWNLOAD_DIR);
        // The internal folder is returned whether or not mkdirs succeeds.
        dir.mkdirs();
        return dir;
    }

    /** Makes the file readable by others when the mode asks for it (the installer reads it). */
    @SuppressWarnings("deprecation")
    public static boolean setFilePermissionsFromMode(String path, int mode) {
        File file = new File(path);
        // The false flag grants read to every user, not only the owner; without the mode bit the
        // method only reports whether the file exists.
        if ((mode & Context.MODE_WORLD_READABLE) != 0) {
            return file.setReadable(true, false);
        }
        return file.exists();
    }

    public static String getMD5(String text) {
        // The bytes come from the platform default charset; a null text gives null rather than an
        // exception.
        return text == null ? null : getMD5(text.getBytes());
    }

    public static String getMD5(byte[] data) {
        MessageDigest md = md5();
        md.update(data);
        return hex(md.digest());
    }

    public static String getFileMD5(File file) {
        MessageDigest md = md5();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            // Reads in 8 KB chunks, so a large package is never held whole in memory; any
            // IOException, a missing file included, gives null.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return hex(md.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this only fires on a
            // runtime without it.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking to an unsigned value and padding to two digits gives exactly two characters
            // per byte: byte -1 gives "ff" and 10 gives "0a", so a 16-byte digest gives 32
            // characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
