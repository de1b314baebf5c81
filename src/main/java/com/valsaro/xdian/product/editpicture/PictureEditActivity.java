/*
 * Shows a swipeable, zoomable gallery of the images passed in the launching intent and reports the
 * user's choice back through EventBus. onCreate reads the extras and closes at once when there is
 * no image. setupViewPager then attaches PicturePagerAdapter, opens the requested page and keeps
 * the "n/total" title in step with swipes. The delete and set-main buttons each post an IntPair
 * holding an action code and the current page index, then finish; the list itself is never changed
 * here.
 */
package com.valsaro.xdian.product.editpicture;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.HackyViewPager;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.R2;
import com.valsaro.xdian.product.publish.model.IntPair;
import com.valsaro.xdian.xsdk.base.XBaseActivity;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;
import com.valsaro.xdian.xsdk.util.EventTracker;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

@Router(bundleName = "Product", value = {"bx/product/pic_edit"})
@PageTrack(value = "图片编辑页")
public class PictureEditActivity extends XBaseActivity {
    @BindView(R2.id.iv_topbar_backpress)
    ImageView mIvTopbarBackpress;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.iv_del)
    ImageView mIvDel;
    @BindView(R2.id.ll_topbar)
    FrameLayout mLlTopbar;
    @BindView(R2.id.viewpage)
    HackyViewPager mViewPager;
    @BindView(R2.id.tv_setbg)
    AdvancedTextView mTvSetbg;

    private List<String> imageList;
    private String selectedImage;
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.product_activity_product_eidt_pic);
        ButterKnife.bind(this);
        // img_array holds the image paths, img_select one of them, and img_select_index its
        // position, with -1 when the extra is absent.
        imageList = getIntent().getStringArrayListExtra("img_array");
        selectedImage = getIntent().getStringExtra("img_select");
        selectedIndex = getIntent().getIntExtra("img_select_index", -1);
        // With no images there is nothing to page, so the activity finishes before any pager
        // setup.
        if (imageList == null || imageList.isEmpty()) {
            finish();
            return;
        }
        setupViewPager();
    }

    private void setupViewPager() {
        PicturePagerAdapter adapter = new PicturePagerAdapter(imageList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The explicit index wins; the path is looked up only when the index is absent or out of
        // range, and if neither gives a page the pager stays on its first page.
        if (selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            mViewPager.setCurrentItem(selectedIndex);
            updateTitle(selectedIndex);
        } else if (!TextUtils.isEmpty(selectedImage)) {
            // indexOf compares with equals and returns the first match, so among duplicate paths
            // the earliest is opened.
            int index = imageList.indexOf(selectedImage);
            if (index >= 0 && index < adapter.getCount()) {
                mViewPager.setCurrentItem(index);
                updateTitle(index);
            }
        }
    }

    @OnClick(R2.id.iv_topbar_backpress)
    void backClick() {
        onBackPressed();
    }

    @OnClick(R2.id.iv_del)
    void delClick() {
        EventTracker.trackClick("e_name", "图片编辑页_删除_点击");
        // Action code 1 marks delete; subscribers receive the index of the page on screen when
        // tapped.
        EventBus.getDefault().post(new IntPair(1, mViewPager.getCurrentItem()));
        ActivityNavigator.finishWithHoldAnimation(this);
    }

    @OnClick(R2.id.tv_setbg)
    void setBgClick() {
        EventTracker.trackClick("e_name", "图片编辑页_设为主图_点击");
        // Action code 0 marks set as main image, with the index meaning the same as for delete.
        EventBus.getDefault().post(new IntPair(0, mViewPager.getCurrentItem()));
        ActivityNavigator.finishWithHoldAnimation(this);
    }

    private void updateTitle(int index) {
        // Converts the zero-based page to one-based, e.g. index 2 of 5 images shows "3/5".
        mTvTitle.setText(String.format("%d/%d", index + 1, imageList.size()));
    }

    // Each page object is the PhotoView itself, which is why isViewFromObject compares identity
    // and destroyItem removes the object directly.
    static class PicturePagerAdapter extends PagerAdapter {
        private List<String> images;

        public PicturePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createPageView(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(container.getContext());
            ImageLoader.with(container.getContext()).load(images.get(position)).into(imageView);
            // -1 for width and height is MATCH_PARENT, so each image fills its pager page.
            container.addView(imageView, -1, -1);
            return imageView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }
    }
}
