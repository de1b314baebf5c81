/*
 * Top title bar with a back button, a title and an optional type label, in separate portrait and
 * landscape layouts. Orientation starts undefined, is derived once from the display rotation, and
 * is then replaced by configuration changes. Each refresh rebinds the visible layout's views.
 * Title and type text are cached in fields so each rebind reapplies them to the new views. show
 * and hide animate only on a real change of state.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.hbvideoplayer.R;

public class MediaTitleBar extends FrameLayout {

  private RelativeLayout portraitBar, landscapeBar;
  private ImageView backButton;
  private TextView titleText, typeView;
  private String title;
  private String typeText;
  private boolean shown;
  /**
   * Starts at 0, which is Configuration.ORIENTATION_UNDEFINED, so the first updateLayout reads the
   * display rotation.
   */
  private int orientation;

  /**
   * Goes back through the hosting activity; the context must be a FragmentActivity.
   */
  private View.OnClickListener backClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      ((android.support.v4.app.FragmentActivity) getContext()).onBackPressed();
    }
  };

  private final Animation showAnimation;
  private final Animation hideAnimation;

  public MediaTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In edit mode the animations stay null instead of being loaded from resources.
    if (isInEditMode()) {
      hideAnimation = showAnimation = null;
    } else {
      showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_flip_in_from_top);
      hideAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_flip_out_to_top);
    }
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    portraitBar = (RelativeLayout) findViewById(R.id.media_title_bar_portrait);
    landscapeBar = (RelativeLayout) findViewById(R.id.media_title_bar_landscape);
    updateLayout();
  }

  /**
   * Does nothing when the chosen bar was not found; otherwise it reapplies the cached title and
   * type text to the newly found views.
   */
  private void bindViews(View barView) {
    if (barView != null) {
      titleText = (TextView) barView.findViewById(R.id.media_controller_title);
      typeView = (TextView) barView.findViewById(R.id.media_controller_type);
      setTitle(title);
      setTypeText(typeText);

      backButton = (ImageView) barView.findViewById(R.id.media_controller_bar_back);
      if (backButton != null) {
        backButton.setOnClickListener(backClickListener);
      }
    }
  }

  public void setTitle(String title) {
    // Cached even before any views exist, so bindViews can apply it later.
    this.title = title;
    if (titleText != null) {
      titleText.setText(title);
    }
  }

  public void setTypeText(String typeText) {
    this.typeText = typeText;
    if (typeView != null) {
      // Null or empty text hides the label rather than showing it blank.
      if (TextUtils.isEmpty(typeText)) {
        typeView.setVisibility(GONE);
      } else {
        typeView.setVisibility(VISIBLE);
        typeView.setText(typeText);
      }
    }
  }

  public void show() {
    if (!shown) {
      startAnimation(showAnimation);
      setVisibility(VISIBLE);
    }
    // shown is set on every call, but the animation runs only when the bar was hidden.
    shown = true;
  }

  public void hide() {
    if (shown) {
      startAnimation(hideAnimation);
      setVisibility(GONE);
    }
    shown = false;
  }

  private void updateLayout() {

    // Rotation 0 or 180 means portrait, 90 or 270 means landscape, and anything else means
    // portrait.
    if (orientation == Configuration.ORIENTATION_UNDEFINED) {
      WindowManager windowManager = (WindowManager) getContext().getApplicationContext()
          .getSystemService(Context.WINDOW_SERVICE);
      switch (windowManager.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
          orientation = Configuration.ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_90:
        case Surface.ROTATION_270:
          orientation = Configuration.ORIENTATION_LANDSCAPE;
          break;
        default:
          orientation = Configuration.ORIENTATION_PORTRAIT;
          break;
      }
    }

    boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    // Each bar is null-checked, so a layout that lacks one of them still works.
    if (portraitBar != null) {
      portraitBar.setVisibility(isLandscape ? GONE : VISIBLE);
    }
    if (landscapeBar != null) {
      landscapeBar.setVisibility(isLandscape ? VISIBLE : GONE);
    }
    bindViews(isLandscape ? landscapeBar : portraitBar);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    orientation = newConfig.orientation;
    updateLayout();
  }
}
