/*
 * Static helpers used by the share code. It shows toasts through one reused Toast, finds the
 * current Application by reflection, compresses bitmaps to JPEG or PNG byte arrays, checks for
 * null, posts ShareEvent on the default EventBus and copies text to the clipboard. The
 * size-bounded compressors scale a copy of the bitmap, compress it and shrink it by a fixed factor
 * until the byte count fits under a limit.
 */
package com.minebex.common.share.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.event.ShareEvent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;

public final class ShareUtils {
    /**
     * One Toast is reused, so a new message replaces the text of the one shown instead of queueing
     * another.
     */
    private static Toast toast;

    public static void showToast(Context context, CharSequence text) {
        // Null or empty text is ignored. A null context falls back to the reflected Application,
        // and if that is also null nothing is shown.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (null == context) {
            //hack
            context = currentApplication();
        }

        if (null == context) {
            return;
        }

        // The application context keeps the cached Toast from holding an Activity.
        final Context app = context.getApplicationContext();

        if (toast == null) {
            toast = Toast.makeText(app, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToastRes(Context context, int textId) {
        // A zero id is skipped. context must be non-null here because getString is called on it
        // before showToast's fallback can apply.
        if (0 == textId) {
            return;
        }
        showToast(context, context.getString(textId));
    }

    //通过Activity Thread直接获取到Application
    public static Application currentApplication() {
        // Returns null and prints the stack trace when ActivityThread.currentApplication cannot be
        // reached by reflection.
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getMethod("currentApplication");
            application = (Application) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return application;
    }

    /**
     * @param bitmap  用来压缩到byte[]的bitmap
     * @param recycle 是否在压缩后recycle bitmap
     */
    public static byte[] compressToJpeg(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 90; when recycle is true the caller must not use the bitmap afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将图片不断地缩小，直到jpg压缩结果不超过限制
     */
    public static byte[] compressToJpegLimit(Bitmap bitmap) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();

        // The first pass does not recycle, because scaling to the same size can return the
        // caller's bitmap itself. Each loop pass scales the original to 80% of the last size and
        // recycles only that copy. E.g. 1000x800 at 700000 bytes tries 800x640, then 640x512,
        // until the result is at most 500000 bytes.
        byte[] compressed = compressToJpeg(Bitmap.createScaledBitmap(bitmap,
            origWidth, origHeight, true), false);
        final int MAX_SIZE = 500_000;

        while (compressed.length > MAX_SIZE) {
            origWidth = (int) (origWidth * 0.8);
            origHeight = (int) (origHeight * 0.8);
            compressed = compressToJpeg(Bitmap.createScaledBitmap(bitmap,
                origWidth, origHeight, true), true);
        }
        return compressed;
    }

    /**
     * 将图片不断地缩小，直到png压缩结果不超过限制
     *
     * @return 缩略图
     */
    public static byte[] compressToPngLimit(Bitmap bitmap) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        final int THUMB_SIZE = 400;
        // The longest side is capped at 400 first, e.g. 1200x900 with scale 1/3 becomes 400x300;
        // the compound assignment truncates the float product to int. The loop then shrinks by 90%
        // steps until the PNG is at most 128000 bytes.
        if (Math.max(origWidth, origHeight) > THUMB_SIZE) {
            final float scale = THUMB_SIZE / (float) Math.max(origWidth, origHeight);//倍数
            origWidth *= scale;
            origHeight *= scale;
        }
        byte[] compressed = compressToPng(Bitmap.createScaledBitmap(bitmap,
            origWidth, origHeight, true), false);
        final int MAX_SIZE = 128_000;
        while (compressed.length > MAX_SIZE) {
            origWidth = (int) (origWidth * 0.9);
            origHeight = (int) (origHeight * 0.9);

            compressed = compressToPng(Bitmap.createScaledBitmap(bitmap,
                origWidth, origHeight, true), true);
        }
        return compressed;
    }

    /**
     * @return 缩略图
     */
    public static byte[] compressToThumbnail(Bitmap bitmap) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        final int THUMB_SIZE = 150;
        // Same scheme with a 150-pixel cap, 80% steps and a 32000-byte limit; e.g. 600x300 starts
        // at 150x75.
        if (Math.max(origWidth, origHeight) > THUMB_SIZE) {
            float scale = THUMB_SIZE / (float) Math.max(origWidth, origHeight);//倍数
            origWidth *= scale;
            origHeight *= scale;
        }
        byte[] compressed = compressToPng(Bitmap.createScaledBitmap(bitmap,
            origWidth, origHeight, true), false);
        final int MAX_SIZE = 32_000;
        while (compressed.length > MAX_SIZE) {
            origWidth = (int) (origWidth * 0.8);
            origHeight = (int) (origHeight * 0.8);
            compressed = compressToPng(Bitmap.createScaledBitmap(bitmap,
                origWidth, origHeight, true), true);
        }
        return compressed;
    }

    public static <T> T requireNonNull(T obj, Object message) {
        // Throws NullPointerException with String.valueOf(message) as its text, so a null message
        // gives "null".
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static void postShareEvent(int duration, ShareContent shareContent, String tag) {
        // Uses the content's tag when the content and tag are present, else posts the event
        // without it; the tag argument goes to setTag either way.
        if (shareContent != null && !TextUtils.isEmpty(shareContent.tag)) {
            de.greenrobot.event.EventBus.getDefault().post(new ShareEvent(duration, shareContent.tag).setTag(tag));
        } else {
            de.greenrobot.event.EventBus.getDefault().post(new ShareEvent(duration).setTag(tag));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String text, String label) {
        // Older devices use the text-only clipboard, which takes no label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }
}
