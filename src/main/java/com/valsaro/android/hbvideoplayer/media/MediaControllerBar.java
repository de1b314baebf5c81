/*
 * Bottom playback control bar that switches between a portrait and a landscape layout and rebinds
 * its buttons, seek bar and time labels each time the layout is refreshed. Orientation is read
 * once from the display rotation and after that comes from configuration changes. Each refresh
 * re-runs bindViews, so listeners and visibility follow the visible layout. User actions call into
 * the attached MediaPlayerControl, while lock and timing actions are posted as Message objects to
 * a Handler supplied through setHandler. Progress is pushed in through syncPosition or
 * updateProgress, which scale position and buffer onto a 0–1000 seek bar.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsaro.android.hbvideoplayer.R;

import java.util.Locale;

public class MediaControllerBar extends FrameLayout {

  private static final String TAG = MediaControllerBar.class.getSimpleName();

  private MediaPlayerControl mediaPlayer;
  private RelativeLayout portraitBar, landscapeBar;
  private SeekBar seekBar;
  private SeekBar.OnSeekBarChangeListener seekListener;
  private TextView currentTimeText, totalTimeText;
  private ImageView fullScreenButton, lockButton, ratioButton;
  private boolean shown;
  private Handler handler;
  // 竖/横屏
  private int orientation = Configuration.ORIENTATION_UNDEFINED;
  private View.OnClickListener fullScreenListener;
  // 播放器类型
  private int type = 0;

  // 全屏回调
  private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        ((android.support.v4.app.FragmentActivity) getContext()).onBackPressed();
      } else {
        ((android.support.v4.app.FragmentActivity) getContext()).setRequestedOrientation(
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    }
  };

  // 锁屏回调
  private View.OnClickListener lockClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // Posts message 11 and then message 1 to the handler, in that order; without a handler
      // nothing happens.
      if (handler != null) {
        Message.obtain(handler, 11, 0, 0).sendToTarget();
        Message.obtain(handler, 1, 0, 0).sendToTarget();
      }
    }
  };

  // 调整宽高比回调：默认--16:9--4:3
  private View.OnClickListener ratioClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      // Cycles the player's stored ratio 0 → 4 → 5 → 0: from 0 it sets 4 with the 16:9 icon, from
      // 4 it sets 5 with the 4:3 icon, and any other value resets to 0 with the default icon. A
      // media player must be attached first.
      int customRatio = mediaPlayer.getCustomRatio();
      switch (customRatio) {
        case 0:
          customRatio = 4;
          mediaPlayer.setRatio(customRatio);
          ratioButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
              R.drawable.media_controller_16_9_ratio_button));
          break;
        case 4:
          customRatio = 5;
          mediaPlayer.setRatio(customRatio);
          ratioButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
              R.drawable.media_controller_4_3_ratio_button));
          break;
        default:
          customRatio = 0;
          mediaPlayer.setRatio(customRatio);
          ratioButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
              R.drawable.media_controller_default_ratio_button));
          break;
      }
      if (handler != null) {
        Message
            .obtain(handler, 0, 3000, 0)
            .sendToTarget();
      }
    }
  };

  private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      togglePlayPause();
      if (handler != null) {
        Message
            .obtain(handler, 0, 3000, 0)
            .sendToTarget();
      }
    }
  };

  /**
   * Forwards every seek bar callback to the listener from setSeekListener; until one is set, the
   * events are dropped.
   */
  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override public void onStartTrackingTouch(SeekBar bar) {
      if (seekListener != null) {
        seekListener.onStartTrackingTouch(bar);
      }
    }

    @Override public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      if (seekListener != null) {
        seekListener.onProgressChanged(bar, progress, fromuser);
      }
    }

    @Override public void onStopTrackingTouch(SeekBar bar) {
      if (seekListener != null) {
        seekListener.onStopTrackingTouch(bar);
      }
    }
  };

  public MediaControllerBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Splits whole seconds into fields and leaves out hours under one hour: 3725000 ms gives 3725 s
   * and "01:02:05", while 65000 ms gives "01:05". Sub-second remainders are truncated.
   */
  private static String formatTime(long timeMs) {
    int totalSeconds = (int) (timeMs / 1000);
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        : String.format(Locale.US, "%02d:%02d", minutes, seconds);
  }

  /**
   * Finds both bar variants before the first layout refresh; updateLayout uses them without null
   * checks.
   */
  @Override public void onFinishInflate() {
    super.onFinishInflate();
    landscapeBar = (RelativeLayout) findViewById(R.id.media_controller_bar_landscape);
    portraitBar = (RelativeLayout) findViewById(R.id.media_controller_bar_portrait);
    updateLayout();
  }

  /**
   * Rebinds the views of the visible bar, so the fields and listeners always point at the current
   * layout rather than the one from before a rotation.
   */
  private void bindViews(View barView) {

    fullScreenButton = (ImageView) barView.findViewById(R.id.media_controller_full_screen);
    if (fullScreenButton != null) {
      fullScreenButton.requestFocus();
      // A listener from setFullScreenButtonListener takes precedence, but only from the next
      // rebind on.
      fullScreenButton.setOnClickListener(
          fullScreenListener == null ? fullScreenClickListener : fullScreenListener);
    }

    lockButton = (ImageView) barView.findViewById(R.id.media_controller_bar_lock);
    if (lockButton != null) {
      lockButton.setOnClickListener(lockClickListener);
    }

    ratioButton = (ImageView) barView.findViewById(R.id.media_controller_bar_ratio);
    if (ratioButton != null) {
      ratioButton.setOnClickListener(ratioClickListener);
    }

    seekBar = (SeekBar) barView.findViewById(R.id.media_controller_seekbar);
    if (seekBar != null) {
      seekBar.setVisibility(type == 0 ? GONE : VISIBLE);
      seekBar.setOnSeekBarChangeListener(seekBarListener);
      seekBar.setThumbOffset(10);
      // A fixed maximum of 1000 gives updateProgress and setBuffer a scale that does not depend on
      // the media duration.
      seekBar.setMax(1000);
    }

    totalTimeText = (TextView) barView.findViewById(R.id.media_controller_time_total);
    if (totalTimeText != null) {
      totalTimeText.setVisibility(type == 0 ? GONE : VISIBLE);
    }

    currentTimeText = (TextView) barView.findViewById(R.id.media_controller_time_current);
    if (currentTimeText != null) {
      currentTimeText.setVisibility(type == 0 ? GONE : VISIBLE);
    }
  }

  public void setMediaPlayer(MediaPlayerControl player) {
    mediaPlayer = player;
    // Refreshing here rebinds the views with the current type and listeners.
    updateLayout();
  }

  public void show() {
    // The animation and visibility change run only on a hidden-to-shown transition, but
    // updateLayout runs on every call.
    if (!shown) {
      if (fullScreenButton != null) {
        fullScreenButton.requestFocus();
      }
      startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_flip_in_from_bottom));
      setVisibility(VISIBLE);
      shown = true;
    }
    // 按当前屏幕方向刷新界面
    updateLayout();
  }

  public void hide() {
    if (shown) {
      try {
        if (handler != null) {
          // Drops any pending messages with what 5 before hiding.
          handler.removeMessages(5);
        }
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_flip_out_to_bottom));
        setVisibility(GONE);
      } catch (IllegalArgumentException ex) {
        Log.d(TAG, "MedimaController already removed");
      }
      shown = false;
    }
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * Pulls position, duration and buffer percentage from the player and pushes them into the bar.
   * Returns the position, or 0 when no player is attached.
   */
  public long syncPosition() {
    if (mediaPlayer == null) {
      return 0;
    } else {
      int position = mediaPlayer.getCurrentPosition();
      int duration = mediaPlayer.getDuration();
      updateProgress(position, mediaPlayer.getBufferPercentage(), duration);
      return position;
    }
  }

  public void updateProgress(int pos, int percent, int duration) {
    if (seekBar != null) {
      // Scaling is skipped when duration is 0 or negative, so the previous progress stays. For
      // example, pos 30000 of duration 120000 gives 1000 * 30000 / 120000 = 250. The long multiply
      // keeps 1000 * pos from overflowing int.
      if (duration > 0) {
        long pos1 = 1000L * pos / duration;
        seekBar.setProgress((int) pos1);
      }
      setBuffer(percent);
    }

    if (totalTimeText != null) {
      totalTimeText.setText(formatTime(duration));
    }
    if (currentTimeText != null) {
      currentTimeText.setText(formatTime(pos));
    }
  }

  public void setBuffer(int percent) {
    if (seekBar != null) {
      // Maps a 0–100 percent onto the 0–1000 seek bar; 45 becomes 450.
      seekBar.setSecondaryProgress(percent * 10);
    }
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // Only the first event of a press counts for the play/pause keys. The toggle happens on
    // ACTION_DOWN, while the handler message and the focus reset run for both down and up.
    if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_SPACE)) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        togglePlayPause();
      }
      if (handler != null) {
        Message
            .obtain(handler, 0, 3000, 0)
            .sendToTarget();
      }
      if (fullScreenButton != null) {
        fullScreenButton.requestFocus();
      }
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      }
    } else {
      // Other keys post message 0 with arg1 3000 and then go through normal dispatch.
      if (handler != null) {
        Message
            .obtain(handler, 0, 3000, 0)
            .sendToTarget();
      }
      return super.dispatchKeyEvent(event);
    }
    return true;
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  private void togglePlayPause() {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
      } else {
        mediaPlayer.start();
      }
    }
  }

  @Override public void setEnabled(boolean enabled) {
    if (fullScreenButton != null) {
      fullScreenButton.setEnabled(enabled);
    }
    if (seekBar != null) {
      seekBar.setEnabled(enabled);
    }
    if (lockButton != null) {
      lockButton.setEnabled(enabled);
    }
    if (ratioButton != null) {
      ratioButton.setEnabled(enabled);
    }
    super.setEnabled(enabled);
  }

  public void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
    this.seekListener = listener;
  }

  // 更新竖屏/横屏不同界面
  public void updateLayout() {
    // Derived only once: rotation 0 or 180 means portrait, 90 or 270 means landscape, and anything
    // else means portrait.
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
    // Exactly one bar is visible, and its views become the bound ones.
    portraitBar.setVisibility(isLandscape ? GONE : VISIBLE);
    landscapeBar.setVisibility(isLandscape ? VISIBLE : GONE);
    bindViews(isLandscape ? landscapeBar : portraitBar);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    orientation = newConfig.orientation;
    updateLayout();
    // After a rotation, the controls are re-enabled when the player is in a playback state, so the
    // newly bound views of the other bar are enabled too.
    if (mediaPlayer != null && mediaPlayer.isInPlaybackState()) {
      setEnabled(true);
    }
  }

  /**
   * Takes effect only at the next rebind, through show, setMediaPlayer or a rotation.
   */
  public void setType(int type) {
    this.type = type;
  }

  public void setFullScreenButtonListener(View.OnClickListener listener) {
    this.fullScreenListener = listener;
  }
}
