// Stand-in for ijkplayer's IjkMediaPlayer (a native decoder, not served): decodes nothing. A source
// prepares on the main looper and then "plays" for DEFAULT_DURATION ms of wall-clock time, reporting
// completion at the end; an empty source reports an error.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final long DEFAULT_DURATION = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mPosition;
    private long mStartedAt;
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnErrorListener mOnError;

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            mPosition = DEFAULT_DURATION;
            mPlaying = false;
            if (mOnCompletion != null) mOnCompletion.onCompletion(IjkMediaPlayer.this);
        }
    };

    @Override
    public void setDataSource(String path) throws java.io.IOException {
        mPath = path;
    }

    @Override
    public void prepareAsync() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPath == null || mPath.isEmpty()) {
                    if (mOnError != null) mOnError.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                mPrepared = true;
                if (mOnPrepared != null) mOnPrepared.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() {
        if (!mPrepared || mPlaying) return;
        if (mPosition >= DEFAULT_DURATION) mPosition = 0;
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mComplete, DEFAULT_DURATION - mPosition);
    }

    @Override
    public void pause() {
        if (!mPlaying) return;
        mPosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mComplete);
    }

    @Override
    public void stop() {
        pause();
        mPrepared = false;
    }

    @Override
    public void release() {
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mOnPrepared = null;
        mOnCompletion = null;
        mOnError = null;
    }

    @Override
    public void seekTo(long msec) {
        boolean playing = mPlaying;
        pause();
        // Here the seek completes at once and is clamped to the fixed length, while ijkplayer
        // seeks asynchronously and reports the end of the seek through a listener.
        mPosition = Math.max(0, Math.min(msec, DEFAULT_DURATION));
        if (playing) start();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) return mPosition;
        return Math.min(DEFAULT_DURATION, mPosition + SystemClock.uptimeMillis() - mStartedAt);
    }

    @Override
    public long getDuration() {
        // Here every prepared source reports the same fixed length, and 0 before preparation or
        // after stop, while ijkplayer reports the stream's own duration.
        return mPrepared ? DEFAULT_DURATION : 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnError = listener;
    }
}
