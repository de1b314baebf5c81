/*
 * Shows one page per image URL in a ViewPager. Page 0 can be either an empty cover frame or an
 * image that loads twice, once as its background bitmap and once as the image over it. Every click
 * reports the page index with an enlarged URL list built from imageUrls. notifyDataSetChanged sets
 * a budget in pendingInvalidations that getItemPosition spends, so pages already on screen get
 * rebuilt. setImages replaces the list but does not refresh the pager.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.CustomImageView;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情中的画廊适配器
 */
public class GalleryPagerAdapter extends PagerAdapter implements IconPagerAdapter {
    /**
     * The adapter's own copy of the URLs; its size is the page count and its order is the page
     * order.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * When true, page 0 is a bare FrameLayout with only a click handler, and its URL is never
     * loaded.
     */
    private boolean firstItemAsCover;
    private Activity activity;

	public static int sharedCount = 0;

	public GalleryPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given URLs into a fresh list, so later edits to the caller's list do not change
     * the pages. It returns this so calls can be chained.
     */
    public GalleryPagerAdapter setImages(ArrayList<String> imageUrls, boolean firstItemAsCover){
        this.imageUrls = new ArrayList<String>();
        this.imageUrls.addAll(imageUrls);
        this.firstItemAsCover = firstItemAsCover;
        return this;
    }

    public ArrayList<String> getLargeImageUrls() {
        return buildLargeUrls();
    }

	/**
	 * How many more getItemPosition calls must answer POSITION_NONE; it is nonzero only while
	 * notifyDataSetChanged runs.
	 */
	private int pendingInvalidations = 0;

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and re-create that page; once the budget is spent
		// the default answer keeps pages as they are.
		if(pendingInvalidations > 0){
			--pendingInvalidations;
			return POSITION_NONE;
		}
		else{
			return super.getItemPosition(object);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Set before super, so the budget covers the position queries made inside it, and cleared
		// afterwards. It is one per page, for example 5 images gives 5 forced rebuilds.
		pendingInvalidations = getCount();
		super.notifyDataSetChanged();
		pendingInvalidations = 0;
	}

	@Override
    public int getIconResId(int index) {
        // Every indicator icon uses the same drawable, whatever the index.
        return R.drawable.pdt_adimages_gallery_indicator_wrapper;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // Cover page: no image is loaded here, and only the click is wired.
        if (position == 0 && firstItemAsCover) {
            FrameLayout frameLayout = new FrameLayout(activity);
			view = frameLayout;
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The click hands back the page index and a freshly built list of enlarged
                        // URLs for every page, not just this one.
                        itemClickListener.onItemClick(position, buildLargeUrls());
                    }
                }
            });
            container.addView(view);
        } else {
            final CustomImageView imageView = new CustomImageView(activity);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
			view = imageView;

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, buildLargeUrls());
                    }
                }
            });

            try {
				// Page 0 without a cover first fetches a bitmap, and only then loads the image
				// into the view.
				if(position == 0){
					ImageLoader.with(activity).asBitmap().withDefaultStyle().load(imageUrls.get(position)).listener(new ImageLoadListener() {
						@Override
						public void onLoadStarted(View view) {

						}

						@Override
						public void onLoadFailed(View view, String imageUrl, String msg) {
							// If the bitmap fetch fails, it falls back to the same plain load the
							// other pages use.
							ImageLoader.with(activity).asImage().withDefaultStyle().load(imageUrls.get(position)).into(imageView);
						}

						@Override
						public void onLoadSuccessed(View view, String imageUrl, Object resource) {
							//加载结果是Bitmap，这里转成Drawable作为背景
							BitmapDrawable bgDrawable = new BitmapDrawable(null,(Bitmap)resource);

							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
								imageView.setBackground(bgDrawable);
							} else {
								imageView.setBackgroundDrawable(bgDrawable);
							}

							// Second load of the same URL, drawn over the bitmap background with
							// the background style.
							ImageLoader.with(activity).asImage().withBackgroundStyle().load(imageUrls.get(position)).into(imageView);
						}
					}).fetch();
				}
				else{
					ImageLoader.with(activity).asImage().withDefaultStyle().load(imageUrls.get(position)).into(imageView);

				}
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
            }
        }
        return view;
    }

    /**
     * Appends the fixed suffix to each URL and keeps order and size, so "a.jpg" becomes
     * "a.jpg!640x640.jpg"; an empty list gives an empty list.
     */
    private ArrayList<String> buildLargeUrls() {
        ArrayList<String> imageLgUrls = new ArrayList<String>(imageUrls.size());
        for (String url : imageUrls) {
            imageLgUrls.add(url + "!640x640.jpg");
        }
        return imageLgUrls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Read when a click happens, so a listener set after pages exist still gets clicks; when it is
     * null, clicks do nothing.
     */
    public OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int position, List<String> imageUrl);
    }
}
