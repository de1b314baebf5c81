/*
 * Contract for a media control overlay: show, hide, enable, attach a player and set a type.
 */
package com.valsaro.android.hbvideoplayer.media;

public interface MediaControl {
  void show();

  /** Shows the controls for timeout milliseconds. */
  void show(int timeout);

  void hide();

  boolean isShowing();

  void setEnabled(boolean enabled);

  void setMediaPlayer(MediaPlayerControl player);

  void setType(int type);
}
