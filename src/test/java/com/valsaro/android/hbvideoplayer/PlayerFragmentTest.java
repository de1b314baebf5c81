/*
 * Drives the player fragment under Robolectric. play hosts a fresh fragment in a bare activity
 * with a path, title, type and auto-play argument, runs the main looper until it is idle, and
 * returns the fragment's video view. Each test then checks playback state on that view, or on
 * views found from its root, such as the controller bar and title. This only works because play
 * commits the fragment synchronously and drains the looper before the view is read.
 */
package com.valsaro.android.hbvideoplayer;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.hbvideoplayer.fragment.PlayerFragment;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.MediaControllerBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player fragment (no screen of the app opens it: it is hosted the way a caller would). */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    /**
     * Builds a new activity and fragment on every call, so tests share no host. commitNow attaches
     * the fragment at once, so getView is non-null on the last line. idle then runs whatever
     * start-up posted, such as auto-play preparation. With an empty path the view is still
     * returned; it just never starts.
     */
    private IjkVideoView play(String path) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", "商品视频");
        args.putInt("type", 1);
        args.putBoolean("auto_play", true);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return (IjkVideoView) fragment.getView().findViewById(R.id.video_view);
    }

    @Test
    public void aVideoPlaysToItsEnd() {
        IjkVideoView video = play("http://video.stub/item.mp4");
        assertTrue(video.isPlaying());
        // 15000 ms is the duration reported for the served item; the idleFor below moves the clock
        // one second past it so the completion can run.
        assertEquals(15000, video.getDuration());
        TextView title = (TextView) video.getRootView().findViewById(R.id.media_controller_title);
        assertEquals("商品视频", title.getText().toString());
        assertNotNull(((ImageView) video.getRootView().findViewById(R.id.media_info_image_view)).getDrawable());
        // Advances the main looper's clock by 16 s, past the 15 s duration, so the completion
        // callback is delivered before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(video.isCompleted());
    }

    @Test
    public void aVideoWithoutASourceDoesNotPlay() {
        // An empty path yields a view on which neither playback nor completion ever begins.
        IjkVideoView video = play("");
        assertFalse(video.isPlaying());
        assertFalse(video.isCompleted());
    }

    @Test
    public void thePlayPauseKeyPausesAPlayingVideo() {
        IjkVideoView video = play("http://video.stub/item.mp4");
        assertTrue(video.isPlaying());
        // one press of the headset's play/pause key: a key-down and its key-up
        MediaControllerBar bar = (MediaControllerBar) video.getRootView().findViewById(R.id.media_controller_bar);
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // Checked right after dispatch, with no looper idling, so the pause must take effect
        // synchronously inside dispatchKeyEvent.
        assertFalse(video.isPlaying());
    }
}
