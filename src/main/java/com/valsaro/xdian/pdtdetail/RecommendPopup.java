/*
 * Shows a recommendation panel for an item that has zero stock or has passed its end time,
 * fetching recommended products and listing them in a horizontal RecyclerView. A model
 * notification calls update(), which either hides the root layout or starts requestData(). The
 * response listener binds the results and runs the reveal animation, but only while the root is
 * hidden. Taps on the dim background or the arrow bar call toggle(), and the expanded flag blocks
 * toggles while an animation runs. On pause, the visible items are reported as an exposure event.
 */
package com.valsaro.xdian.pdtdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.presenter.AutumnCellPresenter;
import com.valsaro.xdian.pdtdetail.recommend.GetYiQiangGuangRequest;
import com.valsaro.xdian.pdtdetail.recommend.YiQiangGuangAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 优惠搭配弹出框
 */
public class RecommendPopup extends AutumnCellPresenter implements Observer {

    private View backgroundView;
    /**
     * Holds the same view as popupContainer; the animations move it through translationY.
     */
    private View popupView;
    private View popupContainer;
    private LinearLayout upArrow;
    private LinearLayout rootLayout;

    private TextView describeText;
    private ImageView arrowIcon;
    private LinearLayout productsContainer;

    private DetailViewModel detailModel;
    private ItemDetail currentItem;

    private int collapsedTextColor;   // 收起时文字颜色
    private int expandedTextColor;    // 展开时文字颜色
    private int collapsedBgColor;   // 收起时背景颜色
    private int expandedBgColor;    // 展开时背景颜色
    /**
     * Set in the constructor to 178dp in pixels; it is the distance the popup slides up while the
     * products are shown.
     */
    private int popupHeight;

    // 没有动画在执行时为 true
    private boolean expanded = true;
    /**
     * Duration in milliseconds, shared by the animation sets of expand() and collapse().
     */
    private int animDuration = 400;

    private RecyclerView productList;
    private YiQiangGuangAdapter productAdapter;
    private List<GetYiQiangGuangRequest.YiQiangGuangItem> recomItems;
    /**
     * The latest request; requestData finishes it if it is still running before a new one replaces
     * it.
     */
    private GetYiQiangGuangRequest recomRequest;

    /**
     * The layout must contain the popup container, background, arrow bar, products container,
     * description text, arrow icon and list, since each is looked up and used here.
     */
    public RecommendPopup(LinearLayout recomPopview, DetailViewModel viewModel, PdtDetailActivity aty) {
        super(aty, viewModel);
        detailModel = viewModel;
        rootLayout = recomPopview;
        popupContainer = recomPopview.findViewById(R.id.ll_popup_container);
        popupView = popupContainer;
        backgroundView = recomPopview.findViewById(R.id.view_popup_background);

        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        upArrow = (LinearLayout)popupContainer.findViewById(R.id.ll_up_arrow);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        collapsedTextColor = aty.getResources().getColor(R.color.white);
        expandedTextColor = aty.getResources().getColor(R.color.text_main_66);
        collapsedBgColor = aty.getResources().getColor(R.color.black_4c);
        expandedBgColor = aty.getResources().getColor(R.color.white);
        popupHeight = DisplayUtils.dip2px(178.0F);

        productsContainer = (LinearLayout)popupContainer.findViewById(R.id.ll_products_container);
        // Starting INVISIBLE means toggle() first takes the collapse() path, which reveals the
        // products.
        productsContainer.setVisibility(View.INVISIBLE);
        describeText = (TextView)popupContainer.findViewById(R.id.tv_up_describe);
        arrowIcon = (ImageView) popupContainer.findViewById(R.id.iv_arrow);
        productList = (RecyclerView)popupContainer.findViewById(R.id.nsr_popup_products);
        LinearLayoutManager layoutManager = new LinearLayoutManager(aty);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(layoutManager);
        productAdapter = new YiQiangGuangAdapter(aty, recomItems, viewModel.iid);
        productList.setAdapter(productAdapter);
    }

