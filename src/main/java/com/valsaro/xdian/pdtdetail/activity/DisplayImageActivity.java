/*
 * Shows a full-screen, swipeable gallery of the image paths or URLs passed in the intent, with a
 * strip of thumbnails below that follows the pager. onCreate reads the "images", "title" and
 * "index" extras, sets up the pager with ImagePagerAdapter, then builds the thumbnails. Page
 * changes flow from the pager listener into selectThumbnail, which marks and scrolls the strip,
 * while thumbnail taps move the pager. When the "args_transition_item" extra is non-empty on
 * Lollipop and later, the enter transition waits until the starting page is built, and
 * finishWithTransition hands the shared element back from whichever page is showing.
 */
package com.valsaro.xdian.pdtdetail.activity;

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
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.xdian.pdtdetail.GalleryPagerAdapter;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.widgets.WebViewLauncher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片放大浏览的Activity
 */
@PageTrack(name = "图片观赏页", enabled = true)
public class DisplayImageActivity extends BaseActivity {

  /**
   * titles is matched to images by index and may be null or shorter; such pages show an empty
   * title.
   */
  protected List<String> images, titles;
  protected AdViewPager viewPager;

  private HorizontalScrollView thumbScrollView;
  private LinearLayout thumbContainer;
  private ImageView prevIndicator, nextIndicator;

  /**
   * The dialog click handler compares the chosen text against these entries, so entry 0 saves the
   * image and entry 1 dismisses.
   */
  final String[] menuItems = {"保存图片到相册", "取消"};
  /**
   * Starts from the "index" extra (default 0) and is updated in onPageSelected before
   * selectThumbnail runs, since updateIndicators reads this field.
   */
  private int currentIndex = -1;

