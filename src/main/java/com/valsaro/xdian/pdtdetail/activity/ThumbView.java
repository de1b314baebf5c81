/*
 * One thumbnail in the gallery strip: an inflated layout holding an image, a selection indicator,
 * a frame and a video icon. The selection state switches the indicator, the background and the
 * frame foreground, while applyScale grows the image and frame by up to 25%. Clicks on the inner
 * image are forwarded to the listener given through setOnClickListener.
 */
package com.valsaro.xdian.pdtdetail.activity;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizes;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.R;

public class ThumbView extends LinearLayout {

  /**
   * Public so the activity can size and scroll the strip with them; changing these changes the
   * scroll offsets too.
   */
  public static final int thumbWidth = DisplayUtils.dp(50);
  private static final int thumbHeight = DisplayUtils.dp(40);
  public static final int thumbMargin = DisplayUtils.dp(2);

  private ImageView thumbImage;
  private ImageView indicatorImage;
  private ImageView videoPlayIcon;
  FrameLayout thumbFrame;

  private int selectState;
  private OnClickListener clickListener;

  public ThumbView(Context context) {
    this(context, null);
  }

  public ThumbView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ThumbView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    inflate(getContext(), R.layout.pdt_detail_thumb_view, this);

    thumbImage = (ImageView) this.findViewById(R.id.iv_thumb);
    indicatorImage = (ImageView) findViewById(R.id.iv_thumb_indicator);
    thumbFrame = (FrameLayout) this.findViewById(R.id.fl_thumb_container);
    videoPlayIcon = (ImageView) findViewById(R.id.iv_video_play_icon);

    // Clicks land on the inner image, so the listener receives thumbImage, which bindPosition tags
    // with the position.
    thumbImage.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if (null != clickListener) {
          clickListener.onClick(v);
        }
      }
    });
    // Every thumbnail starts in the normal state at scale 1.
    setThumbState(SELECT_NORMAL, false);
  }

  /**
   * @param animate is animate effect
   * selectState: SELECT_SELECTED SELECT_NORMAL
   */
  public void setThumbState(int selectState, boolean animate) {
    // SELECT_NORMAL hides the indicator and overlays the frame foreground; any other value counts
    // as selected. animate picks the scale: true gives 1.25, false resets it to 1.
    this.selectState = selectState;
    if (this.selectState == SELECT_NORMAL) {
      indicatorImage.setVisibility(View.INVISIBLE);
      thumbImage.setBackgroundResource(R.drawable.pdtdetail_thumb_view_bg_normal);
      thumbFrame.setForeground(getResources().getDrawable(R.drawable.pdtdetail_thumb_view_fg));
    } else {
      indicatorImage.setVisibility(View.VISIBLE);
      thumbImage.setBackgroundResource(R.drawable.pdtdetail_thumb_view_bg_selected);
      thumbFrame.setForeground(null);
    }

    if (animate) {
      applyScale(1);
    } else {
      applyScale(0);
    }
  }

  /**
   * The listener is only stored, so the outer view gets none of its own and only taps on the inner
   * image reach it.
   */
  @Override public void setOnClickListener(OnClickListener l) {
    this.clickListener = l;
  }

  public void loadImage(Context context, String imageUrl) {
    ImageRequest request;
    if (imageUrl.startsWith("http")) {
      request = ImageLoader.with(context).load(imageUrl).size(ImageSizes.THUMB);
    } else {
      request = ImageLoader.with(context).load("file://" + imageUrl);
    }
    request.into(thumbImage);
  }

  public void bindPosition(int position, boolean isVideo) {
    // The play icon shows only for a video at position 0.
    if (position == 0 && isVideo) {
      videoPlayIcon.setVisibility(View.VISIBLE);
    } else {
      videoPlayIcon.setVisibility(View.GONE);
    }
    thumbImage.setTag(R.id.thumb_view, position);
  }

  /**
   * @param offset 0~1, scale = 1 + offset * 0.25
   */
  public void applyScale(float offset) {
    // Zero duration applies the scale at once; offset 0 gives 1.0, 0.5 gives 1.125 and 1 gives
    // 1.25.
    ViewCompat.animate(thumbImage).scaleX(1 + offset * .25f).scaleY(1 + offset * .25f).setDuration(0L).start();
    ViewCompat.animate(thumbFrame).scaleX(1 + offset * .25f).scaleY(1 + offset * .25f).setDuration(0L).start();
  }

  static final int SELECT_NORMAL = 0;
  static final int SELECT_SELECTED = 1;
}
