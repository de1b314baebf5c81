/*
 * Full-screen viewer for rating images. It pages through images indexed by a RatingImageIndex
 * built from the ratings passed in the intent. Under each image it shows the owning rating's
 * author, comment and agree state, and lets the user agree with the rating or save the image. On a
 * page change, currentRating moves to the cached prevRating or nextRating, then updateRatingState
 * refreshes the neighbours, the agree area, the text and the title. When two or fewer images
 * remain after the current one and more pages exist, the next page of ratings is fetched, appended
 * and shown. The top bar and the bottom panel slide in and out together when an image is tapped,
 * and a new animation is refused while another one runs.
 */
package com.valsaro.xdian.pdtdetail.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbpoplayer.util.ScreenUtils;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.PermissionUtils;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.data.RatingHolder;
import com.valsaro.xdian.pdtdetail.model.RatingAgree;
import com.valsaro.xdian.pdtdetail.model.RatingInfo;
import com.valsaro.xdian.pdtdetail.model.RatingList;
import com.valsaro.xdian.pdtdetail.request.GetNextPageRatingRequest;
import com.valsaro.xdian.pdtdetail.request.RateAgreeRequest;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@PageTrack(pageName = "评价图片观赏页", enabled = true)
public class RatingDisplayImageActivity extends BaseActivity {

    /**
     * Only one agree request is kept; starting a new one finishes a pending one first.
     */
    private RateAgreeRequest agreeRequest;
    /**
     * Kept so loadNextPage can skip while a page fetch is still in flight.
     */
    private GetNextPageRatingRequest nextPageRequest;
    protected AdViewPager viewPager;
    public RatingImagePagerAdapter pagerAdapter;
    /**
     * Pager position of the image on screen. It is -1 until onCreate looks up the start image, and
     * onPageSelected updates it last.
     */
    private int currentIndex = -1;
    private int totalCount = 0;
    private int productId = 0;
    /**
     * Next page number to request. It starts from the current_page extra and is incremented on
     * every successful response, including an empty one.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * -1 means no tag filter is sent with page requests.
     */
    private int tagId = -1;
    /**
     * Set in onPageSelected when the new image belongs to a different rating. bindRatingInfo then
     * scrolls the comment text back to the top.
     */
    private boolean ratingChanged;

    private View topTitleLayout;
    public TextView titleLabel;

    private ImageView agreeIcon;
    private TextView agreeText;
    private ImageView avatarView;
    private TextView displayNameView;
    private TextView rateDescView;
    private TextView commentView;
    private ImageView vipTagView;
    private View ratingContainer;
    private ScrollView scrollView;
    private View agreeContainer;

    private int animDuration = 500;
    private RatingImageIndex ratingList;
    private RatingInfo currentRating;
    /**
     * Neighbours of the current position, cached by updateRatingState so onPageSelected can pick
     * the new rating from the swipe direction.
     */
    private RatingInfo prevRating;
    private RatingInfo nextRating;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private RequestListener<RatingList> ratingPageListener = new RequestListener<RatingList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(RatingList result) {
            // The page advances before the empty check, so an empty page still moves the counter
            // and stops paging through hasMore.
            currentPage++;
            if (result == null || result.mItems == null || result.mItems.isEmpty()) {
                hasMore = false;
                return;
            }
            ratingList.addRatings(result.mItems);
            totalCount = ratingList.getImageCount();
            pagerAdapter.refresh();
            // Example: mCount 25, mPage 2 and mPageSize 10 give (2-1)*10+10 = 20, which is less
            // than 25, so more remain. With mPage 3 and mPageSize 5 it is 25, not greater, so
            // paging stops. The 10 matches the page size sent by loadNextPage.
            hasMore = result.mCount > (result.mPage - 1) * 10 + result.mPageSize;
            // Recomputes the neighbours, so nextRating can reach the newly appended images.
            updateRatingState(currentIndex);
        }

