/*
 * Pages through the image URLs of a RatingImageIndex, one zoomable TouchImageView per page, with
 * max zoom 4 and double-tap zoom 1.5. A single tap is forwarded to tapListener. A long press opens
 * a two-item dialog whose save choice downloads the image and hands the bitmap to saveListener.
 * The URL list is the index's own list, so refresh must be called after the index grows for the
 * pager to notice.
 */
package com.valsaro.xdian.pdtdetail.rating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.xdian.pdtdetail.R;

import java.util.List;

public class RatingImagePagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private View.OnClickListener tapListener;
    private View.OnClickListener saveListener;
    private Context context;
    /**
     * Dialog choices are matched by comparing their text with these entries, so this order decides
     * which item saves and which cancels.
     */
    private final String[] saveOptions = {"保存图片到相册", "取消"};
    private RatingImageIndex imageSource;

    public RatingImagePagerAdapter(Context context, RatingImageIndex imageSource) {
        this.context = context;
        imageUrls = imageSource.getImageUrls();
        this.imageSource = imageSource;
    }

    public void setSaveListener(View.OnClickListener listener) {
        this.saveListener = listener;
    }

    public void setTapListener(View.OnClickListener listener) {
        tapListener = listener;
    }

    @Override
    public int getCount() {
        // Null or empty lists give zero pages.
        return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pdt_rating_display_image_item, container, false);
        TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.iv_touch_image);
        imageView.setMaxZoom(4f);
        imageView.setDoubleTapZoom(1.5f);
        // The page is added to the container before it is returned; destroyItem later removes the
        // same view.
        container.addView(rootView);
        final String url = imageUrls.get(position);
        ImageLoader.with(context).load(url).into(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog(v, url);
                return true;
            }
        });
        imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only a confirmed single tap, not the first tap of a double tap, reaches
                // tapListener.
                notifyTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false leaves double taps unconsumed here.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        return rootView;
    }

    private void notifyTap() {
        if (tapListener != null) {
            // The listener receives null rather than a view.
            tapListener.onClick(null);
        }
    }

    private void showSaveDialog(final View anchorView, final String url) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(saveOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.equals(saveOptions[which], saveOptions[0])) {
                            ImageLoader.with(context).load(url).listener(new ImageLoadListener() {
                                @Override
                                public void onLoadStarted(View placeHolder) {

                                }

                                @Override
                                public void onLoadFailed(View errorHolder, String url, String errorInfo) {

                                }

                                @Override
                                public void onLoadSuccessed(View imageView, String url, Object bitmap) {
                                    // The bitmap reaches saveListener in the pressed view's tag;
                                    // nothing happens on a failed load or when no listener is set.
                                    if (bitmap != null && saveListener != null) {
                                        anchorView.setTag(bitmap);
                                        saveListener.onClick(anchorView);
                                    }
                                }
                            }).download();
                        } else if (TextUtils.equals(saveOptions[which], saveOptions[1])) {
                            // Cancel closes the dialog explicitly.
                            dialog.dismiss();
                        }
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void refresh() {
        // Re-reads the index's list and notifies the pager so the page count and pages update.
        imageUrls = imageSource.getImageUrls();
        notifyDataSetChanged();
    }
}
