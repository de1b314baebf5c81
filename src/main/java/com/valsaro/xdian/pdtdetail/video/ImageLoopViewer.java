/*
 * Drives a full-screen image carousel that is already present in the activity layout. initViews
 * binds the back, save and pager views, and ImagePagerAdapter builds one zoomable page per URL,
 * with an empty tap-only page in slot 0 when the first item is a cover. show() fills the adapter,
 * makes the carousel visible and jumps to the chosen page, while the page-change listener keeps
 * currentIndex and the fraction indicator in step. Saving, from the save button or a page's
 * long-press menu, fetches the bitmap through ImageLoader and inserts it into the MediaStore
 * gallery. When the storage permission is missing, the bitmap is parked in a static weak reference
 * and request code 530 is sent, and onRequestPermissionsResult finishes the save once the result
 * is dispatched back to this listener.
 */
package com.valsaro.xdian.pdtdetail.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.widgets.PermissionResultDispatcher;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permission.helper.PermissionChecker;

public class ImageLoopViewer implements PermissionResultDispatcher.PermissionListener{

    /**
     * Shared by every instance and by the static save helpers. It holds the bitmap awaiting a
     * permission result weakly, so the bitmap may be collected before the result arrives, which
     * onRequestPermissionsResult checks.
     */
    private static WeakReference<Bitmap> pendingBitmap;
    /**
     * Used both to check and to request the storage permission, so the two always agree.
     */
    private static final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private Activity activity;
    private RelativeLayout root;
    private RelativeLayout wrapper;
    protected AdViewPager pager;
    private View backView;
    private TextView indicator;
    private View saveView;
    /**
     * Stays -1 until show() or a page selection sets it; it is passed to the back listener and
     * used as the index of the URL to save.
     */
    private int currentIndex = -1;
    /**
     * Copied from show(); when true, page 0 is a cover page and the save button is hidden there.
     */
    private boolean firstPageHidesSave;
    private ImagePagerAdapter adapter;

    private String pageTag;

    /**
     * Callbacks to the host for a tap on any page, including the cover page, and for the back
     * button, each with the current page index.
     */
    public interface ImageLoopListener {
        void onPageTapped(int position);
        void onBackClicked(int position);
    }

    /**
     * initViews runs first and needs the activity layout to already contain the carousel views,
     * since it looks them up by id and dereferences them at once.
     */
    public ImageLoopViewer(Activity activity, final ImageLoopListener listener, Autumn autumn, String pageTag) {
        this.activity = activity;

        initViews(listener);

        this.pageTag = pageTag;
    }

