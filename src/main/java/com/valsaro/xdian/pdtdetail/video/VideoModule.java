/*
 * Runs a product video that plays only while a ViewPager is on page 0. initViews inflates the
 * player layout with a fake first-frame cover, play icon, buffering spinner, toast and controller,
 * and wires the IjkVideoView callbacks. As the pager's page-change listener it starts the video on
 * page 0, pauses it elsewhere and scrolls the video container sideways to follow swipes. Flags
 * such as firstPlay, userPaused, completed and active are set by controller buttons, player
 * callbacks and host visibility calls, and they decide whether a page or visibility change may
 * start or pause playback. A MainHandler carries delayed work back to handleMessage, and the host
 * calls setVideoUrl to start the first play, registerNetworkReceiver to watch for WiFi loss, and
 * release to stop and log stats.
 */
package com.valsaro.xdian.pdtdetail.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.BufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.OnButtonClickListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.MainHandler;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.dialog.NotWifiWarningDialog;
import com.valsaro.xdian.pdtdetail.presenter.VideoDownloader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoModule implements ViewPager.OnPageChangeListener, MainHandler.NLHandlerCallback {

    /**
     * Weak so the module does not keep the activity alive; most uses check get() for null first.
     */
    private WeakReference<CommonActivity> activityRef;
    private String productId;
    private View container;
    private IjkVideoView videoView;
    /**
     * Set in onPrepared; until then getCurrentPosition reports 0.
     */
    private IMediaPlayer mediaPlayer;
    /**
     * Playback position in ms to return to after an error retry; 0 means none is saved, and
     * completion resets it to 0.
     */
    private int savedPosition = 0;
    private ImageView firstFrameView;
    private TextView toastView;
    private MinebexMediaControllerView controller;
    private RotationView bufferProgress;
    private ImageView playFrameView;
    /**
     * Reported by trackVideoStats: played tells whether the video ever prepared, and playedError
     * whether the last error was not followed by a successful prepare.
     */
    private boolean played = false;
    private boolean playedError = false;
    private MainHandler handler;
    /**
     * True while the next setVideoUrl on page 0 should start playback; it turns false when that
     * happens or when the user replays, and true again on completion.
     */
    private boolean firstPlay = true;
    /**
     * Set by the pause button; while true, page and visibility changes leave playback alone.
     */
    private boolean userPaused = false;
    private boolean completed = false;
    private int currentPage = 0;
    private int screenWidth;
    /**
     * Public flag set by resumePlayback and cleared by pausePlayback; onPrepared pauses at once if
     * it is false.
     */
    public boolean active = false;

    private MyBroadcastReceiver receiver;
    private String videoUrl;
    private NotWifiWarningDialog dialog;
    private VideoDownloader playHelper;

    /**
     * initViews runs before the handler is created; this works because the handler is used only
     * from callbacks that fire later.
     */
    public VideoModule(CommonActivity activity, View.OnClickListener clickListener, String productId) {
        activityRef = new WeakReference<>(activity);
        screenWidth = DisplayUtils.getScreenWidth(activity);
        this.productId = productId;
        initViews(activity, clickListener);
        handler = new MainHandler(this);
        playHelper = new VideoDownloader(activity);
    }

    public VideoDownloader getPlayHelper() {
        return playHelper;
    }

    private void initViews(CommonActivity activity, View.OnClickListener clickListener) {
        View video = View.inflate(activity, R.layout.pdtdetail_video, null);
        View downloadBtn = video.findViewById(R.id.media_controller_download);
        bufferProgress = (RotationView) video.findViewById(R.id.media_controller_buffer_pb);
        toastView = (TextView) video.findViewById(R.id.pdt_video_toast);
        firstFrameView = (ImageView) video.findViewById(R.id.pdt_fake_first_frame_iv);
        playFrameView = (ImageView) video.findViewById(R.id.pdt_fake_first_frame_iv_bofang);
        controller = (MinebexMediaControllerView) video.findViewById(R.id.media_controller_view);
        controller.setFullScreenButtonListener(clickListener);
        // After completion, play restarts the stream from the beginning instead of resuming. Every
        // play click clears userPaused and completed and logs type 1, and every pause click sets
        // userPaused and logs type 0.
        controller.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onPlayClick() {
                if (completed) {
                    firstPlay = false;
                    restartPlayback();
                }
                showTitleToast();
                userPaused = false;
                completed = false;
                trackVideoAction(1);
            }

            @Override
            public void onPauseClick() {
                userPaused = true;
                trackVideoAction(0);
            }
        });
        container = video.findViewById(R.id.fl_video);

        assert controller != null;
        controller.setType(1);
        controller.setTypeText(null);
        controller.setPlayPauseButtonDrawables(new int[]{R.drawable.pdt_img_bofang,
                R.drawable.pdt_img_zanting});
        controller.setAdjustEnable(false);
        controller.setIsConsumeTouch(false);
        controller.setVideoRatio(1);
        controller.setTitle("video");
        controller.setType(1);
        controller.setFitsSystemWindows(true);
        controller.initControls();
        videoView = (IjkVideoView) video.findViewById(R.id.video_view);
        videoView.setMediaController(controller);
        videoView.setRatio(0);
        videoView.setAsync(true);
        videoView.requestFocus();

        // Only error code -10000 is acted on. The first such error keeps the current position, and
        // showControllerBriefly shows loading and schedules message 3 to reopen and seek back
        // after 3 s. Returning true marks every error as handled.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (DeviceInfoUtils.isDebuggable()) {
                    ToastUtil.showShortToast("LIVESHOW onError()");
                }
                switch (what) {
                    case -10000:
                        playedError = true;
                        if (savedPosition == 0) {
                            savedPosition = getCurrentPosition();
                        }
                        showControllerBriefly();
                        break;
                    default:

                        break;
                }
                return true;
            }

        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick();
            }
        });
        ViewBindHelper.setViewTag(downloadBtn, "");

        // Fades the cover out and schedules message 4 to hide the controls after 1 s. Because the
        // video opens asynchronously it may become ready after the user has left, so it pauses at
        // once if the activity is gone or paused or the module is inactive.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                playedError = false;
                controller.setLoading(false);
                mediaPlayer = iMediaPlayer;
                hideFirstFrame();

                played = true;
                handler.sendEmptyMessageDelayed(4, 1000);
                if (activityRef.get() == null || !active || activityRef.get().isPause) {
                    pausePlayback();
                }
            }
        });
        videoView.setOnBufferingStatusListener(new BufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                controller.setLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                controller.setLoading(false);
            }
        });
        // completed is set before onPlayCompleted so page and visibility changes stop touching
        // playback until play is pressed again.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                completed = true;
                onPlayCompleted();
            }
        });
        bufferProgress.setVisibility(View.GONE);
    }

    /**
     * Fades the cover to alpha 0 over 400 ms and then sets it GONE.
     */
    private void hideFirstFrame() {
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(firstFrameView, "alpha", 1, 0);
        firstAnim.setDuration(400);
        firstAnim.start();
        firstAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                firstFrameView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades the video view out over 400 ms, then brings back the cover and play icon at full alpha
     * and restores the video's alpha so the next playback is visible.
     */
    private void resetCover() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(videoView, "alpha", 1, 0);
        animator.setDuration(400);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playFrameView.setVisibility(View.VISIBLE);
                firstFrameView.setAlpha(1);
                firstFrameView.setVisibility(View.VISIBLE);
                videoView.setAlpha(1);
            }
        });
    }

    /**
     * Prepares for a fresh start: no saved position, firstPlay true again, and the cover shown.
     */
    private void onPlayCompleted() {
        savedPosition = 0;
        firstPlay = true;
        userPaused = false;
        resetCover();
    }

    /**
     * Reopens the stream from videoUrl, with release(true) dropping the old player before
     * openVideo builds a new one. Hiding playFrameView here is what later lets resumePlayback
     * start the video.
     */
    private void restartPlayback() {
        completed = false;
        bufferProgress.setVisibility(View.VISIBLE);
        playFrameView.setVisibility(View.GONE);
        videoView.setVideoPath(videoUrl);
        videoView.release(true);
        videoView.openVideo();
        videoView.resume();
        videoView.invalidate();
        videoView.start();
    }


    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Takes the container out of any current parent with removeAllViews, which clears that
     * parent's other children as well. It then fills the new parent with params for RelativeLayout
     * or FrameLayout; other parent types keep their default params.
     */
    public void attachTo(ViewGroup parent) {
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeAllViews();
        }

        parent.addView(container);
        if (parent instanceof RelativeLayout) {
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (parent instanceof FrameLayout) {
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Ignored while the user has paused or the video has completed, so visibility changes never
     * override those states.
     */
    public void setVisibleState(boolean visible) {
        if(!userPaused && !completed) {
            if(visible) {
                resumePlayback(visible);
            } else {
                pausePlayback();
            }
        }
    }

    public void pausePlayback() {
        videoView.pause();
        active = false;
    }

    /**
     * active becomes true even when the start conditions fail. Playback starts only on page 0 when
     * visible, not completed, with the activity window present and the play icon hidden, which
     * means after restartPlayback and before the next completion; a layout pass is then requested
     * on the decor view.
     */
    public void resumePlayback(boolean visible) {
        active = true;
        if(currentPage == 0 && visible && !completed&& activityRef.get() != null && activityRef.get().getWindow().getDecorView() != null && playFrameView.getVisibility() == View.GONE) {

            controller.setFitsSystemWindows(true);
            videoView.start();
            activityRef.get().getWindow().getDecorView().requestLayout();
        }
    }

    /**
     * Unregisters the network receiver, drops pending toast and retry messages, stops and releases
     * the player, then logs the stats event.
     */
    public void release() {
        unregisterNetworkReceiver();

        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        videoView.stopPlayback();
        videoView.release(true);

        trackVideoStats();
    }

    /**
     * Hides the controller when the scroll's left page is not page 0. While dragging away from
     * page 0 it keeps the controller shown and scrolls the container by the same offset, so after
     * 300 px of drag the video content has moved 300 px left along with the page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position != 0) {
            if (controller.getVisibility() != View.GONE) {
                controller.setVisibility(View.GONE);
            }
        } else {
            if (positionOffsetPixels != 0) {
                if (controller.getVisibility() != View.VISIBLE) {
                    controller.setVisibility(View.VISIBLE);
                }
                container.scrollTo(positionOffsetPixels, container.getScrollY());
            }
        }
    }

    /**
     * Starts the video when page 0 is selected and pauses it on any other page, unless the user
     * paused or the video completed.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if(!userPaused && !completed) {
            if (position == 0) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager settles, snaps the container to 0 on page 0 or shifts it a full screen
        // width on any other page.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage == 0) {
                container.scrollTo(0, container.getScrollY());
            } else {
                container.scrollTo(screenWidth, container.getScrollY());
            }
        }
    }

    private int getCurrentPosition() {
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Makes the container visible and loads the cover into the fake first frame, fitted to center
     * without animation.
     */
    public void loadCover(String url) {
        container.setVisibility(View.VISIBLE);
        ImageLoader.with(activityRef.get()).dontAnimate().fitCenter().load(url).into(firstFrameView);
    }

    private void unregisterNetworkReceiver() {
        if (receiver != null) activityRef.get().unregisterReceiver(receiver);
    }

    /**
     * Unregisters any earlier receiver first, so only one listens for connectivity changes at a
     * time.
     */
    public void registerNetworkReceiver(Context context) {
        unregisterNetworkReceiver();
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Starts playback only on the first call while page 0 is shown and the activity exists;
     * otherwise it just toggles the controls, and the URL is kept for later restarts.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        if (currentPage != 0 || activityRef.get() == null || !firstPlay) {
            controller.toggleControls();
        } else {
            firstPlay = false;
            restartPlayback();
            showTitleToast();
        }
    }

    /**
     * Logged from release: whether a video URL was set, whether it prepared, and whether the last
     * error went unrecovered.
     */
    private void trackVideoStats() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("router", "bb/base/product");
        args.put("", productId);
        args.put("has_video", !TextUtils.isEmpty(videoUrl));
        args.put("is_played", played);
        args.put("played_error", playedError);
        AnalyseTracker.getTracker().logEvent("product_detail_video", args);
    }

    public void trackVideoAction(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("", productId);
        AnalyseManager.getInstance().onClick("", params);
    }

    /**
     * Does nothing while the warning dialog is showing. On WiFi the video downloads at once;
     * otherwise a new warning dialog is created and the download runs only from its click
     * listener.
     */
    private void onDownloadClick() {
        if (dialog == null || !dialog.isShowing()) {
            if (activityRef.get() == null) return;
            if (NetworkUtils.isWifiConnected(activityRef.get())) {
                playHelper.downloadVideo(videoUrl);
            } else {
                dialog = new NotWifiWarningDialog.NotWifiDialogBuilder(activityRef.get())
                        .setClickListener(new NotWifiWarningDialog.NotWifiClickListener() {
                            @Override
                            public void onClick(View view) {
                                playHelper.downloadVideo(videoUrl);
                            }
                        }).create();
                dialog.show();
            }
        }
    }

    /**
     * Shows the toast only when it is not already visible and the activity is gone or WiFi is not
     * connected.
     */
    private void showTitleToast() {
        if (toastView.getVisibility() != View.VISIBLE) {
            if (activityRef.get() == null || !NetworkUtils.isWifiConnected(activityRef.get())) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    private void showControllerBriefly() {
        controller.setLoading(true);
        handler.sendEmptyMessageDelayed(3, 3000);
    }

    /**
     * Retry for message 3: reopens the stream, then seeks to the saved position.
     */
    private void seekToSavedPosition() {
        if (videoView != null && controller != null) {
            restartPlayback();
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
            }
        }
    }

    // 1: show toast, 2: hide toast, 3: retry after error, 4: hide controls after prepare
    @Override
    public void handleMessage(Message msg) {
        // Each case first removes queued copies of its own message, so repeated triggers collapse
        // into one.
        switch (msg.what) {
            case 1:
                handler.removeMessages(1);
                toastView.setVisibility(View.VISIBLE);
                // The toast stays for 5 s before message 2 hides it.
                handler.sendEmptyMessageDelayed(2, 5000);
                break;
            case 2:
                handler.removeMessages(2);
                toastView.setVisibility(View.GONE);
                break;
            case 3:
                handler.removeMessages(3);
                seekToSavedPosition();
                break;
            case 4:
                handler.removeMessages(4);
                if (controller != null && controller.isShowing()) {
                    controller.toggleControls();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the toast when a WiFi network reports it is no longer connected or not available;
     * other network types and states are ignored.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                NetworkInfo inetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (inetInfo != null
                        && (NetworkInfo.State.CONNECTED != inetInfo.getState() || !inetInfo.isAvailable())
                        && ConnectivityManager.TYPE_WIFI == inetInfo.getType()) {
                    showTitleToast();
                }
            }
        }
    }
}
