/*
 * Decodes barcodes from bitmaps queued in CameraFeed and returns the first non-empty text to the
 * calling activity. onResume sets scanning and posts pollFrames to the main-thread handler. Each
 * run takes at most one frame, shows it in the preview and decodes it with the shared
 * MultiFormatReader. It then either finishes with the text or posts itself again after
 * FRAME_INTERVAL. onPause clears the flag and removes the pending callback, so polling stops while
 * the screen is not in front. The layout is built in code, and its tips come from ScanTipsConfig.
 */
package com.valsaro.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valsaro.minebex.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screen: a dark preview with a framed guide and tips, reading the frames of the camera
 * (CameraFeed) with ZXing. The first code found is returned to the caller in the "result" extra.
 */
public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "result";
    /**
     * Delay in milliseconds before the next poll when no code was found, so an empty queue is
     * checked five times a second.
     */
    private static final long FRAME_INTERVAL = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private ImageView previewView;
    /**
     * Guards pollFrames. A run that was posted before onPause or handleDecode returns without
     * reading a frame once this is false.
     */
    private boolean scanning;

    private final Runnable pollFrames = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            Bitmap frame = CameraFeed.next();
            // An empty queue gives null. The loop then only waits for the next tick.
            if (frame != null) {
                previewView.setImageBitmap(frame);
                String text = decode(frame);
                // decode returns null on failure, and empty text is treated the same way, so only
                // non-empty text ends the scan.
                if (!TextUtils.isEmpty(text)) {
                    handleDecode(text);
                    // Returning without posting again ends the loop, since handleDecode has
                    // already called finish.
                    return;
                }
            }
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // decodeWithState reuses the hints already set, so they are set once here and kept for
        // every frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        setContentView(buildContent());
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        previewView = new ImageView(this);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout guiderParent = new FrameLayout(this);
        root.addView(guiderParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout guider = new LinearLayout(this);
        guider.setId(R.id.qr_guider);
        guider.setOrientation(LinearLayout.VERTICAL);
        guider.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 240 dp to pixels, e.g. 480 px at density 2.0. The 2 dp border stroke below is
        // converted the same way.
        int frameSize = (int) (240 * getResources().getDisplayMetrics().density);
        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
        frame.setBackground(border);
        guider.addView(frame, new LinearLayout.LayoutParams(frameSize, frameSize));
        // ScanTipsConfig's ids stay 0 until setTips runs, and 0 is taken to mean no tip, so the
        // image view is left out.
        if (ScanTipsConfig.getTipsImageRes() != 0) {
            ImageView tipsImage = new ImageView(this);
            tipsImage.setImageResource(ScanTipsConfig.getTipsImageRes());
            guider.addView(tipsImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tips = new TextView(this);
        tips.setTextColor(Color.WHITE);
        tips.setTextSize(14);
        tips.setGravity(Gravity.CENTER);
        if (ScanTipsConfig.getTipsTextRes() != 0) {
            tips.setText(ScanTipsConfig.getTipsTextRes());
        }
        guider.addView(tips, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        guiderParent.addView(guider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        // Posting rather than calling run means the first poll happens on the next pass of the
        // main loop.
        handler.post(pollFrames);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        // Removing the callback drops a repost that is still pending. Without it, a quick onResume
        // could start a second polling chain alongside the first.
        handler.removeCallbacks(pollFrames);
    }

    /** Reads a barcode from the frame; null when there is none. */
    public String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel, read with a stride equal to the width. A 640x480 frame needs
        // 307200 ints.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after a success and after a failure alike, so the next frame starts from a
            // reset reader.
            reader.reset();
        }
    }

    /** Returns the scanned text to the caller and closes the scanner. */
    protected void handleDecode(String text) {
        // Cleared before finish so that any poll still queued returns at once.
        scanning = false;
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
