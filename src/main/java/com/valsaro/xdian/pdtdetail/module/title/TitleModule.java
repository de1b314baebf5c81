/*
 * Renders the product title block of the detail page: a title line that may start with a small
 * icon, and an optional subtitle. The constructor subscribes to the view model's itemDetail, so
 * each change reaches update. update hides the block when there is no item, and otherwise
 * refreshes both lines from the title area chosen by sceneTag. createView must run before any
 * update, because it inflates rootView, binds the two TextViews and builds the popup. A long press
 * on the title opens that popup: its copy action puts the title on the clipboard, and its share
 * action only tracks the event and closes.
 */
package com.valsaro.xdian.pdtdetail.module.title;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtTitleIcon;
import com.valsaro.xdian.pdtdetail.presenter.ShareController;
import com.valsaro.xdian.pdtdetail.views.CenteredImageSpan;

import java.util.Observable;
import java.util.Observer;

public class TitleModule implements Observer {

    private PdtDetailActivity activity;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;

    private DetailViewModel detailModel;

    private ShareController helper;
    private View rootView;
    private PopupWindow popupWindow;

    /**
     * Opens the copy/share popup under the pressed view, shifted 90dp right and lifted by 46dp
     * plus half the view's height so it sits over the title. Returning true consumes the long
     * press, so no click follows. Nothing happens if the popup is already showing or createView
     * has not built it yet.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (popupWindow != null && !popupWindow.isShowing()) {
                popupWindow.showAsDropDown(v, DisplayUtils.dip2px(activity, 90),
                        -(DisplayUtils.dip2px(activity, 46) + v.getHeight() / 2));
            }
            return true;
        }
    };

    public TitleModule(DetailViewModel detailModel, PdtDetailActivity activity, ShareController helper) {
        this.detailModel = detailModel;
        this.activity = activity;
        this.helper = helper;
        detailModel.addObserver(detailModel.itemDetail, this);
    }

    /**
     * A popup is built on each createView call. The transparent background together with
     * outside-touchable lets a tap outside the popup dismiss it.
     */
    private void initPopup() {
        View content = activity.getLayoutInflater().inflate(R.layout.pdtdetail_title_pop_layout, null, false);
        popupWindow = new PopupWindow(content, DisplayUtils.dip2px(activity, 152), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        View tvCopy = content.findViewById(R.id.tv_copy);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("商品详情页_标题复制_点击");
                ItemDetail currentItem = detailModel.itemDetail.getValue();
                // Uses the raw title from the scene's title area. Only when the item or its title
                // area is missing does it fall back to the text the title view currently shows.
                String copyText = currentItem == null || currentItem.getTitleArea(detailModel.sceneTag) == null ? mTvTitle.getText().toString() : currentItem.getTitleArea(detailModel.sceneTag).mTitle;
                DisplayUtils.copyToClipboard(activity, copyText, "");
                ToastUtil.showShortToast("拷贝成功");
                popupWindow.dismiss();
            }
        });
        View tvShare = content.findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("商品详情页_标题分享_点击");
                popupWindow.dismiss();
            }
        });
    }

    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdtdetail_title, parent, false);
        ButterKnife.bind(this, rootView);
        initPopup();
        mTvTitle.setOnLongClickListener(longClickListener);
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        ItemDetail itemDetail = detailModel.itemDetail.getValue();
        // With no item the whole block collapses and the text views are left untouched.
        if (itemDetail == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        updateTitle(itemDetail);
        updateSubTitle(itemDetail);
    }

    private void updateTitle(ItemDetail itemDetail) {
        // A missing title area or a null title becomes an empty string, so setText and the
        // prefixed span below never receive null.
        final String title = itemDetail.getTitleArea(detailModel.sceneTag) == null || itemDetail.getTitleArea(detailModel.sceneTag).mTitle == null ? "" : itemDetail.getTitleArea(detailModel.sceneTag).mTitle;
        PdtTitleIcon titleIcon = itemDetail.getTitleArea(detailModel.sceneTag) == null ? null : itemDetail.getTitleArea(detailModel.sceneTag).mPdtTitleIcon;
        // Without a usable icon (no URL, or a non-positive width or height) the title is plain
        // text. The positive-height check also keeps the division below from dividing by zero.
        if (titleIcon == null || TextUtils.isEmpty(titleIcon.icon) || titleIcon.width <= 0 || titleIcon.height <= 0) {
            mTvTitle.setText(title);
            return;
        }
        final int width = titleIcon.width;
        final int height = titleIcon.height;
        mTvTitle.setText(title);
        int viewHeight = DisplayUtils.dip2px(13.0f);
        // Fits the icon to a fixed 13dp line height and keeps its aspect ratio using integer math.
        // For example, a 60x30 icon at a height of 39px gives 60*39/30 = 78px wide.
        int viewWidth = width * viewHeight / height;
        // Placeholder icon shown in front of the title until the real icon has loaded
        Drawable plUrlDrawable = ContextCompat.getDrawable(AppContext.getInstance().getApplicationContext(), R.drawable.img_loading);
        plUrlDrawable.setBounds(0, 0, viewWidth, viewHeight);
        CenteredImageSpan imgSpan = new CenteredImageSpan(plUrlDrawable);
        // The image span covers the first four characters, so they are drawn as the icon rather
        // than as text. The fifth character, a space, separates the icon from the title.
        SpannableString spannableString = new SpannableString("oval " + title);
        spannableString.setSpan(imgSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(spannableString);
        final String plainTitle = title;

        ImageLoader.with(activity).load(titleIcon.icon).asBitmap().setListener(new ImageLoadListener() {

            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String failReason) {
                // Falls back to the plain title, which removes the placeholder icon.
                mTvTitle.setText(plainTitle);
            }

            @Override
            public void onLoadSuccessed(View v, String url, Object result) {
                // Rebuilds the same prefixed span with the downloaded bitmap. It is sized by the
                // same formula as the placeholder, so the title text keeps its position.
                Drawable drawable = new BitmapDrawable(null, (Bitmap) result);
                int viewHeight = DisplayUtils.dip2px(13.0f);
                int viewWidth = width * viewHeight / height;
                drawable.setBounds(0, 0, viewWidth, viewHeight);
                CenteredImageSpan imgSpan = new CenteredImageSpan(drawable);
                SpannableString spannableString = new SpannableString("oval " + plainTitle);
                spannableString.setSpan(imgSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvTitle.setText(spannableString);
            }
        }).fetch();
    }

    private void updateSubTitle(ItemDetail itemDetail) {
        // Hides the subtitle when the scene has no title area or its description is null or empty.
        // Otherwise it sets the text and shows the subtitle again, restoring visibility that an
        // earlier update may have cleared.
        if (itemDetail.getTitleArea(detailModel.sceneTag) == null || TextUtils.isEmpty(itemDetail.getTitleArea(detailModel.sceneTag).mDesc)) {
            mTvSubTitle.setVisibility(View.GONE);
            return;
        }
        mTvSubTitle.setText(itemDetail.getTitleArea(detailModel.sceneTag).mDesc);
        mTvSubTitle.setVisibility(View.VISIBLE);
    }
}