  private String transitionName;
  /**
   * Filled in instantiateItem and keyed by page position; weak references let destroyed pages be
   * collected, and finishWithTransition skips cleared entries. A re-created page replaces its
   * entry.
   */
  private HashMap<Integer, WeakReference<ImageView>> pageViews = new HashMap<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    transitionName = getIntent().getStringExtra("args_transition_item");
    // The window feature must be requested before super.onCreate and setContentView add content,
    // so this block runs first; the postponed enter transition is started later by instantiateItem
    // for the starting page.
    if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
      Fade fade = new Fade();
      fade.excludeTarget(android.R.id.navigationBarBackground, true);
      fade.excludeTarget(android.R.id.statusBarBackground, true);
      getWindow().setEnterTransition(fade);
      postponeEnterTransition();
    }
    super.onCreate(savedInstanceState);
    useToolBarHelper(false);
    setContentView(R.layout.pdt_activity_display_image);

    images = getIntent().getStringArrayListExtra("images");
    titles = getIntent().getStringArrayListExtra("title");
    currentIndex = getIntent().getIntExtra("index", 0);

    viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
    viewPager.setAdapter(new ImagePagerAdapter(this));
    // Set before the listener is added, so the starting page does not pass through onPageSelected;
    // initThumbnails marks the starting thumbnail itself.
    viewPager.setCurrentItem(currentIndex);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Callbacks at zero pixel offset are skipped, so a pager at rest leaves thumbnail scales
        // as selectThumbnail set them.
        if (positionOffsetPixels == 0) {
          return;
        }
        // Offsets above 0.9 snap to 1 so the incoming thumbnail reaches full size early. For
        // offset 0.4 the leaving thumbnail gets 1 + 0.6 * 0.25 = 1.15 and the arriving one 1 + 0.4
        // * 0.25 = 1.1.
        if (positionOffset > 0.9) {
          positionOffset = 1f;
        }
        // getChildAt returns null past the last child, so on the last page only the previous
        // thumbnail is scaled.
        ThumbView childAtPrevious = (ThumbView) thumbContainer.getChildAt(position);
        ThumbView childAtNext = (ThumbView) thumbContainer.getChildAt(position + 1);

        if (childAtPrevious != null) {
          childAtPrevious.applyScale(1 - positionOffset);
        }
        if (childAtNext != null) {
          childAtNext.applyScale(positionOffset);
        }
      }

      // currentIndex must change before selectThumbnail, because updateIndicators reads the field
      // rather than the position.
      @Override public void onPageSelected(int position) {
        currentIndex = position;
        selectThumbnail(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    initThumbnails();
  }

  /**
   * Passing false resets every thumbnail to scale 1, including the selected one, and only the
   * given position gets the selected look.
   */
  private void selectThumbnail(int position) {
    int pageCount = viewPager.getAdapter().getCount();

    updateIndicators();
    thumbScrollView.smoothScrollTo(thumbScrollOffset(position, pageCount), 0);

    int childCount = thumbContainer.getChildCount();
    for (int i = 0; i < childCount; i++) {
      ThumbView childAt = (ThumbView) thumbContainer.getChildAt(i);
      if (i == position) {
        childAt.setThumbState(ThumbView.SELECT_SELECTED, false);
      } else {
        childAt.setThumbState(ThumbView.SELECT_NORMAL, false);
      }
    }
  }

  /**
   * With five or fewer pages every thumbnail fits and both arrows stay hidden. Otherwise the
   * previous arrow shows once currentIndex passes 2, and the next arrow shows while currentIndex
   * is below pageCount - 3. For 8 pages at index 5 the previous arrow is visible and the next
   * hidden, since 5 >= 5.
   */
  private void updateIndicators() {
    int pageCount = images.size();
    if (pageCount <= 5) {
      prevIndicator.setVisibility(View.INVISIBLE);
      nextIndicator.setVisibility(View.INVISIBLE);
    } else {
      if (currentIndex >= pageCount - 2 - 1) {
        nextIndicator.setVisibility(View.INVISIBLE);
      } else {
        nextIndicator.setVisibility(View.VISIBLE);
      }

      if (currentIndex <= 2) {
        prevIndicator.setVisibility(View.INVISIBLE);
      } else {
        prevIndicator.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Scrolls one slot per page past index 2, so the selected thumbnail sits in the middle of the
   * five-slot window. For position 4 with more than five pages that is (50dp + 2dp) * 2 = 104dp;
   * with five or fewer pages it is always 0.
   */
  private int thumbScrollOffset(int position, int pageCount) {
    int scrollOffset = 0;
    if (pageCount > 5 && position > 2) {
      scrollOffset = (ThumbView.thumbWidth + ThumbView.thumbMargin) * (position - 2);
    }
    return scrollOffset;
  }

  /**
   * images must be non-null here, since its size is read directly.
   */
  private void initThumbnails() {
    thumbScrollView = (HorizontalScrollView) findViewById(R.id.scrollView_thumb);
    thumbContainer = (LinearLayout) findViewById(R.id.ll_thumb_container);

    prevIndicator = (ImageView) findViewById(R.id.thumb_indicator_prev);
    nextIndicator = (ImageView) findViewById(R.id.thumb_indicator_next);

    updateIndicators();

    if (images.size() > 5) {
      ViewGroup.LayoutParams layoutParams = thumbScrollView.getLayoutParams();
      // Narrows the strip to exactly five thumbnails and their four gaps, 5 * 50dp + 4 * 2dp =
      // 258dp, so any further thumbnails are reached by scrolling.
      layoutParams.width = ThumbView.thumbWidth * 5 + ThumbView.thumbMargin * 4;
      thumbScrollView.setLayoutParams(layoutParams);
    }

    for (int i = 0; i < images.size(); i++) {
      ThumbView thumbView = new ThumbView(this);
      // Always false, so bindPosition hides the video icon on every thumbnail.
      boolean isVideo = false;
      thumbView.bindPosition(i, isVideo);

      // The starting thumbnail is marked with animate true, which scales it to 1.25; later
      // selections go through selectThumbnail with false.
      if (i == currentIndex) {
        thumbView.setThumbState(ThumbView.SELECT_SELECTED, true);
      }

      thumbView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // ThumbView forwards clicks from its inner image view, the view that bindPosition
          // tagged, so v carries the position tag.
          int position = (Integer) v.getTag(R.id.thumb_view);
          viewPager.setCurrentItem(position);
        }
      });

      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ThumbView.thumbWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Only thumbnails after the first get a left margin, matching the four gaps counted in the
      // width above.
      if (i != 0) {
        layoutParams.leftMargin = ThumbView.thumbMargin;
      }
      thumbContainer.addView(thumbView, layoutParams);
      thumbView.loadImage(this, images.get(i));
    }

    // The strip has no measured size until layout, so the initial scroll waits for the first
    // layout pass; the listener removes itself so it runs once. The removal method was renamed in
    // API 16, hence the version branch.
    thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          thumbScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
          thumbScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        thumbScrollView.smoothScrollTo(thumbScrollOffset(currentIndex, viewPager.getAdapter().getCount()), 0);
      }
    });
  }

  /**
   * Back runs the exit path, and the key event is then still passed to the superclass handler.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithTransition();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * With a transition name on Lollipop and later, the window background turns black, the page on
   * screen is recorded in GalleryPagerAdapter.sharedCount, and only that page's photo view keeps
   * the transition name, so the shared element returns from the page being viewed rather than the
   * one first opened. Otherwise the activity finishes through WebViewLauncher.
   */
  private void finishWithTransition() {
    if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

      // 记录当前共享View所在的页
      int sharedViewPage = viewPager.getCurrentItem();
      GalleryPagerAdapter.sharedCount = sharedViewPage;

      // 设置transitionName
      for (Map.Entry<Integer, WeakReference<ImageView>> entry : pageViews.entrySet()) {
        int page = entry.getKey();
        ImageView imageView = entry.getValue().get();
        if (imageView != null) {
          imageView.setTransitionName(page == sharedViewPage ? transitionName : null);
        }
      }

      supportFinishAfterTransition();
    } else {
      WebViewLauncher.finishWithHoldAnimation(DisplayImageActivity.this);
    }
  }

  private boolean hasTransitionName() {
    return !TextUtils.isEmpty(transitionName);
  }

  /**
   * Builds each page on demand from images and titles, using currentIndex and pageViews from the
   * enclosing activity.
   */
  protected class ImagePagerAdapter extends PagerAdapter {

    private Context context;

    public ImagePagerAdapter(Context context) {
      this.context = context;
    }

    @Override public int getCount() {
      // A null list gives an empty pager instead of an exception.
      return (images != null) ? images.size() : 0;
    }

    @Override public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager destroy and rebuild every page whenever the adapter reports
      // a data change.
      return POSITION_NONE;
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
    }

    @Override public Object instantiateItem(ViewGroup container, final int position) {
      RelativeLayout containerView = new RelativeLayout(context);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      containerView.setLayoutParams(layoutParams);
      container.addView(containerView);

      final TouchImageView photoView = new TouchImageView(context);
      photoView.setMaxZoom(4);
      photoView.setDoubleTapZoom(1.5f);
      photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      containerView.addView(photoView);

      TextView titleTextView = new TextView(context);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
      // The title sits 80dp below the top, centred on one line and ellipsized at the end.
      titleParams.setMargins(0, DisplayUtils.dp(80), 0, 0);
      titleTextView.setLayoutParams(titleParams);
      titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
      titleTextView.setTextColor(Color.WHITE);
      titleTextView.setTextSize(15f);
      titleTextView.setLines(1);
      titleTextView.setEllipsize(TextUtils.TruncateAt.END);
      containerView.addView(titleTextView);
      if (titles != null && position < titles.size()) {
        titleTextView.setText(titles.get(position));
      } else {
        titleTextView.setText("");
      }

      // Recorded before the transition check so finishWithTransition can find this page's view
      // later.
      pageViews.put(position, new WeakReference<>(photoView));
      // Only the page at the starting index takes the transition name, and it starts the enter
      // transition postponed in onCreate 200ms after the page is built.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionName() && position == currentIndex) {
        photoView.setTransitionName(transitionName);
        // 延时200ms调用
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
          @Override public void run() {
            startPostponedEnterTransition();
          }
        }, 200);
      }

      photoView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          new AlertDialog.Builder(DisplayImageActivity.this).setItems(menuItems, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {
              // The position was captured when the page was built, so it is checked against images
              // again before loading.
              if (TextUtils.equals(menuItems[which], menuItems[0]) && images != null && position < images.size()) {
                // 保存图片
                ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).addListener(new ImageLoadListener() {
                  @Override public void onLoadStarted(View view) {
                  }

                  @Override public void onLoadFailed(View view, String url, String errorMessage) {
                  }

                  @Override public void onLoadSuccessed(View view, String url, Object obj) {
                    try {
                      // obj is cast to Bitmap and the title is the current time in milliseconds;
                      // any exception, a failed cast included, shows the failure toast instead.
                      MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) obj, "" + System.currentTimeMillis(), "description");
                      ToastUtil.showShortToast("图片保存到相册成功");
                    } catch (Exception e) {
                      ToastUtil.showShortToast("图片保存到相册失败");
                    }
                  }
                }).show();
              } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                dialog.dismiss();
              }
            }
          }).create().show();
          return true;
        }
      });

      photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
        // A confirmed single tap, meaning one not followed by a second tap, closes the gallery
        // through the same exit path as Back.
        @Override public boolean onSingleTapConfirmed(MotionEvent e) {
          finishWithTransition();
          return true;
        }

        @Override public boolean onDoubleTap(MotionEvent e) {
          return false;
        }

        @Override public boolean onDoubleTapEvent(MotionEvent e) {
          return false;
        }
      });

      if (images != null && images.size() > position && images.get(position) != null) {
        ImageRequest imageReq = null;
        if (images.get(position).startsWith("http")) {
          // 加载网络图片
          if (getIntent().getBooleanExtra("is_square", true)) {
            // 如果是正方形的图片
            imageReq = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).square();
          } else {
            // 计算 size
            String size = DisplayUtils.screenWidth(AppContext.getContext()) > 720 ? ImageSizes.LARGE_SCREEN : ImageSizes.SMALL_SCREEN;
            imageReq = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).size(size);
          }
        } else {
          // 加载本地图片
          imageReq = ImageLoader.with(DisplayImageActivity.this).load("file://" + images.get(position));
        }
        imageReq.addListener(new ImageLoadListener() {
          @Override public void onLoadStarted(View view) {
          }

          @Override public void onLoadFailed(View view, String uri, String msg) {
          }

          @Override public void onLoadSuccessed(View view, String uri, final Object resource) {
          }
        }).into(photoView);
      }
      // The container returned here is the object that isViewFromObject compares against and that
      // destroyItem removes.
      return containerView;
    }
  }
}
