/*
 * Plays a path through an IjkMediaPlayer and tracks two states: mCurrentState for where the player
 * is and mTargetState for what the caller last asked. openVideo creates the player and prepares it
 * asynchronously. The internal prepared, completion and error listeners update the state and then
 * forward to the listeners set from outside. Calls such as start and seekTo made before
 * preparation only record the request, which the prepared callback applies. A MediaControl is
 * handed this view as its player and is enabled only in a playback state.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.IOException;

/**
 * The video surface: opens a path in an ijkplayer, keeps the player's state, lets a controller view
 * drive it and sizes itself to the chosen aspect ratio (0 fit the parent, 4 16:9, 5 4:3).
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private String mPath;
    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * A seek asked for before preparation, in ms; 0 means none, so a seek to 0 made while
     * preparing is not replayed.
     */
    private long mSeekWhenPrepared;
    /**
     * Aspect mode read by onMeasure; only 4 and 5 change the measured size.
     */
    private int mRatio;
    private boolean mAsync;
    private MediaControl mMediaController;
    private StateListener mStateListener;
    private BufferingStatusListener mBufferingListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A new path drops any seek stored for the previous one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /** Whether the player is created and prepared off the caller's turn (always so here). */
    public void setAsync(boolean async) {
        mAsync = async;
    }

    public void openVideo() {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // Passing false keeps mTargetState, so a start asked for before this reopen still happens
        // once the new player is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(mPreparedListener);
        player.setOnCompletionListener(mCompletionListener);
        player.setOnErrorListener(mErrorListener);
        try {
            player.setDataSource(mPath);
        } catch (IOException e) {
            // The new player is freed before the error is reported, and mMediaPlayer stays null
            // from the release above, so the view ends in STATE_ERROR with no player.
            player.release();
            mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        mMediaPlayer = player;
        mCurrentState = STATE_PREPARING;
        if (mBufferingListener != null) mBufferingListener.onBufferingStart();
        // Returns at once; mPreparedListener fires when preparation ends, and until then
        // isInPlaybackState is false.
        player.prepareAsync();
        // The controller is reattached with playback disabled, since the state is still PREPARING.
        attachMediaController();
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state must be PREPARED before the seek and start below, or both would only store
            // their request again.
            mCurrentState = STATE_PREPARED;
            if (mBufferingListener != null) mBufferingListener.onBufferingEnd();
            if (mMediaController != null) mMediaController.setEnabled(true);
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);
            if (mTargetState == STATE_PLAYING) start();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_COMPLETED;
            // Setting the target to COMPLETED as well means a later reopen does not start playback
            // by itself.
            mTargetState = STATE_COMPLETED;
            notifyState(1);
            if (mMediaController != null) mMediaController.show();
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mBufferingListener != null) mBufferingListener.onBufferingEnd();
            notifyState(1);
            // The error counts as handled only when an outside listener exists and returns true.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    public void setMediaController(MediaControl controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnBufferingStatusListener(BufferingStatusListener l) {
        mBufferingListener = l;
    }

    @Override
    public void setStateListener(StateListener listener) {
        mStateListener = listener;
    }

    private void notifyState(int state) {
        // The listener gets 0 after start and 1 after pause, stop, completion or error.
        if (mStateListener != null) mStateListener.onStateChanged(state);
    }

    @Override
    public void start() {
        // mTargetState is set even when the player is not ready, so onPrepared starts playback
        // later.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            notifyState(0);
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Pausing a player that is prepared but not playing changes only the target.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            notifyState(1);
        }
        mTargetState = STATE_PAUSED;
    }

    /** Opens the path again after a release (e.g. when the screen comes back). */
    public void resume() {
        // Reopens only when no player exists; the kept target state decides whether playback
        // restarts once prepared.
        if (mMediaPlayer == null) {
            openVideo();
        }
    }

    public void stopPlayback() {
        // Unlike release, this also stops the player, clears the target and notifies the state
        // listener.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            notifyState(1);
        }
    }

    /** Frees the player; clearTargetState also forgets that playing was asked for. */
    public void release(boolean clearTargetState) {
        // Unlike stopPlayback, this does not notify the state listener.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            // A direct seek cancels any stored one, so onPrepared will not repeat an older
            // position.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void seekTo(int position) {
        seekTo((long) position);
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // The player's long values are cast to int; outside a playback state the duration is -1
        // and the position is 0.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? 100 : 0;
    }

    @Override
    public boolean isInPlaybackState() {
        // Only PREPARED, PLAYING, PAUSED and COMPLETED count, and only while a player exists.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public int getCustomRatio() {
        return mRatio;
    }

    @Override
    public void setRatio(int ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is kept and the height is derived from it, e.g. width 1080 gives 607 for mode
        // 4 (9720/16 truncated) and 810 for mode 5; both sizes are then forced EXACTLY.
        if (mRatio == 4 || mRatio == 5) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = mRatio == 4 ? width * 9 / 16 : width * 3 / 4;
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
