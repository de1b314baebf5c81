/*
 * Gathers static helpers for the feedback tool: string choices kept in a private preference file,
 * network and screen measures, decoding and capturing pictures, writing a screenshot to a PNG, and
 * submitting feedback. sendFeedback comes last in that path. It reads a saved screenshot file and
 * posts its bytes through FeedbackApi.request to get an upload token. It then posts a form that
 * creates the issue and attaches that token. Network failures there come back as false, not as
 * exceptions.
 */
package com.minebex.android.feedback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.feedback.model.Member;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Collection;

/**
 * Helpers of the feedback tool: saved choices, screen measures, the screenshot file, and the
 * submission of an issue with its picture.
 */
public class FeedbackUtils {
    /**
     * Every preference read and write uses this one private file, so all keys share a single
     * namespace.
     */
    private static final String PREFS = "feedback";

    public static String getPreference(String key, Context context) {
        // Null when the key has never been saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void savePreference(String key, String value, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True only on a connected Wi-Fi network (the tracker is reachable from the office network). */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar height by resource name; gives 0 when no such
        // resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        // Same result as dp2px under another name.
        return dp2px(context, dp);
    }

    /** Decodes the picture scaled down to at most maxHeight pixels high; null if it can't be read. */
    public static Bitmap decodeBitmap(String path, int maxHeight) {
        // An empty path or a non-positive height gives null before the file is touched.
        if (TextUtils.isEmpty(path) || maxHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels; outHeight is not positive
        // when the file can't be read as an image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still leave at least maxHeight rows. A
        // picture 3000 high with maxHeight 800 stops at 2, since 3000/4 = 750 < 800, so the decode
        // is about 1500 high and never below the target.
        while (options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The sampled picture can still be taller than maxHeight, so it is scaled to exactly
        // maxHeight with the width kept in proportion: 1000×1500 becomes 533×800. Multiplying
        // before dividing keeps precision, and the floor of 1 keeps the width from reaching 0.
        if (bitmap != null && bitmap.getHeight() > maxHeight) {
            int width = Math.max(1, bitmap.getWidth() * maxHeight / bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, maxHeight, true);
        }
        return bitmap;
    }

    /** The view as drawn now, strokes included; null when it has no size. */
    public static Bitmap captureView(View view) {
        // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so null
        // is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and its children, as they look now, into a full-color bitmap the size of
        // the view.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the picture as a PNG under external storage; null on failure. */
    public static File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "feedback");
        // The millisecond timestamp gives each capture its own name in the feedback folder.
        File file = new File(dir, "feedback_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            // A missing folder that cannot be created gives null; an existing folder is reused.
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect; a false result from compress
            // gives null.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing does not change the
            // result.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Uploads the picture (if there is one), then creates the issue in the project with the tracker,
     * assigned to the member. True when the issue was created.
     */
    public static Boolean sendFeedback(String imagePath, String token, String title, String content,
                                       int projectId, int trackerId, Member member) {
        // Any exception in the steps below, such as from a null title or a null member, ends in
        // false instead of reaching the caller.
        try {
            String uploadToken = null;
            // A null path, or a path that is not a regular file, skips the upload, and the issue
            // is sent without an attachment.
            File image = imagePath == null ? null : new File(imagePath);
            if (image != null && image.isFile()) {
                // The buffer is sized from the file length. The loop keeps reading because one
                // read may return fewer bytes, and it stops early if the stream ends first.
                byte[] bytes = new byte[(int) image.length()];
                FileInputStream in = new FileInputStream(image);
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                in.close();
                // The file name is URL-encoded into the query, and the body is the raw file bytes.
                String answer = FeedbackApi.request("POST", "/uploads.json?filename=" + URLEncoder.encode(image.getName(), "UTF-8"),
                        token, "application/octet-stream", bytes);
                // A failed upload stops here, so no issue is created without its picture.
                if (answer == null) {
                    return false;
                }
                // The upload answer must hold upload.token; that token, not the bytes, links the
                // file to the issue below.
                JsonObject upload = new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("upload");
                uploadToken = upload.get("token").getAsString();
            }
            StringBuilder form = new StringBuilder();
            // Builds a URL-encoded form with bracketed issue field names; a null description is
            // sent as empty text.
            form.append("issue[project_id]=").append(projectId)
                    .append("&issue[tracker_id]=").append(trackerId)
                    .append("&issue[subject]=").append(URLEncoder.encode(title, "UTF-8"))
                    .append("&issue[description]=").append(URLEncoder.encode(content == null ? "" : content, "UTF-8"))
                    .append("&issue[assigned_to_id]=").append(member.id);
            // Attaches the uploaded file by its token, reusing the file name; the content type is
            // always image/png, whatever the file holds.
            if (uploadToken != null) {
                form.append("&issue[uploads][][token]=").append(URLEncoder.encode(uploadToken, "UTF-8"))
                        .append("&issue[uploads][][filename]=").append(URLEncoder.encode(image.getName(), "UTF-8"))
                        .append("&issue[uploads][][content_type]=image/png");
            }
            String answer = FeedbackApi.request("POST", "/issues.json", token,
                    "application/x-www-form-urlencoded", form.toString().getBytes("UTF-8"));
            // True only on a 2xx answer to the issue post.
            return answer != null;
        } catch (Exception e) {
            return false;
        }
    }
}
