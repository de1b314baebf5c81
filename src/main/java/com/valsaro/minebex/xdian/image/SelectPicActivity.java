/*
 * Lets the user pick images from an album grid or from a camera shot, and returns the chosen paths
 * to the caller through setResult. Intent extras decide single or multi pick, the limit, and
 * whether the last-used bucket opens first. selectedUrls is the shared selection: it is filled
 * from the intent, from saved state and from EventBus events delivered on the main thread. Album
 * and camera access go through SelectPicPermissions, which calls back into showAlbumList or
 * openCamera once permission is held. Results from the camera (1001) and from a crop step (1003)
 * arrive in onActivityResult and end the activity.
 */
package com.valsaro.minebex.xdian.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.FragmentLauncher;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 选择图片
 * 支持摄像头拍摄／源文件夹浏览的方式进行图片选择
 *
 */
@PageTag("图片选择")
@Router(value = "bx/base/select_image", bundleName = "Compat", isPublic = false)
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current picks as absolute paths; in single-pick mode it holds at most one entry. It is
     * written to saved state so the selection survives recreation.
     */
    public ArrayList<String> selectedUrls = new ArrayList<String>();

    private TextView titleView;
    private boolean multiPick = false;

    private FragmentLauncher fragmentSwitcher;
    /**
     * The camera app is told to write its photo here, and the path is read back when request 1001
     * returns, so it is also kept in saved state.
     */
    private File outputFile;
    private boolean showLastBucket;
    private int hasSelectCount = 0;
    /**
     * Limit used only in multi-pick. It stays 0 when the extra is missing, which makes
     * isSelectionFull true before anything is picked.
     */
    private int maxSelectCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.compat_activity_select_pic);
        mActionBar.setTitle((CharSequence) null);
        // These extras come as ints, where 1 means on. Multi-pick defaults to off and opening the
        // last bucket defaults to on.
        multiPick = HBRouter.getInt(getIntent().getExtras(), "select_multi_pick", 0) == 1;
        showLastBucket = HBRouter.getInt(getIntent().getExtras(), "select_last_bucket", 1) == 1;
        if (isMultiPick()) {
            hasSelectCount = HBRouter.getInt(getIntent().getExtras(), "has_select_count", 0);
            maxSelectCount = HBRouter.getInt(getIntent().getExtras(), "max_select_count", 0);
        }

        // Paths preselected by the caller; an empty or absent list leaves the selection empty.
        List<String> selectedFilePaths = getIntent().getStringArrayListExtra("select_urls");
        if (selectedFilePaths != null && !selectedFilePaths.isEmpty()) {
            selectedUrls.clear();
            selectedUrls.addAll(selectedFilePaths);
        }
        fragmentSwitcher = new FragmentLauncher(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);

        String lastBucketId = null;
        // Saved state is applied after the intent extras, so on recreation the saved selection
        // replaces the caller's preselection.
        if (savedInstanceState != null) {
            titleView.setText(savedInstanceState.getString("title"));
            String outputFilePath = savedInstanceState.getString("outputFile");
            if (!TextUtils.isEmpty(outputFilePath)) {
                outputFile = new File(outputFilePath);
            }
            ArrayList<String> savedSelect = savedInstanceState.getStringArrayList("mCurrentSelect");
            if (savedSelect != null) {
                selectedUrls.clear();
                selectedUrls.addAll(savedSelect);
            }
        }

        refreshSelectionView();

        // The first screen is set up only when the container is empty; after recreation the
        // restored fragment is kept as it is.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_main) == null) {
            if (showLastBucket) {
                // With a remembered bucket id the grid opens at once, with no storage check here.
                // With no id, the album list appears once storage permission is held.
                lastBucketId = PreferenceUtils.getString(this, "bucket_id");
                if (TextUtils.isEmpty(lastBucketId)) {
                    SelectPicPermissions.requestStorage(this, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_id", lastBucketId);
                    bundle.putString("bucket_name", PreferenceUtils.getString(this, "bucket_name"));
                    showImageGrid(bundle);
                }
            } else {
                SelectPicPermissions.requestStorage(this, true);
            }
        }
        // Registration happens on every create, fresh or restored.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the photos of one bucket. The bundle must carry bucket_id and bucket_name, and the
     * name becomes the title next to a down arrow.
     */
    public void showImageGrid(Bundle bundle) {
        titleView.setText(bundle.getString("bucket_name"));
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.compat_ic_nav_arrow_down, 0);
        fragmentSwitcher.addFragment(false, ImageGridFragment.class.getName(), bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the title, the selection and the camera output path are saved; multiPick and the
        // counts are read again from the intent in onCreate.
        outState.putString("title", titleView.getText().toString());
        outState.putStringArrayList("mCurrentSelect", selectedUrls);
        if (outputFile != null) {
            outState.putString("outputFile", outputFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View view) {
        // The title works as a toggle. From the grid it leads to the album list with jumpAlbum
        // false; from any other fragment it goes back to the last saved bucket. It does nothing if
        // no bucket is stored or no fragment is shown.
        int id = view.getId();
        if (id == R.id.tv_title) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ll_main);
            if (fragment != null) {
                String lastBucketId = PreferenceUtils.getString(getApplicationContext(), "bucket_id");
                if (fragment instanceof ImageGridFragment) {
                    SelectPicPermissions.requestStorage(this, false);
                } else if (!TextUtils.isEmpty(lastBucketId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_id", lastBucketId);
                    bundle.putString("bucket_name", PreferenceUtils.getString(getApplicationContext(), "bucket_name"));
                    showImageGrid(bundle);
                }
            }
        }
    }

    /**
     * Ends the pick with an OK result. Multi-pick returns the whole list as pick_extra_out_array,
     * and single pick returns only the first path as pick_extra_out. An empty selection shows a
     * toast and keeps the activity open.
     */
    public void confirmSelection() {
        if (selectedUrls.isEmpty()) {
            ToastUtil.showShortToast("您还没有选择图片");
            return;
        }

        if (isMultiPick()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedUrls));
            finish();
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", selectedUrls.get(0)));
        finish();
    }

    private void refreshSelectionView() {
        if (isMultiPick()) {
        }
    }

    /**
     * Status 0 asks for the camera and any other status is ignored. The camera is refused once the
     * selection is full, so in single-pick mode an existing pick blocks a new shot.
     */
    public void onEventMainThread(SelectEvent event) {
        switch (event.status) {
            case 0:
                if (isSelectionFull()) {
                    ToastUtil.showShortToast("选择图片的数量已经超过范围");
                    return;
                }
                SelectPicPermissions.requestCamera(this);
                break;
        }
    }

    /**
     * Names the file by the current milliseconds inside Consts.IMAGE_DIR and passes it as
     * EXTRA_OUTPUT. Request code 1001 is what onActivityResult matches to pick the file up.
     */
    void openCamera() {
        outputFile = new File(Consts.IMAGE_DIR, System.currentTimeMillis() + ".data");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        ActivityNavigator.startActivityForResultSlide(SelectPicActivity.this, i, 1001);
    }

    void showCameraPermissionRationale() {
        PermissionUtils.showPermissionMessage(this, R.string.string_permission_camera);
    }

    void showCameraPermissionDenied() {
        PermissionUtils.showPermissionMessage(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission outcome is routed by request code in SelectPicPermissions, which calls
        // back into the methods below.
        SelectPicPermissions.handlePermissionResult(this, requestCode, grantResults);

    }

    /**
     * jumpAlbum is true when reached from onCreate and false when reached from a title tap; it is
     * passed on unchanged in the fragment bundle.
     */
    void showAlbumList(boolean jumpAlbum) {
        titleView.setText("相册列表");
        Bundle bundle = new Bundle();
        bundle.putBoolean("jumpAlbum", jumpAlbum);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.compat_ic_nav_arrow_up, 0);
        fragmentSwitcher.addFragment(false, ImageListFragment.class.getName(), bundle);
    }

    void showStoragePermissionRationale() {
        PermissionUtils.showPermissionMessage(this, R.string.string_permission_external_storage, true);
    }

    void showStoragePermissionDenied() {
        PermissionUtils.showPermissionMessage(this, R.string.string_permission_external_storage, true);
    }

    /**
     * Multi-pick toggles the path in or out and refuses an add once the limit is reached; single
     * pick replaces whatever was picked. Example with max 2 and [a, b]: toggling a gives [b],
     * while toggling c is refused with a toast.
     */
    public void toggleSelection(String path) {
        if (isMultiPick()) {
            if (selectedUrls.contains(path)) {
                selectedUrls.remove(path);
            } else {
                if (isSelectionFull()) {
                    ToastUtil.showShortToast("选择的图片数量超出了");
                    return;
                }
                selectedUrls.add(path);
            }
        } else {
            selectedUrls.clear();
            if (!selectedUrls.contains(path)) {
                selectedUrls.add(path);
            }
        }
        refreshSelectionView();
    }

    /**
     * Same rules as toggleSelection, but driven by a PathEvent posted on the bus instead of a
     * direct call.
     */
    public void onEventMainThread(PathEvent event) {
        String path = event.path;
        if (isMultiPick()) {
            if (selectedUrls.contains(path)) {
                selectedUrls.remove(path);
            } else {
                if (isSelectionFull()) {
                    ToastUtil.showShortToast("选择的图片数量超出了");
                    return;
                }
                selectedUrls.add(path);
            }
        } else {
            selectedUrls.clear();
            if (!selectedUrls.contains(path)) {
                selectedUrls.add(path);
            }
        }
        refreshSelectionView();
    }


    /**
     * Replaces the whole selection with the event's list, with no limit check and no view refresh.
     */
    public void onEventMainThread(SelectedListEvent event) {
        selectedUrls.clear();
        selectedUrls.addAll(event.urls);
    }

    /**
     * Full means the size has reached maxSelectCount in multi-pick, or one pick in single mode.
     */
    private boolean isSelectionFull() {
        if (isMultiPick()) {
            return selectedUrls.size() >= maxSelectCount;
        } else {
            return selectedUrls.size() >= 1;
        }
    }

    /**
     * Single pick always reports 1, whatever the max_select_count extra holds.
     */
    public int getMaxSelectCount() {
        return isMultiPick() ? maxSelectCount : 1;
    }

    private boolean isMultiPick() {
        return multiPick;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch is on the result and the inner one on the request code; any unmatched
        // pair falls through and the activity stays open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // The photo path is appended to the selection and confirmed at once, so a
                    // camera shot ends the pick. Nothing happens if outputFile is null.
                    case 1001:
                        if (outputFile != null) {
                            selectedUrls.add(outputFile.getAbsolutePath());
                            confirmSelection();
                        }
                        break;
                    case 1003:
                        // The crop map goes from original path to cropped path, and
                        // Collections.replaceAll swaps each occurrence in place. For example, [a,
                        // b] with {a→a2} returns [a2, b].
                        if (isMultiPick()) {
                            Map<String, String> map = (Map<String, String>) data
                                    .getSerializableExtra("crop_extra_out_map");
                            if (map != null) {
                                for (String key : map.keySet()) {
                                    Collections.replaceAll(selectedUrls, key, map.get(key));
                                }
                            }
                            setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out_array", selectedUrls));
                            finish();
                        } else {
                            // Single pick returns the crop output directly rather than
                            // selectedUrls.
                            String outputPath = data.getStringExtra("crop_extra_out");
                            setResult(Activity.RESULT_OK, new Intent().putExtra("pick_extra_out", outputPath));
                            finish();
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                // Only a cancelled crop cancels the whole pick; a cancelled camera shot leaves the
                // activity open.
                switch (requestCode) {
                    case 1003:
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                }
                break;
        }
    }
}
