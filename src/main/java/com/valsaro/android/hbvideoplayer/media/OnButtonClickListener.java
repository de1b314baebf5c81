package com.valsaro.android.hbvideoplayer.media;

/** Told when the user presses the controller's play or pause button. */
public interface OnButtonClickListener {
    void onPlayClick();

    void onPauseClick();
}