        @Override
        public void onError(Exception exception) {
            ErrorReporter.report(exception);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.pdt_activity_rating_display_image);
        StatusBarUtils.setStatusBarColor(this, 0, false);
        View statusbar = findViewById(R.id.status_bar);
        // On Lollipop and later the status_bar spacer is sized to the real status bar height and
        // painted black. Older versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusbar.setVisibility(View.VISIBLE);
            statusbar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(RatingDisplayImageActivity.this);
            statusbar.requestLayout();
            statusbar.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            statusbar.setVisibility(View.GONE);
        }
        ArrayList<RatingInfo> rating = getIntent().getParcelableArrayListExtra("all_rate");
        productId = getIntent().getIntExtra("iid", 0);
        tagId = getIntent().getIntExtra("tag_id", -1);
        currentPage = getIntent().getIntExtra("current_page", 1);
        ratingList = new RatingImageIndex();
        ratingList.addRatings(rating);
        String image = getIntent().getStringExtra("image");
        // The pager opens on the tapped image. Its index and its owning rating are both looked up
        // by the image extra.
        currentIndex = ratingList.indexOfImage(image);
        currentRating = ratingList.getRatingByImage(image);
        totalCount = ratingList.getImageCount();
        initViews();
        // The controls slide in 400 ms after launch.
        showControls(400);
    }

    private void showControls(int delay) {
        // Ignored while either animation runs, so show and hide never overlap.
        if ((showAnimator != null && showAnimator.isRunning()) || (hideAnimator != null && hideAnimator.isRunning())) {
            return;
        }
        // Both views are hidden first, so they do not sit in place during the delay.
        // onAnimationStart makes them visible at the start offset.
        topTitleLayout.setVisibility(View.GONE);
        ratingContainer.setVisibility(View.GONE);
        showAnimator = new AnimatorSet();
        // The top bar starts 44dp plus the status bar height above its place, and the bottom panel
        // starts 140dp plus the status bar height below. Both ease to 0 over animDuration.
        ObjectAnimator statusBarAnim = ObjectAnimator.ofFloat(topTitleLayout, "translationY", -(DisplayUtils.dip2px(44) + ScreenUtils.getStatusBarHeight(RatingDisplayImageActivity.this)), 0);
        statusBarAnim.setDuration(animDuration);
        statusBarAnim.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(ratingContainer, "translationY", DisplayUtils.dip2px(140) + ScreenUtils.getStatusBarHeight(RatingDisplayImageActivity.this), 0);
        bottomAnim.setDuration(animDuration);
        bottomAnim.setInterpolator(new DecelerateInterpolator());

        showAnimator.play(statusBarAnim).with(bottomAnim);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                topTitleLayout.setVisibility(View.VISIBLE);
                ratingContainer.setVisibility(View.VISIBLE);
            }
        });
        // Runs through the activity handler so the caller's delay applies. toggleControls passes 0
        // and onCreate passes 400.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimator.start();
            }
        }, delay);
    }

    private void hideControls() {
        if ((showAnimator != null && showAnimator.isRunning()) || (hideAnimator != null && hideAnimator.isRunning())) {
            return;
        }

        hideAnimator = new AnimatorSet();
        ObjectAnimator statusBarAnim = ObjectAnimator.ofFloat(topTitleLayout, "translationY", 0, -(DisplayUtils.dip2px(44) + ScreenUtils.getStatusBarHeight(RatingDisplayImageActivity.this)));
        statusBarAnim.setDuration(animDuration);
        statusBarAnim.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(ratingContainer, "translationY", 0, DisplayUtils.dip2px(140) + ScreenUtils.getStatusBarHeight(RatingDisplayImageActivity.this));
        bottomAnim.setDuration(animDuration);
        bottomAnim.setInterpolator(new DecelerateInterpolator());

        hideAnimator.play(statusBarAnim).with(bottomAnim);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The views become GONE only once the slide ends, and toggleControls reads that
                // visibility on the next tap.
                topTitleLayout.setVisibility(View.GONE);
                ratingContainer.setVisibility(View.GONE);
            }
        });
        hideAnimator.start();
    }

    public void initViews() {
        agreeContainer = findViewById(R.id.fl_comment_agree_container);
        viewPager = (AdViewPager) this.findViewById(R.id.product_detail_viewpager);
        pagerAdapter = new RatingImagePagerAdapter(this, ratingList);
        // Save taps go to imageClickListener and plain taps to titleToggleListener, which toggles
        // the controls.
        pagerAdapter.setSaveListener(imageClickListener);
        pagerAdapter.setTapListener(titleToggleListener);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setPageMargin(DisplayUtils.dip2px(10));

        topTitleLayout = findViewById(R.id.top_title_layout);
        titleLabel = (TextView) findViewById(R.id.tv_title_label);
        agreeIcon = (ImageView) findViewById(R.id.iv_comment_agree);
        agreeText = (TextView) findViewById(R.id.tv_comment_agree);
        avatarView = (ImageView) findViewById(R.id.avatar);
        displayNameView = (TextView) findViewById(R.id.display_name);
        rateDescView = (TextView) findViewById(R.id.rate_desc);
        commentView = (TextView) findViewById(R.id.tv_comment);
        vipTagView = (ImageView) findViewById(R.id.rate_vip_tag);
        ratingContainer = findViewById(R.id.rating_container);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The direction comes from the old index: a lower position takes prevRating,
                // anything else takes nextRating. Both were cached for the old position.
                if (currentIndex > position) {
                    ratingChanged = !currentRating.equals(prevRating);
                    currentRating = prevRating;
                } else {
                    ratingChanged = !currentRating.equals(nextRating);
                    currentRating = nextRating;
                }
                updateRatingState(position);
                // Prefetch when two or fewer images remain after this one. For example, totalCount
                // 10 at position 7 gives 10-7-1 = 2.
                if (totalCount - position - 1 <= 2) {
                    if (hasMore) {
                        loadNextPage();
                    }
                }
                // Updated last, because the direction check above needs the old value.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        agreeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already agreed rating only shows a toast. A logged-out user is sent to the
                // login route, and only a logged-in user sends the agree request.
                if (currentRating.mAgree.mAgreed) {
                    ToastUtil.showShortToast("您已经鼓励过啦~");
                } else if (UserSession.isLoggedIn()) {
                    agreeRating(currentRating);
                } else {
                    HBRouter.open(RatingDisplayImageActivity.this, "minebex://bb/user/login");
                }
            }
        });

        // The start image gets the same binding and prefetch check as onPageSelected gives later
        // pages.
        updateRatingState(currentIndex);
        if (totalCount - currentIndex - 1 <= 2) {
            if (hasMore) {
                loadNextPage();
            }
        }
    }

    private void toggleControls(int visibility) {
        // The argument is the top bar's current visibility. VISIBLE hides the controls; any other
        // value shows them with no delay.
        if (visibility == View.VISIBLE) {
            hideControls();
        } else {
            showControls(0);
        }
    }

    private void updateRatingState(int position) {
        // With no current rating nothing is bound, and that includes the title.
        if (currentRating == null) {
            return;
        }
        // A neighbour is overwritten only when its index is in range, so at the first or last
        // image the old value stays.
        if (position - 1 >= 0) {
            prevRating = ratingList.getRatingByIndex(position - 1);
        }
        if (position + 1 <= ratingList.getImageUrls().size() - 1) {
            nextRating = ratingList.getRatingByIndex(position + 1);
        }
        refreshAgreeView();
        bindRatingInfo();
        updateTitle(position);
    }

    public void agreeRating(final RatingInfo mRating) {
        if (agreeRequest != null && !agreeRequest.isFinish()) {
            agreeRequest.finish();
        }
        // approve is true when the rating has no agree data or is not yet agreed.
        boolean approve = mRating.mAgree == null || !mRating.mAgree.mAgreed;
        agreeRequest = new RateAgreeRequest(approve, mRating.mId);
        agreeRequest.showDebugLog();
        agreeRequest.setRequestListener(new RequestListener<RatingAgree>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(RatingAgree ratingAgree) {
                // On success the count comes from the server and the rating is marked agreed. The
                // server message is shown only when is_first_agree is 0.
                if (ratingAgree.success) {
                    if (ratingAgree.data.is_first_agree == 0)
                        ToastUtil.showShortToast(ratingAgree.message);
                    mRating.mAgree.mAgreeNum = ratingAgree.data.agree_num;
                    mRating.mAgree.mAgreed = true;
                    refreshAgreeView();
                } else {
                    ToastUtil.showShortToast(ratingAgree.message);
                }
                // A RatingHolder with the rating is posted on the default EventBus after both
                // success and failure responses.
                EventBus.getDefault().post(new RatingHolder(mRating));
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }
        });
        addRequestToQueue(agreeRequest);
    }

    private void refreshAgreeView() {
        // Only the "xinde" and "rate" types change the agree area; any other type leaves its
        // visibility as it was.
        switch (currentRating.mDataType) {
            case "xinde":
                agreeContainer.setVisibility(View.GONE);
                break;
            case "rate":
                RatingInfo.Agree agree = currentRating.mAgree;
                if (agree != null) {
                    agreeContainer.setVisibility(View.VISIBLE);
                    // A count of 0 shows a text label instead of the number.
                    if (agree.mAgreeNum != 0) {
                        agreeText.setText(String.valueOf(agree.mAgreeNum));
                    } else {
                        agreeText.setText("有用");
                    }
                    if (agree.mAgreed) {
                        agreeIcon.setImageResource(R.drawable.pdt_rating_zan_click);
                    } else {
                        agreeIcon.setImageResource(R.drawable.pdt_rating_zan_normal);
                    }
                } else {
                    agreeContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void updateTitle(int position) {
        // A 1-based position over the total: the third of 12 images reads 3/12. The total grows as
        // pages are appended.
        titleLabel.setText((position + 1) + "/" + ratingList.getImageCount());
        titleLabel.setShadowLayer(3, 2, -4, Color.parseColor("#33000000"));
    }

    private void bindRatingInfo() {
        if (ratingChanged) {
            scrollView.scrollTo(0, 0);
        }
        displayNameView.setText(currentRating.mDisplayName);
        commentView.setText(currentRating.mComment);
        rateDescView.setText(currentRating.mRateDesc);
        // The avatar is cropped to a circle and shows a default placeholder while it loads.
        ImageLoader.with(this).circleCrop().placeholder(R.drawable.pdt_ic_c2c_avatar_default).load(currentRating.mAvatar).into(avatarView);
    }

    private View.OnClickListener titleToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleControls(topTitleLayout.getVisibility());
        }
    };

    private void loadNextPage() {
        // Skips while a fetch is pending, or when the intent carried no product id (0).
        if (nextPageRequest != null && !nextPageRequest.isFinish()) {
            return;
        }
        if (productId == 0) {
            return;
        }
        nextPageRequest = new GetNextPageRatingRequest();
        // The page size of 10 matches the 10 in ratingPageListener's hasMore formula.
        nextPageRequest.setIid(productId).setPage(currentPage).setPageSize(10);
        if (tagId != -1) {
            // The tag filter is added only when a tag_id extra was given.
            nextPageRequest.setWithTag(true).setTagId(tagId);
        }
        nextPageRequest.setRequestListener(ratingPageListener);
        addRequestToQueue(nextPageRequest);
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the Bitmap stored in the tapped view's tag and passes it, with this activity,
            // to StoragePermissionHelper.
            Bitmap bitmap = (Bitmap) v.getTag();
            StoragePermissionHelper.saveBitmapWithPermission(RatingDisplayImageActivity.this, bitmap);
        }
    };

    void requestStoragePermission() {
        // The request path and the rationale path both show the same storage permission dialog.
        PermissionUtils.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    void showStoragePermissionRationale() {
        PermissionUtils.showPermissionDialog(this, R.string.string_permission_external_storage);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is forwarded to StoragePermissionHelper together with this
        // activity.
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    void saveImage(Bitmap bitmap) {
        try {
            // Inserts the bitmap into MediaStore with the current time in milliseconds as its
            // title, then broadcasts a media scan of the external storage root. Any exception
            // prints its trace and shows the failure toast.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "",
                    "description");
            ToastUtil.showShortToast("图片保存到相册成功");
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("图片保存到相册失败");
        }
    }

}
