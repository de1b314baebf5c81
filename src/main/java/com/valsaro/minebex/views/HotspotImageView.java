/*
 * Opens an ad, or each ad hotspot under a single tap. A GestureDetector turns touches into
 * single-tap-up calls to dispatchTap. dispatchTap first tells the listener about the tap. It then
 * opens the whole ad when the ad has no usable hotspots; otherwise it scales the point into image
 * pixels and opens every hotspot that contains it. setData must run before the first tap.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsClickHandler;

public class HotspotImageView extends ImageView {

    private Ads ads;
    private GestureDetector gestureDetector;
    private SpotClickListener listener;

    public HotspotImageView(Context context) {
        this(context, null);
    }

    public HotspotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotspotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureTapListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture
        // coming here so the detector can see the full tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setData(Ads ads) {
        this.ads = ads;
    }

    public void setSpotClickListener(SpotClickListener listener) {
        this.listener = listener;
    }

    private void dispatchTap(int x, int y) {
        if(listener != null) listener.onAnyTap();

        // With no hotspots or no positive image width, the tap counts as a click on the whole ad.
        if(ads.mHotspots == null || ads.mHotspots.isEmpty() || ads.width <= 0){
            if(listener != null) listener.onSpotClick(ads);
            AdsClickHandler.onAdClick(ads, getContext());
            return;
        }

        // Both axes use the width ratio: a 360 px wide view over a 720 px wide image maps a tap at
        // (100, 50) to (200, 100).
        int imgX = ads.width * x /getWidth();
        int imgY = ads.width * y / getWidth();
        Ads adsItem = null;

        final int size = ads.mHotspots.size();
        for(int i = 0; i < size; i++){
            adsItem = ads.mHotspots.get(i);
            // The parent's sid and rid are copied before the rectangle check, so skipped hotspots
            // get them too.
            adsItem.sid = ads.sid;
            adsItem.rid = ads.rid;
            if(adsItem.mRect == null || adsItem.mRect.length < 4) continue;

            // Bounds are exclusive, so a point on an edge misses. The loop does not stop at a
            // match, so overlapping hotspots each fire.
            if((imgX > adsItem.mRect[0] && imgX < adsItem.mRect[2]) &&
               (imgY > adsItem.mRect[1] && imgY < adsItem.mRect[3])){
                if(listener != null) listener.onSpotClick(adsItem);

                AdsClickHandler.onAdClick(adsItem, getContext());
            }
        }
    }

    private class GestureTapListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onSingleTapUp(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            dispatchTap(x, y);
            return true;
        }
    }

    public interface SpotClickListener {
        public void onSpotClick(Ads ads);
        public void onAnyTap();
    }
}
