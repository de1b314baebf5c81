package com.valsaro.android.hbvideoplayer.media;

/** Told when the player starts and stops waiting for data. */
public interface BufferingStatusListener {
    /**
     * IjkVideoView calls start when it opens a path, and end when the player is prepared or fails.
     */
    void onBufferingStart();

    void onBufferingEnd();
}
