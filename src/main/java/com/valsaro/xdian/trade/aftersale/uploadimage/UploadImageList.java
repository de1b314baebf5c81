/*
 * Manages a row of image slots whose images are picked and uploaded one at a time, each slot
 * moving between the Ready, Uploading, Done and Hidden states. Clicking a Ready slot opens a
 * camera-or-gallery dialog, which starts an activity with a request code that packs requestId,
 * source and slot index. The host passes the result to onImagePicked, which decodes the slot,
 * shows the image and uploads it through one shared ImageUploader. Done slots stay packed to the
 * left: a success readies the next slot, and a delete shifts the later slots left. Previewing
 * registers on EventBus so that uris deleted in the preview come back to onEventMainThread.
 */
package com.valsaro.xdian.trade.aftersale.uploadimage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.HBAlertDialog;
import com.valsaro.minebex.model2.StringListHolder;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.common.RouteIntents;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class UploadImageList {
    /**
     * Receives the number of Done slots counted from the left, after a successful upload or a
     * removal.
     */
    public interface CountListener {
        void onCountChanged(int count);
    }

    /**
     * When set, choosing the camera hands the request id and slot index to the host instead of
     * launching the default capture intent.
     */
    public interface PickListener {
        void onPick(Activity activity, int requestId, int index);
    }

    /**
     * Slots in display order; the position in this list is the slot index that goes into request
     * codes and the preview "index" extra.
     */
    private List<UploadImageView> views = new ArrayList<>(5);
    private CountListener countListener;
    private PickListener pickListener;
    /**
     * Created on the first picked image and shared by all slots; cancelUpload releases it and sets
     * it to null, so the next pick builds a new one.
     */
    private ImageUploader uploader;
    /**
     * Becomes the thousands part of every request code this list starts, so the host can tell
     * these results apart from its other activity results.
     */
    private int requestId;

    /**
     * Routes clicks by slot state: a Ready slot opens the picker and a Done slot opens the preview
     * at its index, while Uploading and Hidden slots ignore clicks; delete removes a Done slot and
     * cancels an Uploading one.
     */
    private UploadImageView.OnImageActionListener stateListener = new UploadImageView.OnImageActionListener() {
        @Override
        public void onImageClick(final UploadImageView view) {
            switch (view.getState()) {
                case Ready:
                    showPickDialog(views.indexOf(view), (Activity) view.getContext());
                    break;
                case Done:
                    int index = views.indexOf(view);
                    openPreview(index, (Activity) view.getContext());
                    break;
                case Uploading:
                case Hidden:
                    break;
                // Reached only by a state not listed above; it throws in debug builds and is
                // ignored otherwise.
                default:
                    if (DebugLog.debugEnabled) {
                        throw new RuntimeException("invalid state");
                    }
            }
        }

        @Override
        public void onDeleteClick(final UploadImageView view) {
            UploadStatus state = view.getState();
            if (state == UploadStatus.Done) {
                removeAndShift(view);
            } else if (state == UploadStatus.Uploading) {
                cancelUpload(view);
            }
        }
    };

    /**
     * The order of addView calls fixes the slot order and therefore the indices.
     */
    public void addView(UploadImageView view) {
        view.setOnClickListener(stateListener);
        views.add(view);
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns null for an index outside the slot list.
     */
    public UploadImageView getView(int requestId) {
        if (requestId < 0 || requestId >= views.size()) {
            return null;
        }
        return views.get(requestId);
    }

    public boolean isAnyUploading() {
        for (UploadImageView view : views) {
            if ((view != null) && (view.getState() == UploadStatus.Uploading)) {
                return true;
            }
        }
        return false;
    }

    /**
     * requestCode must come from encodeRequestCode, e.g. 1102 decodes to source 1 and slot 2. The
     * path defaults to the temp file the camera intent writes to and becomes the data uri string
     * when the source is 3. If the image can't be read, the slot goes back to Ready and a toast is
     * shown with no upload.
     */
    public void onImagePicked(int requestCode, Intent data) {
        String path = Consts.TEMP_IMAGE_DIR + "upload.jpg";
        boolean gallery = false;
        if (decodeSource(requestCode) == 3) {
            gallery = true;
            path = data.getDataString();
        }
        final UploadImageView view = getView(decodeIndex(requestCode));

        try {
            view.setImage(path);
            view.setState(UploadStatus.Uploading);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtil.showShortToast(R.string.err_invalid_picture);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.setState(UploadStatus.Ready);
            ToastUtil.showShortToast(R.string.err_invalid_picture);
            return;
        }

        // The callback is replaced on every pick, so only the slot picked last receives the shared
        // uploader's results.
        if (uploader == null) uploader = new ImageUploader(view.getContext());
        uploader.setCallback(new ImageUploader.UploadCallback() {
            public void hideProgress() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String filePath, String uri) {
                hideProgress();
                view.setState(UploadStatus.Done);
                view.setUri(uri);
                view.setFilePath(filePath);
                // The next slot, if one exists, becomes Ready so that one more image can be added;
                // the last slot has no successor.
                int index = views.indexOf(view);
                if (index != views.size() - 1) {
                    views.get(index + 1).setState(UploadStatus.Ready);
                }

                notifyCountChanged();
            }

            @Override
            public void onError(String message) {
                hideProgress();
                ToastUtil.showShortToast(message);
                view.setState(UploadStatus.Ready);
            }
        });
        uploader.uploadTradeImage(path, gallery);
    }

    /**
     * Collects paths from the left up to the first slot that is not Done, relying on
     * removeAndShift keeping Done slots packed to the left.
     */
    public ArrayList<String> getFilePaths() {
        ArrayList<String> list = new ArrayList<>();
        for (UploadImageView view : views) {
            if (view.getState() == UploadStatus.Done) {
                list.add(view.getFilePath());
            } else {
                break;
            }
        }
        return list;
    }

    public String getFilePathString() {
        return joinPaths(getFilePaths());
    }

    /**
     * e.g. ["a", "b"] gives "a;b", and an empty list gives "".
     */
    public String joinPaths(List<String> paths) {
        return TextUtils.join(";", paths);
    }

    /**
     * Uses the same left-prefix rule as getFilePaths; it feeds the preview list and the count.
     */
    private ArrayList<String> getUris() {
        ArrayList<String> list = new ArrayList<>();
        for (UploadImageView view : views) {
            if (view.getState() == UploadStatus.Done) {
                list.add(view.getUri());
            } else {
                break;
            }
        }
        return list;
    }

    // 1, 1, 5 -> 1105
    public static int encodeRequestCode(int requestId, int source, int imageId) {
        // Decoding is exact only while source stays in 0..9 and imageId in 0..99; larger values
        // spill into the next field.
        return requestId * 1000 + source * 100 + imageId;
    }

    public static int decodeRequestId(int code) {
        return code / 1000;
    }

    public static int decodeSource(int code) {
        // e.g. 2207: 2207 % 1000 = 207, and 207 / 100 = 2.
        return code % 1000 / 100;
    }

    public static int decodeIndex(int code) {
        return code % 100;
    }

    /**
     * Registers only once, so opening the preview again before it replies does not register this
     * list twice.
     */
    private void openPreview(int index, Activity activity) {
        Intent intent = RouteIntents.deleteDisplayImageIntent(activity);
        intent.putExtra("images", getUris());
        intent.putExtra("index", index);
        ActivityNavigator.pushAndStart(activity, intent);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removes, for each returned uri, the first slot holding it, shifting later slots each time;
     * then unregisters, so events are ignored until the next preview.
     */
    public void onEventMainThread(StringListHolder holder) {
        for (String uri : holder.values) {
            for (UploadImageView view : views) {
                if (TextUtils.equals(uri, view.getUri())) {
                    removeAndShift(view);
                    break;
                }
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Item 0 is the camera and item 1 the gallery; each request code carries requestId, a source
     * digit and the slot index for onImagePicked.
     */
    private void showPickDialog(final int index, final Activity activity) {
        HBAlertDialog.AlertBuilder builder = new HBAlertDialog.AlertBuilder(activity);
        builder.setTitle("选择图片");
        builder.setNegativeButton(activity.getString(R.string.dialog_btn_cancel), null);
        builder.setItems(new String[]{"照相", "本地图库"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // the host takes the photo itself when it has a listener
                        if (pickListener != null) {
                            pickListener.onPick(activity, requestId, index);
                            return;
                        }

                        // default
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // This is the same temp file onImagePicked reads by default, so each
                        // capture overwrites the previous one.
                        File file = new File(Consts.TEMP_IMAGE_DIR, "upload.jpg");
                        intent.putExtra("output", Uri.fromFile(file));
                        ActivityNavigator.startActivityForResultSlide(activity, intent,
                                encodeRequestCode(requestId, 1, index));
                        break;
                    case 1:
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        ActivityNavigator.startActivityForResultSlide(activity, pickIntent,
                                encodeRequestCode(requestId, 2, index));
                        break;
                }
            }
        });

        int resId = ContextCompat.getColor(activity, R.color.xsdk_main_color);
        builder.setWidth(resId);
        builder.setLayoutRes(resId);
        builder.setStyleRes(resId);

        builder.create().show();
    }

    /**
     * Drops the shared uploader so its pending result can't reach the slot, then removes the slot
     * as if it were Done.
     */
    private void cancelUpload(UploadImageView view) {
        if (uploader != null) {
            uploader.release();
            uploader = null;
        }
        removeAndShift(view);
    }

    /**
     * Copies each right neighbour's state into the slot on its left, also copying the image unless
     * the neighbour is Ready, and stops after copying a Hidden state. The last slot then goes
     * Ready to Hidden or Done to Ready. Example: [Done, Done, Ready, Hidden, Hidden] with index 0
     * removed becomes [Done, Ready, Hidden, Hidden, Hidden]. Removing the last slot only resets it
     * to Ready.
     */
    private void removeAndShift(UploadImageView removed) {
        int index = views.indexOf(removed);
        if (index != views.size() - 1) {
            // shift from right to left
            for (int i = index + 1; i < views.size(); i++) {
                UploadImageView right = views.get(i);
                UploadImageView left = views.get(i - 1);
                left.setState(right.getState());
                if (right.getState() == UploadStatus.Hidden) {
                    break;
                }
                if (right.getState() != UploadStatus.Ready) {
                    left.setImage(right);
                }
            }
            UploadImageView lastView = views.get(views.size() - 1);
            if (lastView.getState() == UploadStatus.Ready) {
                lastView.setState(UploadStatus.Hidden);
            } else if (lastView.getState() == UploadStatus.Done) {
                lastView.setState(UploadStatus.Ready);
            }
        } else {
            removed.setState(UploadStatus.Ready);
        }
        notifyCountChanged();
    }

    /**
     * Releases the uploader but keeps the reference, so a later pick reuses the same object.
     */
    public void cancelUploads() {
        if (uploader != null) {
            uploader.release();
        }
    }

    /**
     * Returns one entry per non-null slot in order, for saving and restoring with setImageInfos.
     */
    public ArrayList<ImageInfo> getImageInfos() {
        ArrayList<ImageInfo> imageInfos = new ArrayList<>(5);
        if (views != null) {
            for (UploadImageView view : views) {
                if (view != null) {
                    imageInfos.add(view.getImageInfo());
                }
            }
        }
        return imageInfos;
    }

    /**
     * Matches entries by position: imageInfos needs at least views.size() entries or get throws
     * IndexOutOfBoundsException, and a null entry leaves its slot unchanged.
     */
    public void setImageInfos(ArrayList<ImageInfo> imageInfos) {
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                UploadImageView view = views.get(i);
                if (view != null) {
                    ImageInfo imageInfo = imageInfos.get(i);
                    if (imageInfo != null) {
                        view.restoreFromInfo(imageInfo);
                    }
                }
            }
        }
    }

    /**
     * The count is the number of Done slots from the left, as returned by getUris.
     */
    private void notifyCountChanged() {
        if (countListener != null) {
            countListener.onCountChanged(getUris().size());
        }
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }
}
