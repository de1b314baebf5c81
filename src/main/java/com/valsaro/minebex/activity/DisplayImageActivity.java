/*
 * Shows a swipeable full-screen gallery of image URLs or local paths passed in the launching
 * Intent, with optional per-page titles and a circle page indicator. onCreate reads the "images",
 * "title", "index" and "args_transition_item" extras, attaches ImagePagerAdapter and jumps to the
 * starting page. When a transition name is supplied on Lollipop or later, the enter transition is
 * postponed until the adapter has built the starting page and tagged its image with that name. On
 * exit, exitWithTransition moves the name to the image of whichever page is current, using the
 * weak references the adapter records in imageViews. Long press offers to save the page's image to
 * MediaStore, and a single tap closes the screen.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.minebex.android.hbautumn.view.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 详情页查看大图
 */
@PageTrack(pageName = "\u56fe\u7247\u89c2\u8d4f\u9875", enabled = true)
@Router(value = "bx/base/display_image", isPublic = false, bundleName = "Compat")
public class DisplayImageActivity extends BaseActivity {
    protected AdViewPager viewPager;
    protected CirclePageIndicator indicator;
    protected List<String> images, titles;
    /**
     * Entries for the long-press dialog; the click handler matches the chosen entry by text
     * against index 0 (save to MediaStore) and index 1 (dismiss), so their order matters.
     */
    final String[] menuItems = new String[] {"\u4fdd\u5b58\u56fe\u7247\u5230\u76f8\u518c", "\u53d6\u6d88"};
    /**
     * Starting page taken from the "index" extra (default 0); instantiateItem compares positions
     * against it to pick the page that carries the shared transition name.
     */
    private int currentIndex = -1;
    /**
     * Position-to-image map filled by instantiateItem and read by exitWithTransition; weak
     * references let pages the pager destroys be collected, and re-instantiating a position
     * overwrites its entry.
     */
    private HashMap<Integer, WeakReference<ImageView>> imageViews = new HashMap<>();
    /**
     * Null or empty means no shared-element transition, so both entry and exit fall back to
     * ordinary animations.
     */
    private String transitionName;

