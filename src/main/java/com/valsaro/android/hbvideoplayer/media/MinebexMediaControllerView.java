/*
 * Overlays video playback controls on the player: a controller bar, a title bar, a play/pause
 * button, a buffering spinner, and pop-ups for seek time, volume and brightness. Touches go
 * through a GestureDetector to GestureController, which picks a mode at the first scroll step and
 * then changes stream volume, window brightness or a pending seek position one step at a time.
 * Most visual changes go through MessageHandler, keyed by `what`: 0 show, 1 hide, 2 pop-up, 3 info
 * text, 4 hide info, 5 progress tick, 11 lock. The flags isControlsShown, isSeeking and isLoading
 * decide whether the play button shows and whether the progress tick keeps rescheduling itself.
 * Inflation must finish and setMediaPlayer must be called before touches, seeks or button updates,
 * because several paths use controllerBar and mediaPlayer without null checks.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsaro.android.hbvideoplayer.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Built from XML through the two-argument constructor; the child views it needs are looked up by
 * id in onFinishInflate.
 */
public class MinebexMediaControllerView extends FrameLayout implements MediaControl {
    private static final String TAG = MinebexMediaControllerView.class.getSimpleName();

    private final Context context;

    private MediaControllerBar controllerBar;
    private MediaTitleBar titleBar;
    private View infoView;
    private TextView infoText;
    private ImageView infoImage;
    private RelativeLayout controllerFrame;

    private MediaPlayerControl mediaPlayer;
    private OnButtonClickListener buttonListener;

    //音量亮度相关
    private LinearLayout volumeInfo;
    private LinearLayout brightnessInfo;
    private View volumeCurrentRate;
    private View volumeMaxRate;
    private View brightnessCurrentRate;
    private View brightnessMaxRate;
    /**
     * Zero means no cap; otherwise onMeasure limits the measured width to this many pixels.
     */
    private int maxWidth = 0;

    private boolean locked = false;
    /**
     * When true, a drag seeks the player live and mutes the music stream until the seek ends.
     * Otherwise only stopSeek performs the real seek.
     */
    private boolean isPreview = false;
    private boolean isControlsShown = false;
    /**
     * True from startSeek until stopSeek. While set, the progress tick stops rescheduling and
     * updatePlayButton hides the button unless it is forced visible.
     */
    private boolean isSeeking;
    private boolean isLoading;
    /**
     * Is the controller in landscape or portrait mode
     */
    private boolean isLandscape;
    /**
     * Length in milliseconds, refreshed on every progress tick. It maps the 0..1000 seek bar scale
     * to a time and bounds gesture seeks.
     */
    private int duration;
    /**
     * A value of 0 blocks the horizontal seek gesture in GestureController.onScroll.
     */
    private int type = 0;
    /**
     * Height divided by width; 0.5625 is 9/16. Any other value changes the height chosen in
     * onMeasure and the gesture step sizes in updateZones.
     */
    private double videoRatio = 0.5625;//默认屏幕比例

    /**
     * Index 0 is shown while paused or stopped, index 1 while playing; a replacement array must
     * keep that order.
     */
    private int[] playPauseDrawables = new int[]{R.drawable.btn_play, R.drawable.btn_stop};
    private ImageView playPauseButton;
    private boolean adjustEnabled = true;
    /**
     * When false, hide() leaves the controller bar visible and the progress tick keeps running
     * after the controls are hidden.
     */
    private boolean autoHide = true;
    private final Handler handler;
    private final GestureDetector gestureDetector;
    private final GestureController gestureListener;
    private final Animation fadeOutAnimation;
    private OnHideListener hideListener;
    private OnShowListener showListener;

    // 0: none, 1: volume, 2: brightness, 3: seek
    private int gestureMode;
    /**
     * The position when the seek began; updateProgress compares against it to point the info arrow
     * backward or forward.
     */
    private int seekStartPosition;
    private int seekPosition;

