/*
 * Lets the user mark up a screenshot and pass the result to the feedback screen. onCreate reads
 * the screenshot path from the intent, and loadImage decodes it off the main thread and sizes the
 * PaintAbleImageView to the bitmap. Tapping next captures the view, saves the capture in the
 * background and starts FeedbackActivity for result 1001 with the file path. A RESULT_OK return
 * deletes that file and closes this screen; editedImagePath is kept in the instance state so this
 * still works after recreation.
 */
package com.minebex.android.feedback.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minebex.android.feedback.R;
import com.minebex.android.feedback.util.FeedbackUtils;
import com.minebex.android.feedback.widget.LoadingDialog;
import com.minebex.android.feedback.widget.PaintAbleImageView;

import java.io.File;

/**
 * 截图编辑页面
 */
public class SnapImageEditActivity extends AppCompatActivity implements View.OnClickListener {

    private PaintAbleImageView imageView;
    private String imagePath;
    private LoadingDialog loadingDialog;
    /**
     * Absolute path of the last file written by saveImageAndFeedback; onActivityResult deletes it.
     */
    private String editedImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snap_shot_layout_activity);
        imageView = (PaintAbleImageView) findViewById(R.id.image_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        imagePath = getIntent().getStringExtra("snap_shot_path_key");
        loadImage();
        loadingDialog = new LoadingDialog(this, "正在生成图片");
        // A saved path is adopted only when non-empty; otherwise the field stays null.
        if (savedInstanceState != null) {
            String eip = savedInstanceState.getString("edit_image_path");
            if (!TextUtils.isEmpty(eip)) {
                editedImagePath = eip;
            }
        }
    }

    private void loadImage() {
        // Without read permission the file cannot be decoded, so the screen shows a hint and
        // closes instead of waiting for a grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请授予存储权限", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    // Height cap is the screen height less the status bar and 50dp in total, e.g.
                    // a 1920px screen with a 72px status bar at density 3 gives 1920 - 72 - 132 -
                    // 18 = 1698.
                    int maxHeight = FeedbackUtils.getScreenHeight(SnapImageEditActivity.this)
                            - FeedbackUtils.getStatusBarHeight(SnapImageEditActivity.this)
                            - FeedbackUtils.dp2px(SnapImageEditActivity.this, 44)
                            - FeedbackUtils.dp2px(SnapImageEditActivity.this, 6);
                    return FeedbackUtils.decodeBitmap(imagePath, maxHeight);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    if (bitmap == null) {
                        Toast.makeText(SnapImageEditActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 获取ImageView上的layout参数
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // 修改参数
                        lp.width = bitmap.getWidth();
                        // Gives the view the bitmap's exact pixel size so touch coordinates line
                        // up with bitmap pixels, which the mosaic sampling in PaintAbleImageView
                        // relies on; the cast above needs the view's parent to be a LinearLayout.
                        lp.height = bitmap.getHeight();
                        imageView.setLayoutParams(lp); // 使设置好的布局参数应用到控件中
                        imageView.requestLayout();
                        imageView.setImageBitmap(bitmap);
                        FeedbackUtils.showToast(SnapImageEditActivity.this, "可以在图片上涂鸦标记问题");
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_next) {
            saveImageAndFeedback();
        }
    }

    private void saveImageAndFeedback() {
        // On success the file path goes to FeedbackActivity; on a failed save only a toast appears
        // and the user stays here.
        AsyncTask<Bitmap, Void, File> task = new AsyncTask<Bitmap, Void, File>() {
            @Override
            protected File doInBackground(Bitmap... bitmaps) {
                return FeedbackUtils.saveBitmap(bitmaps[0]);
            }

            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected void onPostExecute(File file) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (file == null || !file.exists()) {
                    FeedbackUtils.showToast(SnapImageEditActivity.this, "保存图片失败");
                } else {
                    Intent intent = new Intent(SnapImageEditActivity.this, FeedbackActivity.class);
                    // Recorded before FeedbackActivity starts so the result handler knows which
                    // file to delete.
                    editedImagePath = file.getAbsolutePath();
                    intent.putExtra("image_path_key", editedImagePath);
                    startActivityForResult(intent, 1001);
                }
            }
        };
        // The view, strokes included, is captured here on the main thread; only the resulting
        // bitmap reaches the background task.
        Bitmap bm = FeedbackUtils.captureView(imageView);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bm);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("edit_image_path", editedImagePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 1001 with a recorded path deletes the file and
        // closes; a cancelled return keeps the user here and the file on disk.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(editedImagePath)) {
                try {
                    File file = new File(editedImagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left showing, such as one from a save still in progress.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