    private boolean hasTransitionName() {
        return !TextUtils.isEmpty(transitionName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because requestFeature must run before any content is set on
        // the window.
        transitionName = getIntent().getStringExtra("args_transition_item");
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);//允许窗口内容转场
            Fade fade = new Fade();
            // Excluding the status and navigation bar backgrounds keeps them out of the fade, so
            // only the content fades in.
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // Held until instantiateItem builds the starting page and posts
            // startPostponedEnterTransition 200 ms later.
            postponeEnterTransition();//延迟Activity的转换动画
        }
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.compat_activity_display_image);
        images = getIntent().getStringArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("title");
        currentIndex = getIntent().getIntExtra("index", 0);

        // The adapter reads the images and titles fields, so they must be loaded before it is
        // attached.
        viewPager = (AdViewPager)findViewById(R.id.product_detail_viewpager);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        viewPager.setAdapter(new ImagePagerAdapter(this));
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs the custom exit and then still passes the key to the superclass.
            exitWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitWithTransition() {
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Paints the decor view black before the return transition runs, so nothing else shows
            // behind the image as it animates back.
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int currentItem = viewPager.getCurrentItem();
            for (Iterator<Entry<Integer, WeakReference<ImageView>>> it = imageViews.entrySet().iterator(); it.hasNext();) {
                Entry<Integer, WeakReference<ImageView>> entry = it.next();
                int index = entry.getKey();
                ImageView imageView = entry.getValue().get();
                if (imageView != null) {
                    // Only the current page keeps the name. For example, opened at page 2 and
                    // swiped to page 4: page 4's image gets transitionName and page 2's is
                    // cleared, so the return transition uses the visible image.
                    imageView.setTransitionName(index == currentItem ? transitionName : null);
                }
            }
            supportFinishAfterTransition();
        } else {
            // Used when there is no transition name or the platform is older than Lollipop.
            ActivityNavigator.finishWithAnimation(this);
        }
    }

    protected class ImagePagerAdapter extends PagerAdapter {

        private Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A missing "images" extra yields zero pages rather than a crash.
            return DisplayImageActivity.this.images != null ? DisplayImageActivity.this.images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead
            // of reusing them.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(relativeLayout);

            TouchImageView img = new TouchImageView(context);
            img.setMaxZoom(4f);//最大缩放4倍
            img.setDoubleTapZoom(1.5f);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            img.setLayoutParams(imageLayoutParams);
            relativeLayout.addView(img);

            TextView textView = new TextView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Bottom margin is in raw pixels, not dp, so the title's distance from the bottom edge
            // changes with screen density.
            lp.setMargins(0, 0, 0, 216);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            relativeLayout.addView(textView);
            // A missing titles list, or one shorter than images, leaves the page with an empty
            // title.
            if (titles != null && position < titles.size()) {
                textView.setText(titles.get(position));
            } else {
                textView.setText("");
            }
            imageViews.put(position, new WeakReference<ImageView>(img));
            // Only the page opened first gets the shared name and starts the postponed transition;
            // later pages never do.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionName()
                    && position == currentIndex) {
                img.setTransitionName(transitionName);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                    }
                }, 200);
            }

            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(DisplayImageActivity.this).setItems(menuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Compares by text, so the branch depends on the entry labels staying
                            // distinct.
                            if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                // Bounds check against the current images list before reading the
                                // URL captured by position.
                                if (DisplayImageActivity.this.images != null && images.size() > position) {
                                    // 保存图片到相册
                                    String bmpUrl = images.get(position);
                                    // fetch loads the image without binding it to a view; the
                                    // result is cast to Bitmap and inserted with the current
                                    // millisecond time as its title. A failed cast or insertion
                                    // falls into the catch and shows the second toast.
                                    ImageLoader.with(DisplayImageActivity.this).load(bmpUrl).listener(new ImageLoadListener() {
                                        @Override
                                        public void onLoadSuccessed(View view, String url, Object imageObj) {
                                            try {
                                                MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap)imageObj, System.currentTimeMillis() + "",
                                                        "description");
                                                ToastUtil.showShortToast("\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u6210\u529f");
                                            } catch (Exception e) {
                                                ToastUtil.showShortToast("\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25");
                                            }
                                        }

                                        @Override
                                        public void onLoadStarted(View view) {

                                        }

                                        // A failed load gives the user no feedback.
                                        @Override
                                        public void onLoadFailed(View view, String url, String why) {

                                        }
                                    }).fetch();
                                }
                            } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                dialog.dismiss();
                            }
                        }
                    }).create().show();
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });

            img.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    exitWithTransition();
                    return true;
                }
            });

            // Null URLs and out-of-range positions leave the page blank.
            if (DisplayImageActivity.this.images != null && DisplayImageActivity.this.images.size() > position
                    && DisplayImageActivity.this.images.get(position) != null) {
                String imageuri = images.get(position);
                ImageRequest request;
                if (imageuri.startsWith("http")) {
                    // With is_square absent or true the full network image is requested; otherwise
                    // it is resized to ImageSizes.LARGE_SCREEN when the screen is wider than 720
                    // px, or SMALL_SCREEN when it is not.
                    if (getIntent().getBooleanExtra("is_square", true)) {
                        request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).asNetworkImage();
                    } else {
                        String thumbSize = DisplayUtils.getScreenWidth(AppContext.getContext()) > 720 ? ImageSizes.LARGE_SCREEN : ImageSizes.SMALL_SCREEN;
                        request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).asNetworkImage().resize(thumbSize);
                    }
                } else {
                    request = ImageLoader.with(DisplayImageActivity.this).load("file://" + images.get(position));
                }
                request.listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object imageObj) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String why) {

                    }
                }).into(img);
            }
            return relativeLayout;
        }


    }
}