    /**
     * Ignored while an animation runs, because expanded is false then. Visible products mean the
     * panel is open, so expand() slides it back and hides them; otherwise collapse() reveals them.
     * The flag/next_flag pair records the state before and after, e.g. open gives "1","0".
     */
    public void toggle() {
        if(expanded) {
            if(productsContainer.getVisibility() == View.VISIBLE) {
                activity.trackEvent("商品详情页_优惠搭配_title", "flag","1", "next_flag", "0");
                expand();
            }
            else {
                activity.trackEvent("商品详情页_优惠搭配_title", "flag","0", "next_flag", "1");
                collapse();
            }
        }

    }

    private void expand() {
        // Slides popupView from -popupHeight back to 0. Meanwhile the background alpha falls from
        // 1 to 0 and the arrow bar alpha falls from 1 to 0.7.
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(popupView, "translationY", -popupHeight, 0f);
        // The animated float is applied by the update listener below, as the background alpha and
        // as colour blends.
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(backgroundView, "background", 1f, 0f);
        ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(upArrow, "background", 1f, 0.7f);
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float)animation.getAnimatedValue();
                backgroundView.setAlpha(progress);
                // progress falls from 1 to 0, so the ratio 1 - progress rises from 0 to 1; for
                // example, it is 0.25 when progress is 0.75.
                describeText.setTextColor(PdtUtils.blendColor(expandedTextColor, collapsedTextColor, 1f - progress));
                upArrow.setBackgroundColor(PdtUtils.blendColor(expandedBgColor, collapsedBgColor, 1f - progress));
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks toggle() until onAnimationEnd sets the flag back.
                expanded = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The products and the dim layer are hidden only after the slide ends, so they
                // stay visible while the popup moves.
                productsContainer.setVisibility(View.INVISIBLE);
                backgroundView.setVisibility(View.GONE);
                expanded = true;
                arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdt_ic_arrow_white));
            }
        });
        arrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                upArrow.setAlpha(progress);
            }
        });
        set.setDuration(animDuration);
        set.playTogether(upAnim, bgAnim, arrowAnim);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Mirror of expand(): slides popupView up to -popupHeight, fades the background in from 0 to 1
     * and raises the arrow bar alpha from 0.7 to 1.
     */
    private void collapse() {
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(popupView, "translationY", 0f, -popupHeight);
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(backgroundView, "background", 0f, 1f);
        ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(upArrow, "background", 0.7f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the products and the dim layer appear while the
                // popup moves.
                productsContainer.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
                expanded = false;
                arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdt_ic_arrow_recommed_grey));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Until this runs, taps reaching toggle() are ignored.
                expanded = true;
            }
        });
        arrowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float)animation.getAnimatedValue();
                upArrow.setAlpha(progress);
            }
        });
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float)animation.getAnimatedValue();
                backgroundView.setAlpha(progress);
                // Here progress itself, from 0 to 1, is the ratio, with the colour arguments in
                // the reverse order of expand().
                describeText.setTextColor(PdtUtils.blendColor(collapsedTextColor, expandedTextColor, progress));
                upArrow.setBackgroundColor(PdtUtils.blendColor(collapsedBgColor, expandedBgColor, progress));
            }
        });
        set.setDuration(animDuration);
        set.playTogether(upAnim, bgAnim, arrowAnim);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    @Override
    public void update(Observable observable, Object o) {
        currentItem = detailModel.itemDetail.getValue();
        if(currentItem == null)
            rootLayout.setVisibility(View.GONE);
        else if(currentItem.mSKU.getStock() == 0 || TimeUtils.elapsedSince(currentItem.mEndTime) > 0) {
            requestData();
        }
        else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new request in recomRequest as well as returning it; requestData uses the field,
     * not the return value.
     */
    protected GetYiQiangGuangRequest buildRequest(ItemDetail detail) {
        recomRequest = new GetYiQiangGuangRequest();
        recomRequest.setIid(detail.mId);
        recomRequest.setEventId(detail.mEId);
        return recomRequest;
    }

    protected void requestData() {
        if(recomRequest != null && !recomRequest.isFinish()) {
            recomRequest.finish();
            recomRequest = null;
        }
        buildRequest(currentItem);
        recomRequest.setRequestListener(dataListener);
        activity.addRequest(recomRequest);
    }

    private RequestListener<GetYiQiangGuangRequest.YiQiangGuangData> dataListener = new RequestListener<GetYiQiangGuangRequest.YiQiangGuangData>() {
        @Override
        public void onSuccess(GetYiQiangGuangRequest.YiQiangGuangData data) {
            recomItems = data != null ? data.mRecomItems : null;

            // The stock and end-time check is repeated when the response arrives, here with >= 0,
            // against the current model item.
            long endTime = activity.getDetailModel().itemDetail.getValue().mEndTime;
            if(currentItem.mSKU.getStock() == 0 || TimeUtils.elapsedSince(endTime) >= 0) {
                if(data == null) {
                    rootLayout.setVisibility(View.GONE);
                }
                else if(data.mRecomItems == null || data.mRecomItems.size() <= 0) {
                    rootLayout.setVisibility(View.GONE);
                } else {
                    // Binding and the reveal run only when the root is hidden, so a repeated
                    // update while the panel is shown neither rebinds nor replays the animation.
                    if(rootLayout.getVisibility() == View.GONE) {
                        activity.scrollToTop();
                        rootLayout.setVisibility(View.VISIBLE);
                        bindRecommendData(data);
                        // collapse() is the path that shows the products and the dim layer.
                        collapse();
                    }
                }
            }
            else
                rootLayout.setVisibility(View.GONE);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception exception) {
            // A failure leaves the panel's visibility unchanged; the activity handles the
            // exception and a short toast follows.
            activity.handleException(exception);
            ToastUtil.showShortToast("数据加载失败");
        }
    };

    /**
     * Replaces the adapter's list in place, records the recommendation id and redraws. It expects
     * data.mRecomItems to be non-null, which onSuccess checks before calling.
     */
    private void bindRecommendData(GetYiQiangGuangRequest.YiQiangGuangData data) {
        productAdapter.getData().clear();
        productAdapter.getData().addAll(data.mRecomItems);
        productAdapter.setRecomId(data.mRecomId);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the ids of items from the first to the last visible position, each followed by a
     * comma: items a, b, c at positions 2 to 4 give "a,b,c,". This string and the current page's
     * parameters are sent as a list_show event. The adapter's own report sits in a separate try,
     * so a failure in the first block does not stop it.
     */
    private Runnable exposureReporter = new Runnable() {
        @Override
        public void run() {
            try {
                // The return ends only the first block; the adapter report below still runs.
                if(rootLayout.getVisibility() != View.VISIBLE)
                    return;
                LinearLayoutManager manager = (LinearLayoutManager)productList.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                StringBuilder iids = new StringBuilder();
                for(int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; ++i)
                    iids.append(productAdapter.getItem(i).mIid + ",");
                Map<String, Object> args = new HashMap<>();
                args.putAll(PageSessionManager.getInstance().getCurrentPage().getPageParams());
                args.put("e_name", "商品详情页_优惠搭配_曝光");
                args.put("ids", iids.toString());
                Analytics.getTracker().track("list_show", args);
            }
            catch (Exception e) {}
            try {
                if(productAdapter != null)
                    productAdapter.reportListShow();
            }
            catch (Exception e) {}
        }
    };

    /**
     * Exposure is reported synchronously each time the host pauses.
     */
    @Override
    public void onPause() {
        exposureReporter.run();
    }
}
