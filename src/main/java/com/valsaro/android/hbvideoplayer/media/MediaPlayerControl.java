package com.valsaro.android.hbvideoplayer.media;

/** What the controller views drive on the player (the video view). */
public interface MediaPlayerControl {

    /** Hears the play state: 0 playing, 1 paused or stopped. */
    interface StateListener {
        void onStateChanged(int newState);
    }

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int position);

    boolean isPlaying();

    int getBufferPercentage();

    boolean isInPlaybackState();

    /** The aspect ratio mode: 0 fit the parent, 4 16:9, 5 4:3. */
    int getCustomRatio();

    void setRatio(int ratio);

    void setStateListener(StateListener listener);
}
