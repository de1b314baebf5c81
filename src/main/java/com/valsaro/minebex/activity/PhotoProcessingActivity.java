/*
 * Lets the user crop an image to a square for use as an avatar. onCreate decodes the source
 * downsampled toward 480x800 and shows it in a ZoomImageView, and setupCropMasks overlays four
 * translucent views that leave a centered square window. The rotate button and text each replace
 * bitmap with a copy turned 90 degrees. Accept cuts the window region out of the view's drawing
 * cache, scales it toward 300x300, writes it as JPEG to avatar.jpg in Consts.TEMP_IMAGE_DIR, and
 * returns "avatar_path" and "bitmapType" with RESULT_OK.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.ZoomImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Router(value = "bx/user/photo_processing", login = true, bundleName = "Compat")
public class PhotoProcessingActivity extends Activity {
    /**
     * Reused by both rotate handlers; setRotate resets the matrix, so each tap turns the current
     * bitmap by exactly 90 more degrees.
     */
    private Matrix rotateMatrix = new Matrix();
    /**
     * The bitmap currently shown; the rotate handlers replace it and onDestroy recycles it.
     */
    private Bitmap bitmap;
    private int rotation = 0;
    private ZoomImageView zoomImageView;

    private View topMask, leftMask, rightMask, bottomMask;
    private int invalidIndex = -1, invalidOffset = -2;

    /**
     * screenHeight excludes the status bar height. setupCropMasks and cropBitmap both derive the
     * window from these values, so the saved region lines up with the visible window.
     */
    private int screenHeight, screenWidth;
    private int statusBarHeight;

    private final int typeAvatar = 1;
    private final int typeAlbum = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_processing);
        setupCropMasks();
        zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
        int bitmapType = getIntent().getIntExtra("bitmapType", -1);
        String path = getIntent().getStringExtra("bitmapUrl");
        // Type 0 reads a content uri; any other type reads the fixed avatar file under
        // Consts.TEMP_IMAGE_DIR.
        if (bitmapType == 0) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // Bounds-only pass; each pass opens a new stream because decoding consumes the one
                // it reads.
                BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)), null, opts);
                opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, 480, 800);// 只显示480,800大小
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)), null, opts);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            //获取路径
            path = Consts.TEMP_IMAGE_DIR + "avatar.jpg";
            //decode,低分辨率
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Bounds-only pass on the file, followed by the sampled decode below.
            BitmapFactory.decodeFile(path, opts);
            opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, 480, 800);// 只显示480,800大小
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, opts);
        }

        zoomImageView.setImageBitmap(bitmap);
        Button acceptBtn = (Button) findViewById(R.id.camera_accept);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The output path is the same file that non-zero types read from, so accepting
                // overwrites that source.
                String imagePath = Consts.TEMP_IMAGE_DIR + "avatar.jpg";
                try {
                    // Creates the parent directory first; failures are only printed, and
                    // saveBitmap then reports them by returning false.
                    if (imagePath.contains(File.separator)) {
                        File floder = new File(imagePath.substring(0, imagePath.lastIndexOf(File.separator)));
                        if (!floder.exists()) {
                            floder.mkdirs();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();//no sd
                }

                File file = new File(imagePath);
                try {
                    if (!file.isDirectory()) {
                        file.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();//no sd
                }
                Bitmap cropBitmap = cropBitmap();
                // When saving fails the activity stays open with no result set.
                boolean ret = saveBitmap(cropBitmap, file);
                if (ret) {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();

                    intent.putExtra("avatar_path", imagePath);
                    intent.putExtra("bitmapType", bitmapType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
        ImageView rotateView = (ImageView) findViewById(R.id.camera_rotate_btn);
        rotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    rotateMatrix.setRotate(90);
                    // Rotating by 90 degrees swaps the dimensions, for example 480x800 becomes
                    // 800x480.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            rotateMatrix, true);
                    zoomImageView.setImageBitmap(bitmap);
                }
            }
        });
        TextView rotateTxt = (TextView) findViewById(R.id.camera_rotate_text);
        rotateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    rotateMatrix.setRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(),
                            rotateMatrix, true);
                    zoomImageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void setupCropMasks() {
        // Status bar height comes from the "status_height" preference rather than from the window.
        statusBarHeight = PreferenceUtils.getInt(this, "status_height");
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout);
        topMask = new View(this); //top mask
        topMask.setBackgroundColor(Color.parseColor("#70444444"));
        topMask.setId(1);
        // Example on a 1080x1920 screen at density 3 with a 60 px status bar: screenHeight is 1860
        // and dip2px(80) is 240, so the window is 840 px square and this mask is 930 - 420 = 510
        // px tall.
        RelativeLayout.LayoutParams tmLP = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2 - (screenWidth - DisplayUtils.dip2px(this, 80)) / 2);
        tmLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        topMask.setLayoutParams(tmLP);
        layout.addView(topMask);

        leftMask = new View(this); //左边
        leftMask.setBackgroundColor(Color.parseColor("#70444444"));
        leftMask.setId(2);
        // Side masks are dip2px(40) wide (120 px in the example) and as tall as the window (840
        // px), leaving 1080 - 240 = 840 px between them.
        RelativeLayout.LayoutParams lLP = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this, 40), screenWidth - DisplayUtils.dip2px(this, 80));
        lLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Id 1 is topMask, so the side masks start where the top mask ends.
        lLP.addRule(RelativeLayout.BELOW, 1);
        leftMask.setLayoutParams(lLP);
        layout.addView(leftMask);

        rightMask = new View(this); //右边
        rightMask.setBackgroundColor(Color.parseColor("#70444444"));
        RelativeLayout.LayoutParams rLP = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this, 40), screenWidth - DisplayUtils.dip2px(this, 80));
        rLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rLP.addRule(RelativeLayout.BELOW, 1);
        rightMask.setLayoutParams(rLP);
        layout.addView(rightMask);

        bottomMask = new View(this); //底端
        bottomMask.setBackgroundColor(Color.parseColor("#70444444"));
        RelativeLayout.LayoutParams bLP = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2 - (screenWidth - DisplayUtils.dip2px(this, 80)) / 2);
        // Id 2 is leftMask, so the bottom mask starts below the window; in the example 510 + 840 +
        // 510 fills all 1860 px.
        bLP.addRule(RelativeLayout.BELOW, 2);
        bottomMask.setLayoutParams(bLP);
        layout.addView(bottomMask);
    }

    /**
     * Writes bmp as 80-quality JPEG and returns false if the file cannot be opened or written.
     */
    private boolean saveBitmap(Bitmap bmp, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (out != null) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 裁剪图片
     */
    public Bitmap cropBitmap() {
        zoomImageView.setDrawingCacheEnabled(true);
        // The crop sits slightly inside the mask window. With the example numbers, x = dip2px(42)
        // = 126, y = 510 + 2 = 512, and the side is 1080 - dip2px(84) = 828 px, compared with a
        // window of 840 px starting at (120, 510).
        Bitmap cbp = Bitmap.createBitmap(
                zoomImageView.getDrawingCache(),
                DisplayUtils.dip2px(this, 42), screenHeight / 2 - (screenWidth - DisplayUtils.dip2px(this, 80)) / 2 + 2,
                screenWidth - DisplayUtils.dip2px(this, 84), screenWidth
                        - DisplayUtils.dip2px(this, 84));
        zoomImageView.setDrawingCacheEnabled(false);
        // Round-trips the crop through JPEG bytes so it can be decoded again with an inSampleSize
        // aimed at 300x300.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        cbp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = DisplayUtils.calculateInSampleSize(opts, 300, 300);// 生成300，300大小
        opts.inJustDecodeBounds = false;
        cbp = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);

        return cbp;
    }

    @Override
    protected void onDestroy() {

        // Releases the shown bitmap's pixels before the activity is torn down.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

}
