/*
 * Shows a caller-supplied bitmap in a dialog and lets the user save it to the device's image
 * gallery or hand it to weixinListener. The caller sets the bitmap and both listeners through
 * setters before showing the dialog. The preview is a downscaled copy, while saving and sharing
 * use the original bitmap. Saving checks the storage write permission and, if it is missing,
 * requests it with code 0 and carries on in onRequestPermissionsResult or offers the settings
 * screen. A successful save inserts the image into MediaStore, turns the returned content URI into
 * a file path, reports that path to saveListener and dismisses the dialog.
 */
package com.minebex.common.share.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.minebex.common.share.R;
import com.minebex.common.share.core.BitmapCallback;
import com.minebex.common.share.core.ShareCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class SavePictureToLocalDialogFragment extends DialogFragment implements View.OnClickListener {

    private Bitmap bitmap;
    /**
     * 保存图片到本地监听
     */
    private ShareCallback saveListener;
    /**
     * 生成bitmap监听
     */
    private BitmapCallback weixinListener;

    /**
     * Requested with request code 0, the only code onRequestPermissionsResult handles.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public SavePictureToLocalDialogFragment() {
        // Set in the constructor so the no-title style applies before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.SaveImageDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_save_picture_to_local, container,
                false);

        ImageView iv_picture = (ImageView) rootView.findViewById(R.id.iv_picture);
        ImageView iv_cancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
        View ll_share_to_weixin = rootView.findViewById(R.id.ll_share_to_weixin);
        View ll_share_to_download = rootView.findViewById(R.id.ll_share_to_download);

        iv_picture.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        ll_share_to_weixin.setOnClickListener(this);
        ll_share_to_download.setOnClickListener(this);

        // Without a bitmap no preview is set, and onResume then closes the dialog.
        if (bitmap != null) {
            // The preview is 60% of the screen width, so a 1080 px screen gives 648 px; 640 px is
            // used if the metrics give zero or less.
            int widthPixels = (int) (0.6 * getResources().getDisplayMetrics().widthPixels);
            if (widthPixels <= 0) {
                widthPixels = 640;
            }

            Bitmap scaleBitmap = scaleBitmap(bitmap, widthPixels);
            iv_picture.setImageBitmap(scaleBitmap);
        }
        return rootView;
    }


    /**
     * Scales both axes by newWidth/width so the aspect ratio is kept: a 1080x1920 bitmap with
     * newWidth 648 gets scale 0.6 and becomes 648x1152, filtered.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = ((float)newWidth) / width;
        float scaleHeight = scaleWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bitmap exists only in a field set by setBitmap, so a fragment recreated by the
        // system has none and closes itself here.
        if (bitmap == null) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel is reported only when the user cancels the dialog.
        if (saveListener != null) {
            saveListener.onCancel();
        }
    }

    public void setSaveListener(ShareCallback saveListener) {
        this.saveListener = saveListener;
    }

    public void setWeixinListener(BitmapCallback weixinListener) {
        this.weixinListener = weixinListener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment owns the bitmap and recycles it here, so nothing handed the bitmap may draw
        // or share it after the fragment is destroyed.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            dismiss();
            if (saveListener != null) {
                saveListener.onFinish();
            }
            return;
        }
        // Tapping the preview and tapping the download item both save. If permission is already
        // granted the save runs at once; otherwise it continues in onRequestPermissionsResult.
        // onStart is reported in both cases.
        if (v.getId() == R.id.iv_picture || v.getId() == R.id.ll_share_to_download) {
            int saveCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
            if (saveCheck == PackageManager.PERMISSION_GRANTED) {
                saveBitmapToGallery(bitmap);
            } else {
                requestPermissions(storagePermissions, 0);
            }
            if (saveListener != null) {
                saveListener.onStart();
            }
            return;
        }

        if (v.getId() == R.id.ll_share_to_weixin) {
            if (weixinListener != null) {
                // The listener receives the original bitmap, not the preview copy, and receives it
                // before the dialog is dismissed.
                weixinListener.onBitmapReady(bitmap);
            }
            dismiss();
        }

    }

    /**
     * Inserts the bitmap into the MediaStore images table, titled with the current time in
     * milliseconds. Does nothing if the fragment is not attached to an activity.
     */
    void saveBitmapToGallery(Bitmap bitmap) {
        if (getActivity() == null) {
            return;
        }
        String timeStamp = System.currentTimeMillis() + "";
        String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                bitmap, timeStamp, "description");

        // A null or empty result means the insert failed: a toast is shown, onError is reported
        // and the dialog stays open.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getActivity(), "图片保存到相册失败", Toast.LENGTH_SHORT).show();
            if (saveListener != null) {
                saveListener.onError(new RuntimeException("MediaStore.Images.Media" +
                        ".insertImage()返回了空字符串"));
            }
            return;
        }
        String filePath = resolveImagePath(path, getActivity());
        if (saveListener != null) {
            saveListener.onSuccess(filePath);
        }
        Toast.makeText(getActivity(), "已保存到相册", Toast.LENGTH_SHORT).show();
        // Asks the media scanner to scan the external storage root so that gallery apps show the
        // new image.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" +
                        Environment.getExternalStorageDirectory())));

        dismiss();
    }


    /**
     * Shown after the storage permission is denied. It cannot be cancelled by the back key or an
     * outside tap. The positive button opens the system list of installed applications, and the
     * negative button only closes the dialog.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("权限申请")
                .setCancelable(false)
                .setMessage(getString(R.string.string_permission_external_storage))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0:
                // An empty results array, which the platform can deliver when a request is
                // interrupted, counts as denied, and so does any result for the single permission
                // other than granted.
                boolean granted = false;
                if (grantResults.length > 0 && grantResults[0] == PackageManager
                        .PERMISSION_GRANTED) {
                    granted = true;
                }
                if (granted) {
                    saveBitmapToGallery(bitmap);
                } else {
                    showPermissionDialog();
                }
                break;
        }
    }


    /**
     * Looks the path up in two steps. It reads the first column of the first row for uri and keeps
     * the text after the last colon as an image id ("image:42" gives "42"; with no colon the whole
     * string is kept). It then reads the DATA column of the images row with that _ID. Returns null
     * if either query gives no cursor.
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        String filePath = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();
            cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            if (cursor != null) {
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Reads the DATA column of the row that insertImage created. When isEmuiDevice is true, the
     * path comes from getPathFromUri instead and this cursor is not read.
     */
    public String resolveImagePath(String savedImageURL, Activity activity) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(Uri.parse(savedImageURL), proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        if (isEmuiDevice()) {
            return getPathFromUri(activity, Uri.parse(savedImageURL));
        } else {
            return cursor.getString(column_index);
        }

    }

    /**
     * 判断是否为华为手机
     */
    private boolean isEmuiDevice() {
        // True when build.prop contains any of these three keys, whatever their values; if the
        // file cannot be read, the IOException is logged and false is returned.
        try {
            BuildPropReader buildPropReader = BuildPropReader.getInstance();
            if (buildPropReader.hasProperty("ro.build.version.emui")
                    || buildPropReader.hasProperty("ro.build.hw_emui_api_level")
                    || buildPropReader.hasProperty("ro.confg.hw_systemversion")) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads the system build.prop into a Properties object; each getInstance call reads the file
     * again.
     */
    private static final class BuildPropReader {

        private final Properties props;

        private BuildPropReader() throws IOException {
            props = new Properties();
            File file = new File(Environment.getRootDirectory(), "build.prop");
            props.load(new FileInputStream(file));
        }

        /**
         * Checks only that the key is present, so a key with an empty value still counts.
         */
        public boolean hasProperty(Object key) {
            return props.containsKey(key);
        }


        public static BuildPropReader getInstance() throws IOException {
            return new BuildPropReader();
        }
    }


}
