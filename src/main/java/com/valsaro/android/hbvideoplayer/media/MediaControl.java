package com.valsaro.android.hbvideoplayer.media;

/**
 * Common contract for the overlay controls driven by the player.
 */
public interface MediaControl {
  void show();

  void hide();

  boolean isShowing();

  void setEnabled(boolean enabled);

  void setMediaPlayer(MediaPlayerControl player);

  void setType(int type);
}