    private void initViews(final ImageLoopListener listener) {
        root = (RelativeLayout) activity.findViewById(R.id.pdt_img_loop_root);
        wrapper = (RelativeLayout) activity.findViewById(R.id.pdt_img_loop_video_wrapper);
        // Sets the wrapper height to the screen width so the area it takes is square, e.g. 1080 px
        // tall on a 1080 px wide screen.
        wrapper.getLayoutParams().height = DisplayUtils.getScreenWidth(activity);

        backView = activity.findViewById(R.id.pdt_img_loop_iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClicked(currentIndex);
            }
        });

        indicator = (TextView) root.findViewById(R.id.pdt_fraction_indicator);
        saveView = activity.findViewById(R.id.pdt_img_loop_iv_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the image of the page currently showing; currentIndex must be a valid
                // adapter index at this point, as set by show() or a page selection.
                saveImageFromUrl(activity, adapter.getUrl(currentIndex));
            }
        });
        adapter = new ImagePagerAdapter(activity, listener);
        this.pager = (AdViewPager) activity.findViewById(R.id.pdt_img_loop_viewpager);
        this.pager.setAdapter(adapter);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps currentIndex in step with swipes so the back and save actions act on the
            // visible page.
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndicator(position, adapter.getCount());
            }

            public void onPageScrollStateChanged(int state) {

            }
        } );
    }

    public RelativeLayout getVideoWrapper() {
        return wrapper;
    }

    public void addPageListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public void removePageListener(ViewPager.OnPageChangeListener listener) {
        pager.removeOnPageChangeListener(listener);
    }

    /**
     * index is 0-based and is shown as index + 1 out of total; the save button is hidden only on
     * the cover page.
     */
    private void updateIndicator(int index, int total) {
        indicator.setText(String.format("", index + 1, total));
        if (index == 0 && firstPageHidesSave) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void show(List<String> urls, int currId, boolean firstIsCover) {
        show(urls, currId, firstIsCover, false);
    }

    /**
     * The passed URLs replace the adapter's list only when deleted is true or the adapter is still
     * empty; otherwise the earlier list is kept and only the rebuild, position and indicator
     * change.
     */
    public void show(List<String> urls, int currId, boolean firstIsCover, boolean deleted) {
        currentIndex = currId;
        firstPageHidesSave = firstIsCover;
        if (deleted || adapter.isEmpty()) {
            adapter.setImages(urls, firstIsCover);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so a changed
        // firstIsCover takes effect on the existing pages.
        adapter.notifyDataSetChanged();
        root.setVisibility(View.VISIBLE);
        // Jumps without animation only when currId is a valid index; with 3 images, currId 3
        // leaves the pager where it was.
        if (currId <= adapter.getCount() - 1) {
            pager.setCurrentItem(currId, false);
        }
        // Called directly since setCurrentItem may not trigger onPageSelected, e.g. when the page
        // is already current or the jump was skipped.
        updateIndicator(currId, adapter.getCount());
    }

    public boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps its own copy of the URL list. instantiateItem returns the page view itself as the key
     * object, which isViewFromObject and destroyItem rely on.
     */
    public static class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        private List<String> urls;
        private ImageLoopListener listener;
        private boolean firstIsCover;
        /**
         * Items of the long-press menu; the dialog's onClick compares the chosen item's text with
         * these entries to pick a branch.
         */
        final String[] menuItems = {"", ""};

        public ImagePagerAdapter(Context context, ImageLoopListener listener) {
            super();
            this.context = context;
            this.urls = new ArrayList<>();
            this.listener = listener;
        }

        public boolean isEmpty() {
            return urls.size() == 0;
        }

        /**
         * Copies the list into the adapter's own list, so later changes to the caller's list are
         * not seen; callers must call notifyDataSetChanged afterwards.
         */
        public void setImages(List<String> urls, boolean firstIsCover) {
            this.urls.clear();
            this.urls.addAll(urls);
            this.firstIsCover = firstIsCover;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list.
         */
        public String getUrl(int position) {
            return urls.get(position);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Forces every page to be rebuilt on notifyDataSetChanged.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The cover page has no image, only an empty FrameLayout that reports taps to the
            // listener.
            if (position == 0 && firstIsCover) {
                FrameLayout dummy = new FrameLayout(context);
                dummy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPageTapped(position);
                        }
                    }
                });
                container.addView(dummy);
                return dummy;
            }
            // Image pages are a full-size RelativeLayout wrapping a TouchImageView capped at 4x
            // zoom, with double tap zooming to 1.5x.
            RelativeLayout root = new RelativeLayout(context);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(root);
            TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(imageView);
            // A long press opens a two-item menu; returning true consumes the long press.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(context)
                            .setItems(menuItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Saves only if the position still indexes into urls, since
                                    // the list may have been replaced after this page was built.
                                    if (TextUtils.equals(menuItems[which], menuItems[0])
                                            && urls != null && position < urls.size()) {
                                        saveImageFromUrl(context, urls.get(position));
                                    } else if (TextUtils.equals(menuItems[which], menuItems[1])){
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .create().show();
                    return true;
                }
            });
            // Single taps are reported only once they are confirmed not to be part of a double
            // tap; the double-tap callbacks return false so they do not consume those events here.
            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (listener != null) {
                        listener.onPageTapped(position);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            // Leaves the image empty if the list no longer has an entry for this position or the
            // entry is null.
            if (urls != null && urls.size() > position && (urls.get(position) != null)) {
                loadImage(urls.get(position), imageView);
            }
            return root;
        }

        private void loadImage(String url, ImageView imageView) {
            if (url.startsWith("http")) {
                String size = DisplayUtils.getScreenWidth(AppContext.getContext()) <= 720
                        ? ImageSizes.SMALL_SCREEN
                        : ImageSizes.LARGE_SCREEN;
                ImageLoader.with(context)
                        .load(url)
                        .dontAnimate()
                        .resize(size)
                        .into(imageView);
            } else {
                ImageLoader.with(context)
                        .load("file://" + url)
                        .into(imageView);
            }
        }
    }

    /**
     * Static so both the save button and the adapter's menu can use it with any context; the
     * bitmap is fetched through fetch() rather than into a view, and a failed load is ignored
     * without feedback.
     */
    private static void saveImageFromUrl(final Context context, String url) {
        final ImageLoadListener filter = new ImageLoadListener() {
            @Override
            public void onLoadSuccessed(View view, String url, Object o) {
                saveBitmap(context, (Bitmap) o);
            }

            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String url, String errMessage) {
            }
        };
        ImageLoader.with(context).load(url).setListener(filter).fetch();
    }

    /**
     * TargetApi covers Activity.requestPermissions, an API 23 call. With the permission granted
     * the bitmap is inserted at once; otherwise it is parked and the request is sent with code
     * 530, but only when the context is an Activity, so other contexts do nothing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void saveBitmap(Context context, Bitmap bitmap) {
        if (PermissionChecker.hasSelfPermissions(context, permissions)) {
            insertBitmapToGallery(context, bitmap);
        } else if (context instanceof Activity) {
            pendingBitmap = new WeakReference<>(bitmap);
            ((Activity)context).requestPermissions(permissions, 530);
        }
    }

    /**
     * Inserts the bitmap into MediaStore images with the current time in milliseconds as its
     * title, shows a toast, then broadcasts a media scan of the external storage directory; any
     * exception ends in a toast instead of propagating.
     */
    private static void insertBitmapToGallery(Context context, Bitmap bitmap) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "" + System.currentTimeMillis(), "description");
            ToastUtil.showShortToast("\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u6210\u529f");
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            ToastUtil.showShortToast("");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 530, the code saveBitmap sends.
        if (requestCode == 530) {
            try {
                // Proceeds when the app targets API 23 or higher or the permission is already
                // held; every path other than a full grant ends in the same permission explanation
                // dialog.
                if (PermissionChecker.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M || PermissionChecker.hasSelfPermissions(activity, ImageLoopViewer.permissions)) {

                    // Every entry in grantResults must be granted. The parked bitmap is then
                    // saved, unless it was collected or recycled in the meantime, in which case a
                    // toast is shown.
                    if (PermissionChecker.verifyPermissions(grantResults)) {
                        if (pendingBitmap.get() == null || pendingBitmap.get().isRecycled()) {
                            ToastUtil.showShortToast("");
                        } else {
                            insertBitmapToGallery(activity, pendingBitmap.get());
                        }

                    } else if (!PermissionChecker.hasSelfPermissions(activity, ImageLoopViewer.permissions)) {
                        PermissionUtils.showPermissionDialog(activity, R.string.string_permission_external_storage);
                    } else {
                        PermissionUtils.showPermissionDialog(activity, R.string.string_permission_external_storage);
                    }
                } else {
                    PermissionUtils.showPermissionDialog(activity, R.string.string_permission_external_storage);
                }
            } catch (Exception e) {
                // Any exception in this flow is reported to Bugly's crash report rather than
                // thrown to the caller.
                CrashReport.postCatchedException(e);
            }

        }
    }
}
