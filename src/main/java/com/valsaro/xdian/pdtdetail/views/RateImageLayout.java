/*
 * Shows up to six rating images in two rows of three, and opens an image viewer when one is
 * tapped. Callers set the rating list, item id and tag id before binding. setImages then picks the
 * image list by mode, hides the whole view when the list is empty, loads each URL into its slot
 * through ImageLoader, and hides the second row and the unused slots. A tap in mode 1 opens the
 * rating browser at the page that getPageIndex computes over ratingInfos; a tap in any other mode
 * opens a plain viewer over that image list only.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.xdian.pdtdetail.model.RatingInfo;
import com.valsaro.xdian.pdtdetail.rating.RatingDisplayImageActivity;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class RateImageLayout extends LinearLayout {

    /**
     * Full rating list of the page. getPageIndex iterates it and the mode-1 tap sends it whole, so
     * it must be set before such a tap.
     */
    public List<RatingInfo> ratingInfos;
    /**
     * Sent as an extra on a mode-1 tap; it stays 0 if setIID is never called.
     */
    private long iid = 0;
    /**
     * Sent as an extra on a mode-1 tap; it stays -1 if setTagId is never called.
     */
    private int tagId = -1;
    private int margin;

    public RateImageLayout(Context context) {
        this(context, null);
        margin = DisplayUtils.dpToPx(4f);

    }

    public RateImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        margin = DisplayUtils.dpToPx(4f);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Two inflations add two identical rows, as child 0 and child 1. getImageView and
        // setImages rely on exactly this order.
        inflate(getContext(), R.layout.pdtdetail_rate_image, this);

        inflate(getContext(), R.layout.pdtdetail_rate_image, this);
        //间距
        ((LayoutParams) getChildAt(1).getLayoutParams()).topMargin = margin;
    }

    /**
     * Maps a flat slot index to a row. Slots 0–2 are in row one; slots 3–5 are in row two at index
     * % 3, so slot 4 is child 1 of row two.
     */
    public ImageView getImageView(int index) {
        if (index <= 2) {
            return (ImageView) ((ViewGroup) getChildAt(0)).getChildAt(index);
        } else {
            return (ImageView) ((ViewGroup) getChildAt(1)).getChildAt(index % 3);
        }
    }

    public void setRatingInfos(List<RatingInfo> ratingInfos) {
        this.ratingInfos = ratingInfos;
    }

    public void setIID(long iid) {
        this.iid = iid;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Pages are counted only over ratings that have images, ten per page. A rating at filtered
     * position 23 gives 23 / 10 + 1 = 3. A rating that is absent, or has no images, falls back to
     * page 1.
     */
    public int getPageIndex(RatingInfo ratingInfo) {
        List<RatingInfo> displayRatings = new ArrayList<RatingInfo>();
        for (RatingInfo ratingInfoItem : ratingInfos) {
            if (ratingInfoItem.mImages != null && !ratingInfoItem.mImages.isEmpty()) {
                displayRatings.add(ratingInfoItem);
            }
        }
        int index = displayRatings.indexOf(ratingInfo);
        if (index != -1) {
            return index / 10 + 1;
        } else {
            return 1;
        }
    }


    public void setImages(final RatingInfo info, final Activity activity, final int mode) {

        if (info == null) {
            return;
        }
        ArrayList<String> images = null;
        // Mode 2 uses the follow-up review's images and modes 1 and 3 use the main review's. Any
        // other mode leaves images null, so the view is hidden.
        switch (mode) {
            case 2:
                if (info.mUserAppend != null) {
                    images = info.mUserAppend.mImages;
                }
                //追评的图片
                break;
            case 1:
            case 3:
                images = info.mImages;
                //评论的图片
                break;
        }

        if (images == null || images.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = getImageView(i);
            // These are effectively final copies so that the click listener can capture the list
            // and the slot.
            final ArrayList<String> finalImages = images;
            final int index = i;
            String url = images.get(i);
            imageView.setVisibility(VISIBLE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mode == 1) {
                        Intent intent = new Intent(activity, RatingDisplayImageActivity.class);
                        // The list extra is attached only when the list is an ArrayList, because
                        // putParcelableArrayListExtra takes that type.
                        if (ratingInfos instanceof ArrayList) {
                            intent.putParcelableArrayListExtra("all_rate", (ArrayList<RatingInfo>) ratingInfos);
                        }
                        intent.putExtra("current_page", getPageIndex(info));
                        intent.putExtra("image", finalImages.get(index));
                        intent.putExtra("iid", iid);
                        intent.putExtra("tag_id", tagId);
                        ActivityNavigator.startActivity(activity, intent);
                    } else {
                        Intent intent = new Intent(activity, DisplayImageActivity.class);
                        intent.putStringArrayListExtra("images", finalImages);
                        intent.putExtra("index", index);
                        ActivityNavigator.startActivity(activity, intent);
                    }
                }
            });
            ImageLoader.with(activity).load(url).centerCrop().into(imageView);
        }
        // Row two is shown only for more than three images: 2 images hide it and 5 show it.
        int count = images.size();
        if (count > 3) {
            getChildAt(1).setVisibility(VISIBLE);
        } else {
            getChildAt(1).setVisibility(GONE);
        }
        // Slots after the last image become INVISIBLE rather than GONE, so a partly filled row
        // keeps its three-cell spacing. This also clears slots left over from an earlier bind.
        for (int i = count; i < 6; i++) {
            getImageView(i).setVisibility(INVISIBLE);
        }
    }

}
