/*
 * Shows a list of image URLs in an ImageLoopViewer and closes it when the user taps a page or
 * presses back. Activities expose one instance through PresenterProvider so that list rows can
 * share it.
 */
package com.valsaro.xdian.material.presenter;

import android.app.Activity;

import com.valsaro.xdian.pdtdetail.video.ImageLoopViewer;

import java.util.List;

public class MaterialVideoPresenter implements ImageLoopViewer.ImageLoopListener {

    private ImageLoopViewer videoPlayer;
    /**
     * Tracks only the calls made through this class, not the viewer's own state.
     */
    private boolean playing = false;

    public MaterialVideoPresenter(Activity mActivity){
        this.videoPlayer = new ImageLoopViewer(mActivity, this, null, null);
    }

    public void playImages(List<String> urls, int position) {
        videoPlayer.show(urls, position,false,true);
        playing = true;
    }

    public void stop() {
        videoPlayer.hide();
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Tap and back both close the viewer, but only when it is showing.
     */
    @Override
    public void onPageTapped(int position) {
        if(videoPlayer.isShowing()){
            stop();
        }
    }

    @Override
    public void onBackClicked(int position) {
        if(videoPlayer.isShowing()){
            stop();
        }
    }

    public interface  PresenterProvider {
        MaterialVideoPresenter getPresenter();
    }

}