    /**
     * The seek bar works on a 0..1000 scale. With duration 120000 ms, progress 250 maps to
     * 120000*250/1000 = 30000 ms. The long cast stops duration*progress from overflowing int for
     * videos longer than about 35 minutes.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            startSeek(mediaPlayer.getCurrentPosition());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // the user is dragging the slider, update the UI
                updateProgress((int) (((long) duration * progress) / 1000L));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Same scaling as onProgressChanged. stopSeek performs the real seek unless in preview
            // mode.
            stopSeek((int) (duration * (long) seekBar.getProgress() / 1000L));
        }
    };

    private AudioManager audioManager;
    private RotationView bufferProgress;
    /**
     * Clears the lock and shows the controls with the default three-second auto-hide.
     */
    private View.OnClickListener unlockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setLock(false);
            handler.sendEmptyMessage(10);
            show();
        }
    };
    /**
     * Starting playback passes isShowingForce true, so the button then stays visible only while
     * the controls are shown. Pausing forces the play image visible.
     */
    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayButton(false, playPauseDrawables[1], true);
                if (buttonListener != null) {
                    buttonListener.onPlayClick();
                }
            } else {
                mediaPlayer.pause();
                setPlayButtonImage(true, playPauseDrawables[0]);
                if (buttonListener != null) {
                    buttonListener.onPauseClick();
                }
            }
        }
    };


    /**
     * Holds the view weakly so delayed messages in the queue do not keep a detached view alive. A
     * message that arrives after the view is collected is dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<MinebexMediaControllerView> viewRef;

        public MessageHandler(MinebexMediaControllerView view) {
            viewRef = new WeakReference<MinebexMediaControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final MinebexMediaControllerView s = viewRef.get();
            if (s == null) {
                return;
            }
            // Any `what` value without a case here is ignored.
            switch (msg.what) {
                // arg1 is the timeout passed to show; 0 keeps the controls shown with no
                // auto-hide.
                case 0: {
                    // show controls for arg1 milliseconds
                    s.show(msg.arg1);
                    break;
                }
                case 1: {
                    s.hide();
                    break;
                }
                case 5: {
                    // refresh progress every second
                    final long pos = s.refreshProgress();
                    // Reschedules so the next tick lands on a whole second of playback: at pos
                    // 12340 the delay is 660 ms. The loop ends while seeking, or once the controls
                    // are hidden with autoHide on.
                    if (!s.isSeeking && (s.isControlsShown || !s.autoHide)) {
                        msg = obtainMessage(5);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                }
                // arg1 is the pop-up hide delay and arg2 selects the kind: 8 is seek text with a
                // String obj, and 6 or 7 is the volume or brightness bar with an Integer percent
                // obj.
                case 2:
                    // show seek / adjust info text view
                    if (msg.obj != null && msg.obj instanceof String && msg.arg2 == 8) {
                        s.showInfo(msg.arg1, (String) msg.obj);
                    }

                    if (msg.obj != null && msg.obj instanceof Integer
                            && (msg.arg2 == 6 || msg.arg2 == 7)) {
                        // show vol or bright bar
                        s.showAdjustment(msg.arg1, msg.arg2, (Integer) msg.obj);
                    }
                    break;
                case 4:
                    s.hideInfo();
                    break;
                case 3:
                    if (msg.obj != null && msg.obj instanceof String) {
                        s.setInfoText((String) msg.obj);
                    }
                    break;
                case 11:
                    s.setLock(true);
                    break;
            }
        }
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnShowListener {
        void onShow();
    }

    /**
     * Converts milliseconds to m:ss with no hour field, so minutes keep growing: 3725000 ms gives
     * "62:05".
     */
    private static String formatTime(int position) {
        int totalSeconds = position / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        return String.format(Locale.US, "%01d:%02d", minutes, seconds);
    }

    /**
     * The handler and gesture detector exist before inflation. The fade animation is not loaded in
     * edit mode, so the layout editor can render the view.
     */
    public MinebexMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new MessageHandler(this);
        gestureListener = new GestureController();
        gestureDetector = new GestureDetector(context, gestureListener);

        if (isInEditMode()) {
            fadeOutAnimation = null;
        } else {
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The casts and later unguarded calls on controllerBar and playPauseButton require the
        // inflated layout to contain these ids with these types.
        controllerBar = (MediaControllerBar) findViewById(R.id.media_controller_bar);
        controllerBar.setSeekListener(seekListener);
        controllerBar.setHandler(handler);
        // Pushes any type set before inflation, while controllerBar was still null.
        controllerBar.setType(type);

        titleBar = (MediaTitleBar) findViewById(R.id.media_title_bar);

        infoView = findViewById(R.id.media_info_view);
        infoText = (TextView) findViewById(R.id.media_info_text_view);
        infoImage = (ImageView) findViewById(R.id.media_info_image_view);

        controllerFrame = (RelativeLayout) findViewById(R.id.media_controller_frame);

        volumeInfo = (LinearLayout) findViewById(R.id.info_vol);
        volumeMaxRate = findViewById(R.id.vol_max_rate);
        volumeCurrentRate = findViewById(R.id.vol_current_rate);

        brightnessInfo = (LinearLayout) findViewById(R.id.info_bright);
        brightnessMaxRate = findViewById(R.id.bright_max_rate);
        brightnessCurrentRate = findViewById(R.id.bright_current_rate);

        playPauseButton = (ImageView) findViewById(R.id.media_play_pause_button);
        playPauseButton.setOnClickListener(playPauseListener);
        bufferProgress = (RotationView) findViewById(R.id.media_controller_buffer_pb);

        // Invoked from show(): forces the play/pause button visible while the controls appear.
        hideListener = new OnHideListener() {
            @Override
            public void onHide() {
                setPauseButtonVisibility(true);
            }
        };

        // Invoked from hide(): drops the forced visibility, so the button stays only if
        // updatePlayButton's own rule allows it, for example while paused.
        showListener = new OnShowListener() {
            @Override
            public void onShow() {
                setPauseButtonVisibility(false);
            }
        };
    }

    /**
     * Makes the spinner visible only; unlike setLoading it does not start the rotation or touch
     * the play button.
     */
    public void showBuffering() {
        if (!bufferProgress.isShown()) {
            bufferProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据类型设置控件状态
     *
     * @param type 当前播放或将要播放的类型，为 0 时不能滑动快进
     */
    public void setType(int type) {
        this.type = type;
        if (controllerBar != null) {
            controllerBar.setType(type);
        }
    }

    public void setTypeText(String typeText) {
        if (titleBar != null) {
            titleBar.setTypeText(typeText);
        }
    }

    /**
     * requestLayout makes onMeasure apply the new cap on the next pass.
     */
    public void setMaxWidth(int widthPixel) {
        this.maxWidth = widthPixel;
        requestLayout();
    }

    /**
     * 设置全屏按钮监听
     */
    public void setFullScreenButtonListener(View.OnClickListener listener) {
        if (controllerBar != null) {
            controllerBar.setFullScreenButtonListener(listener);
        }
    }

    /**
     * true forces the button visible; false lets updatePlayButton's rule decide. The image follows
     * the current play state, so mediaPlayer must already be set.
     */
    public void setPauseButtonVisibility(boolean visible){
        setPlayButtonImage(visible, mediaPlayer.isPlaying() ? playPauseDrawables[1] : playPauseDrawables[0]);
    }

    private void setPlayButtonImage(boolean visible, int imgId) {
        updatePlayButton(visible, imgId, false);
    }

    /**
     * The button is visible if forced, or if no seek or load is in progress and either the
     * controls are shown or playback is paused without isShowingForce. The image is always updated
     * first, even when the button ends up hidden.
     */
    private void updatePlayButton(boolean visible, int imgId, boolean isShowingForce) {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(imgId);
            int v;
            if ((isControlsShown || (!mediaPlayer.isPlaying() && !isShowingForce)) && !isSeeking && !isLoading) {
                v = View.VISIBLE;
            } else {
                v = View.GONE;
            }
            playPauseButton.setVisibility(visible || v == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 点击事件，显示/隐藏控件
     */
    public void toggleControls() {
        // Taps are ignored until the player reports a playback state.
        if (mediaPlayer != null && mediaPlayer.isInPlaybackState()) {
            if (isControlsShown) {
                hide();
            } else {
                show();
            }
        }
    }

    /**
     * When false, onTouchEvent returns false, so touches pass to views beneath and no gestures
     * run.
     */
    boolean consumeTouch = true;

    /**
     * 设置点击事件消费标记
     */
    public void setIsConsumeTouch(boolean consumeTouch) {
        this.consumeTouch = consumeTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!consumeTouch) {
            return false;
        }
        
        if (mediaPlayer == null)
            return super.onTouchEvent(event);
        
        // Action 1 is ACTION_UP. GestureDetector reports no end of scroll, so the pop-ups are
        // hidden and a gesture seek is committed here.
        if (1 == event.getAction()) {
            handler.sendEmptyMessage(4);
            if (gestureMode == 3) {
                stopSeek(seekPosition);
            }
        }
        // onDown returns true, so the detector's result keeps the rest of the gesture coming to
        // this view.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show();
        return false;
    }

    /**
     * show(0) keeps the controls up with no auto-hide timer for the whole drag. The pop-up gets
     * delay 0 so it stays until stopSeek. The tick is removed so playback position does not
     * overwrite the dragged position.
     */
    private void startSeek(int startPosition) {
        seekStartPosition = startPosition;
        seekPosition = startPosition;
        isSeeking = true;

        show(0);
        setPauseButtonVisibility(false);

        Message.obtain(handler, 2, 0, 8,
                formatTime(startPosition)).sendToTarget();

        // cancel progress timer
        handler.removeMessages(5);

        if (isPreview) {
            // mute
            getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    private void updateProgress(int seekTo) {
        // judge backward or forward
        infoImage.setRotation(seekPosition < seekStartPosition ? 180f : 0f);

        seekPosition = seekTo;

        // only for preview video
        if (isPreview) {
            mediaPlayer.seekTo(seekPosition);
        }

        // change info text view
        Message.obtain(handler, 3, formatTime(seekPosition)).sendToTarget();

        // update progress
        if (controllerBar != null) {
            controllerBar.updateProgress(seekPosition, mediaPlayer.getBufferPercentage(), duration);
        }
    }

    /**
     * show() replaces the untimed show(0) from startSeek with the three-second auto-hide. Pending
     * pop-up messages are removed so a queued one cannot reappear after hideInfo. The tick is
     * removed and isSeeking cleared before the new tick is sent, so exactly one tick loop resumes.
     */
    private void stopSeek(int stopPosition) {
        if (!isPreview) {
            mediaPlayer.seekTo(stopPosition);
        } else {
            // preview stop seek, just unmute
            getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        DebugLog.d(TAG, "stopTracking:show");
        show();

        handler.removeMessages(2);
        hideInfo();

        setPauseButtonVisibility(true);
        handler.removeMessages(5);
        isSeeking = false;
        handler.sendEmptyMessage(5);
    }

    /**
     * Fetched lazily on first use and cached for later calls.
     */
    private AudioManager getAudioManager() {
        String service = Context.AUDIO_SERVICE;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(service);
        }
        return audioManager;
    }

    @Override
    public boolean isShowing() {
        return isControlsShown;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        controllerBar.setMediaPlayer(player);
        mediaPlayer = player;

        mediaPlayer.setStateListener(new MediaPlayerControl.StateListener() {
            @Override
            public void onStateChanged(int newState) {
                switch (newState) {
                    case 0:
                        setPlayButtonImage(false, playPauseDrawables[1]);
                        break;

                    case 1:
                        setPlayButtonImage(true, playPauseDrawables[0]);
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * 设置视频标题
     */
    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Called by each tick. It also refreshes duration, which seek scaling depends on, and returns
     * the position that aligns the next tick to a whole second.
     */
    public long refreshProgress() {
        duration = mediaPlayer.getDuration();
        controllerBar.syncPosition();
        return mediaPlayer.getCurrentPosition();
    }

    public void setLock(boolean toLock) {
        this.locked = toLock;
        handler.sendEmptyMessage(toLock ? 9 : 10);
    }

    @Override
    public void setEnabled(boolean enabled) {
        controllerBar.setEnabled(enabled);
        titleBar.setEnabled(enabled);
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
    }
    
    /**
     * While loading, the spinner rotates and passing false lets isLoading hide the button. When
     * loading ends, the button is forced visible only if the controls are shown.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        if (isLoading) {
            bufferProgress.setVisibility(View.VISIBLE);
            bufferProgress.startRotation();
            setPauseButtonVisibility(false);
        } else{
            bufferProgress.setVisibility(View.GONE);
            bufferProgress.stopRotation();
            setPauseButtonVisibility(isShowing());
        }
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);
        // true is passed for portrait by onConfigurationChanged: system UI flags and frame padding
        // are reset. false on KitKat or later draws behind the bars while the controls show;
        // otherwise it hides the bars in sticky immersive mode.
        if (fitSystemWindows) {
            // reset SYSTEM_UI status
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            controllerFrame.setPadding(0, 0, 0, 0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isControlsShown) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Example in portrait with width 1080 and no cap: the height is 1080*0.5625 = 607; with
     * videoRatio 0.75 it becomes 810. In landscape the width spec is kept even if capped, and the
     * height spec changes only when videoRatio is not the default, to width*0.5625 (1920 gives
     * 1080).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if (maxWidth != 0) {
            width = Math.min(maxWidth, width);
            if (!isLandscape) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }

        if (!isLandscape) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 0.5625f),
                    MeasureSpec.EXACTLY);
        }

        // 视频等比显示
        if (videoRatio != 0.5625) {
            if (!isLandscape) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int) (width * videoRatio), MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 0.5625f),
                        MeasureSpec.EXACTLY);
            }
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored until a player is set, and super is not called in that case either. Hiding first
        // lets the posted show() re-apply system UI flags and the timer for the new orientation
        // after this configuration pass.
        if (mediaPlayer != null) {
            hide();
            isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            setFitsSystemWindows(!isLandscape);
            if (!isLandscape) {
                // Portrait always leaves the lock cleared.
                setLock(false);
                handler.sendEmptyMessage(10);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            setPauseButtonVisibility(!isLandscape);
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void show() {
        // show for three seconds
        show(3000);
    }

    /**
     * The show work runs only on the hidden-to-shown transition, but the hide timer is reset on
     * every call, so repeated calls extend the display. A timeout of 0 keeps the controls up until
     * hide() is called.
     */
    @Override
    public void show(int timeout) {

        if (!isControlsShown) {
            showSystemUi();

            if (controllerBar != null) {
                controllerBar.show();
            }

            if (titleBar != null) {
                titleBar.show();
            }

            if (volumeInfo != null) {
                volumeInfo.setVisibility(View.GONE);
            }

            if (brightnessInfo != null) {
                brightnessInfo.setVisibility(View.GONE);
            }

            isControlsShown = true;
            if (hideListener != null) {
                hideListener.onHide();
            }
            // update progress
            handler.sendEmptyMessage(5);
        }

        handler.removeMessages(1);

        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(1, timeout);
        }
    }

    public void showSystemUi() {
        // Shows the system bars by removing all the flags
        // except for the ones that make the content appear under the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getFitsSystemWindows()) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public void hide() {
        // Cancels any pending auto-hide, so a hide timer cannot fire again after a manual hide.
        handler.removeMessages(1);

        if (isControlsShown) {
            hideSystemUi();

            if (controllerBar != null && autoHide) {
                controllerBar.hide();
            }

            if (titleBar != null) {
                titleBar.hide();
            }

            // The tick loop sees this flag and stops at its next run while autoHide is on.
            isControlsShown = false;
            if (showListener != null) {
                showListener.onShow();
            }
        }
    }

    /**
     * ORs onto the current flags, keeping the layout flags set by showSystemUi, so content does
     * not jump when the bars hide.
     */
    public void hideSystemUi() {
        // interactive mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getFitsSystemWindows()) {
            setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * A delay of 0 leaves the pop-up until hideInfo runs, which startSeek relies on. A new call
     * cancels the previous hide timer.
     */
    private void showInfo(int sDelay, String str) {
        if (infoText != null) {
            infoText.setText(str);

            // make sure that the info view is visible
            if (infoView != null) {
                if (infoView.getVisibility() != View.VISIBLE) {
                    infoView.setVisibility(View.VISIBLE);
                }

                // start timer
                handler.removeMessages(4);
                if (sDelay != 0) {
                    handler.sendEmptyMessageDelayed(4, sDelay);
                }
            }
        }
    }

    /**
     * value is clamped to 0..100 and scales the inner bar: a track 200 px tall with value 45 gives
     * 90 px. A missing pop-up returns before the timer is set; an unknown type skips straight to
     * the timer.
     */
    private void showAdjustment(int sDelay, int type, int value) {
        switch (type) {
            case 6:
                // volume
                if (volumeInfo != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) volumeCurrentRate
                            .getLayoutParams();
                    lp.height = volumeMaxRate.getHeight() * Math.max(Math.min(value, 100), 0) / 100;
                    volumeCurrentRate.setLayoutParams(lp);

                    // make sure that the info view is visible
                    if (volumeInfo.getVisibility() != View.VISIBLE) {
                        volumeInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    return;
                }
                break;

            case 7:
                // brightness
                if (brightnessInfo != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) brightnessCurrentRate
                            .getLayoutParams();
                    lp.height = brightnessMaxRate.getHeight() * Math.max(Math.min(value, 100), 0)
                            / 100;
                    brightnessCurrentRate.setLayoutParams(lp);

                    // make sure that the info view is visible
                    if (brightnessInfo.getVisibility() != View.VISIBLE) {
                        brightnessInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    return;
                }
                break;
        }

        // start timer
        handler.removeMessages(4);
        if (sDelay != 0) {
            handler.sendEmptyMessageDelayed(4, sDelay);
        }
    }

    private void setInfoText(String str) {
        if (infoText != null) {
            infoText.setText(str);
        }
    }

    /**
     * The fade animation plays on the info view as it is set GONE. The volume and brightness bars
     * are hidden without animation.
     */
    private void hideInfo() {
        handler.removeMessages(4);

        if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
            infoView.startAnimation(fadeOutAnimation);
            infoView.setVisibility(View.GONE);
        }

        if (volumeInfo != null) {
            if (volumeInfo.getVisibility() == View.VISIBLE) {
                volumeInfo.setVisibility(View.GONE);
            }
        }

        if (brightnessInfo != null) {
            if (brightnessInfo.getVisibility() == View.VISIBLE) {
                brightnessInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Screen size is read once at construction. A scroll starting in the left third of
     * sectionWidth adjusts brightness and one in the right third adjusts volume; step sizes
     * convert pixel travel into whole steps.
     */
    private class GestureController extends GestureDetector.SimpleOnGestureListener {
        private int screenWidth;
        private int screenHeight;
        private int sectionWidth;
        private int verticalStep;
        private int horizontalStep;

        private WindowManager.LayoutParams winParam;

        private int lastScroll;

        public GestureController() {
            // getRealSize includes the system bar area; before KitKat, or for a non-Activity
            // context, the display metrics below are used.
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }

            // fallback, screen may overlap status bar and navigation bar
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            }

            // Portrait 1080x1920 gives verticalStep 1080*9/16/16 = 37 and horizontalStep 36.
            // Landscape 1920x1080 gives sectionWidth 1080, verticalStep 67 and horizontalStep 64.
            if (screenHeight > screenWidth) {
                sectionWidth = screenWidth;
                verticalStep = screenWidth * 9 / 16 / 16;
                horizontalStep = screenWidth / 30;
            } else {
                sectionWidth = screenHeight;
                verticalStep = screenHeight / 16;
                horizontalStep = screenWidth / 30;
            }
        }

        /**
         * Automatic brightness mode starts from 128 of 255. Manual mode starts from the system
         * value, so 200 becomes 0.784. If the setting is missing, -1 stays, giving a slightly
         * negative window brightness until the first step clamps it.
         */
        public void readBrightness() {
            if (context instanceof Activity) {
                winParam = ((Activity) context).getWindow().getAttributes();

                // read current system brightness
                int brightness = -1;
                try {
                    if (Settings.System.getInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        brightness = 128;
                    } else {
                        brightness = Settings.System.getInt(context.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS);
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                winParam.screenBrightness = brightness / 255f;
            }
        }

        /**
         * Landscape uses the longer side for sectionWidth and the shorter as the video height.
         * Portrait uses the shorter side scaled by videoRatio: 1080x1920 at 0.5625 gives video
         * height 607, verticalStep 37 and horizontalStep 36.
         */
        public void updateZones(int orientation) {
            int videoHeight;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                sectionWidth = screenHeight > screenWidth ? screenHeight : screenWidth;
                videoHeight = screenHeight > screenWidth ? screenWidth : screenHeight;
            } else {
                sectionWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
                videoHeight = (int) (screenHeight > screenWidth ? screenWidth * videoRatio
                        : screenHeight * videoRatio);
            }
            verticalStep = videoHeight / 16;
            horizontalStep = sectionWidth / 30;
        }

        /**
         * Returning true is needed for the detector to keep delivering scroll and tap callbacks.
         * Clearing the mode and lastScroll makes each new touch pick its mode again.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            // disable touch event with parent
            requestDisallowInterceptTouchEvent(true);

            // reset scroll mode type on down motion event
            gestureMode = 0;
            lastScroll = 0;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleControls();
            return true;
        }

        /**
         * Travel is measured from the gesture start e1, not from the per-event distance arguments,
         * and turned into a whole step count. Each call applies at most one step toward that
         * count, so a fast jump of several steps is worked off over later events.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!adjustEnabled)
                return false;

            if (e1 == null || e2 == null) {
                return false;
            }

            int intDistanceY;

            switch (gestureMode) {
                // Vertical travel is checked first. A vertical drag in the middle third leaves the
                // mode at 0, and adjustByGesture ignores it. With type 0, horizontal travel also
                // leaves mode 0.
                case 0:
                    // just start scroll, pick the mode
                    // initial delta y
                    intDistanceY = (int) e1.getY() - (int) e2.getY();
                    intDistanceY = intDistanceY / verticalStep;
                    if (intDistanceY != 0) {
                        if (e1.getX() < sectionWidth / 3) {
                            gestureMode = 2;
                        }
                        if (e1.getX() > sectionWidth * 2 / 3) {
                            gestureMode = 1;
                        }
                        break;
                    }
                    // initial delta x
                    intDistanceY = (int) e2.getX() - (int) e1.getX();
                    intDistanceY = intDistanceY / horizontalStep;
                    if (intDistanceY != 0 && type != 0) {
                        gestureMode = 3;
                        startSeek(mediaPlayer.getCurrentPosition());
                    }
                    break;

                case 1:
                case 2:
                    intDistanceY = (int) e1.getY() - (int) e2.getY();
                    intDistanceY = intDistanceY / verticalStep;
                    break;

                case 3:
                    intDistanceY = (int) e2.getX() - (int) e1.getX();
                    // The factor 2 doubles the seek rate: with horizontalStep 64, a drag of 96 px
                    // gives 3 steps of one second each.
                    intDistanceY = intDistanceY * 2 / horizontalStep;
                    break;

                default:
                    return true;
            }

            // Only the direction of the change counts: moving from count 2 to 5 applies a single
            // +1 step now.
            if (intDistanceY != lastScroll) {
                // one step in the scroll direction
                int temp = intDistanceY - lastScroll < 0 ? -1 : 1;
                adjustByGesture(gestureMode, temp);
                lastScroll = intDistanceY;
            }

            return true;
        }

        /**
         * Volume uses the system adjust call with direction +1 or -1 and no flags, then reports a
         * percent: 7 of 15 gives 46. Brightness moves 17/255 per step, so 15 steps span 0 to 1.
         * Seek moves 1000 ms per step, clamped to 0..duration. Pop-ups hide after 3000 ms.
         */
        private void adjustByGesture(int gestureMode, int step) {
            if (gestureMode == 1) {
                getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, step, 0);

                int volValue = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                        / getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Message.obtain(handler, 2, 3000,
                        6, volValue).sendToTarget();
            }

            else if (gestureMode == 2) {
                // read the initial brightness value
                if (winParam == null) {
                    readBrightness();
                }

                // screen brightness range from 0 to 1
                winParam.screenBrightness += (17f * step / 255f);
                winParam.screenBrightness = winParam.screenBrightness > 1.0f ? 1.0f
                        : winParam.screenBrightness;
                winParam.screenBrightness = winParam.screenBrightness < 0.0f ? 0.0f
                        : winParam.screenBrightness;
                ((Activity) context).getWindow().setAttributes(winParam);

                // message brightness value
                Message.obtain(handler, 2, 3000,
                        7, (int) (winParam.screenBrightness * 100)).sendToTarget();
            }

            else if (gestureMode == 3) {
                seekPosition = seekPosition + step * 1000;
                seekPosition = seekPosition < 0 ? 0 : seekPosition;
                seekPosition = seekPosition > duration ? duration : seekPosition;

                updateProgress(seekPosition);
            }
        }
    }

    /**
     * Gesture zones are recomputed after the children get the new configuration; orientations
     * other than landscape or portrait keep the previous zones.
     */
    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);

        // update zones while screen rotation finished
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gestureListener.updateZones(newConfig.orientation);
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonListener = listener;
    }

    /**
     * 播放器以一定比例展示
     */
    public void setVideoRatio(float ratio) {
        // Does not request layout; the new ratio applies at the next measure pass and the next
        // updateZones call.
        videoRatio = ratio;
    }

    /**
     * Arrays shorter than two are ignored. The array reference is stored as given.
     */
    public void setPlayPauseButtonDrawables(int[] drawables) {
        if (drawables == null || drawables.length < 2) {
            return;
        }
        playPauseDrawables = drawables;
    }


    /**
     * Shows the play image chosen with setPlayPauseButtonDrawables before playback starts.
     */
    public void initControls() {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(playPauseDrawables[0]);
        }
    }

    /**
     * false makes onScroll decline every scroll, turning off volume, brightness and seek gestures;
     * taps still toggle the controls.
     */
    public void setAdjustEnable(boolean isEnable) {
        adjustEnabled = isEnable;
    }
}
