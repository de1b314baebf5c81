/*
 * Plays a video that fragment arguments describe, using an IjkVideoView driven by a
 * MinebexMediaControllerView. onCreateView reads the arguments, wires the prepare, error and
 * buffering listeners, and may start playback. The listeners switch the controller's loading
 * indicator and, for a nonzero type, seek to the stored resume position. onPause keeps that
 * position up to date, and onDestroy releases the player. onAttach saves the activity's status bar
 * color before the first restyle, so that portrait mode can put it back; onConfigurationChanged
 * later restyles the system bars for each orientation.
 */
package com.valsaro.android.hbvideoplayer.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valsaro.android.hbvideoplayer.R;
import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.BufferingStatusListener;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.playerutils.OrientationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerFragment extends Fragment {

    private IjkVideoView videoView;
    private MinebexMediaControllerView controllerView;
    /**
     * Starts as the "position" argument, is updated on pause and is cleared on destroy. It is used
     * only when the type is nonzero.
     */
    private int resumePosition = 0;
    /**
     * Holds the paths not yet tried, so the error listener can move on to the next one.
     */
    private Iterator<String> pathIterator = null;
    /**
     * Status bar color seen at attach time, restored whenever the layout is not landscape.
     */
    private int savedStatusBarColor = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // Type 0 starts at once and never seeks. Any other type seeks to the resume position once
        // prepared, and plays on its own only when auto_play is set.
        final int type = getArguments().getInt("type", 0);
        final String typeText = getArguments().getString("type_text");
        resumePosition = getArguments().getInt("position", 0);
        boolean autoPlay = getArguments().getBoolean("auto_play", false);
        boolean async = getArguments().getBoolean("async", false);
        // Defaults to 9/16f, that is 0.5625.
        float ratio = getArguments().getFloat("ratio", 9 / 16f);

        List<String> paths = new ArrayList<>();

        String path = getArguments().getString("path");
        if (path != null) {
            paths.add(path);
        }

        // Stays empty when no "path" argument was given, and that empty string is what gets passed
        // to setVideoPath.
        String firstPath = "";
        if (paths != null) {
            pathIterator = paths.iterator();
            if (pathIterator.hasNext()) {
                firstPath = pathIterator.next();
            }
        }

        controllerView = (MinebexMediaControllerView) view.findViewById(R.id.media_controller_view);
        controllerView.setTitle(getArguments().getString("title"));
        controllerView.setType(type);
        controllerView.setTypeText(typeText);
        controllerView.setVideoRatio(ratio);

        videoView = (IjkVideoView) view.findViewById(R.id.video_view);
        videoView.setMediaController(controllerView);
        videoView.setRatio(0);
        videoView.setAsync(async);
        videoView.setVideoPath(firstPath);
        videoView.requestFocus();
        // The buffering display stays up until onPrepared clears the loading state.
        controllerView.showBuffering();

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                controllerView.setLoading(false);
                if (type != 0) {
                    videoView.seekTo((long) resumePosition);
                }
            }
        });

        // Falls back to the next path when playback fails
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Only one path is ever added, and it was taken as firstPath. So the iterator is
                // already exhausted here, and the method returns false.
                if (pathIterator != null && pathIterator.hasNext()) {
                    videoView.setVideoPath(pathIterator.next());
                    return true;
                }
                return false;
            }
        });

        videoView.setOnBufferingStatusListener(new BufferingStatusListener() {
            @Override
            public void onBufferingStart() {
                controllerView.setLoading(true);
            }

            @Override
            public void onBufferingEnd() {
                controllerView.setLoading(false);
            }
        });

        // For a nonzero type without auto_play, the video is prepared but waits for the user.
        if (type == 0 || autoPlay) {
            videoView.start();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // In portrait the controller fits system windows, so it is padded clear of the bars.
            // Otherwise it lays out under the bars, which are made transparent.
            controllerView.setFitsSystemWindows(
                    OrientationUtils.getOrientation(getActivity()) == Configuration.ORIENTATION_PORTRAIT);

            getView().requestLayout();
        }
    }

    @Override
    public void onPause() {
        videoView.pause();
        // A finished video stores 0, so the next seek starts from the beginning rather than the
        // end.
        resumePosition = videoView.isCompleted() ? 0 : videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        videoView.release(true);
        resumePosition = 0;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Read before setSystemBarsStyle overwrites it, so the original color is what portrait
            // mode restores.
            savedStatusBarColor = window.getStatusBarColor();
        }

        // Any orientation other than portrait counts as landscape here. onConfigurationChanged
        // instead tests for landscape itself.
        setSystemBarsStyle(OrientationUtils.getOrientation(getActivity())
                != Configuration.ORIENTATION_PORTRAIT, window);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        controllerView.setFitsSystemWindows(!isLandscape);

        setSystemBarsStyle(isLandscape, getActivity().getWindow());
    }

    /**
     * From Lollipop it sets the bar colors directly. On KitKat it can only turn translucent bars
     * on or off, and on older versions it does nothing.
     */
    private void setSystemBarsStyle(boolean isLandscape, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // because without them the window ignores setStatusBarColor and setNavigationBarColor.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isLandscape ? Color.TRANSPARENT : savedStatusBarColor);
            window.setNavigationBarColor(isLandscape ? Color.TRANSPARENT : Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isLandscape) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }
}
