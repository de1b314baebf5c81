/*
 * Feeds a product's rating list to a list adapter that draws three kinds of row: one placeholder
 * row with a loading EmptyView while showEmpty is set, an ordinary rating row, and a row for items
 * whose mDataType is "xinde". getView picks the row type and reuses the holder kept in the view's
 * tag. It then calls the holder's bind with the item and the whole list, so the image layouts can
 * see every rating. RatingViewHolder captures its views once into a Runnable that bind reruns,
 * reading the holder's current ratingInfo each time. Expand state is written back into the
 * RatingInfo, so it survives view recycling.
 */
package com.valsaro.xdian.pdtdetail.rating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.RatingInfo;
import com.valsaro.xdian.pdtdetail.views.RateImageLayout;
import com.valsaro.xdian.pdtdetail.widgets.WebViewLauncher;

import java.util.HashMap;
import java.util.List;

public class RatingAdapter extends BaseListAdapter<RatingInfo> {

    /**
     * When true the adapter reports a single row, the placeholder, whatever items holds.
     */
    private boolean showEmpty = false;
    /**
     * Passed to each new RatingViewHolder and captured there, so holders built before a later
     * setIid keep the old value; xinde rows get it on every bind instead.
     */
    private long iid = 0;
    /**
     * Static, so setTagId on any adapter changes the value every RatingViewHolder passes to its
     * image layout. It is read at each bind, not captured.
     */
    public static int tagId = -1;
    /**
     * When set, ordinary rating rows forward taps through footerClickListener; xinde rows and the
     * placeholder never do.
     */
    public OnMoreClickListener moreClickListener;

    public RatingAdapter(Activity activity, List<RatingInfo> items) {
        super(activity, items);
    }

    public void setIid(long id) {
        iid = id;
    }

    public void setTagId(int id) {
        tagId = id;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 for the placeholder, 1 for a rating, 2
        // for xinde.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder check comes first because getCount then reports one row even when items
        // is empty, so getItem must not be reached.
        if (showEmpty) {
            return 0;
        }
        // Anything but an exact "xinde" data type is drawn as an ordinary rating, null and empty
        // included: "rate" gives 1, "xinde" gives 2, "Xinde" gives 1.
        return TextUtils.isEmpty(getItem(position).mDataType) || !getItem(position).mDataType.equals("xinde") ? 1 : 2;
    }

    public void setShowEmpty(boolean showEmpty) {
        // Only a real change calls notifyDataSetChanged, so repeated calls with the same value do
        // not redraw the list.
        if (this.showEmpty != showEmpty) {
            this.showEmpty = showEmpty;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null items list counts as zero rows.
        int count = items == null ? 0 : items.size();
        return showEmpty ? 1 : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                // The placeholder has nothing to bind, so only a new view is set up and a recycled
                // one is returned as is.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.layout_item_empty, parent, false);
                    convertView.findViewById(R.id.ll_empty).setBackgroundColor(Color.WHITE);
                    ((EmptyView) convertView.findViewById(R.id.empty_view)).setBackgroundColor(Color.WHITE);
                    ((EmptyView) convertView.findViewById(R.id.empty_view)).showLoading();
                }
                break;
            case 1:
                RatingViewHolder ratingViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.pdt_assess_item, parent, false);
                    ratingViewHolder = new RatingViewHolder(activity, convertView, iid);
                    convertView.setTag(ratingViewHolder);
                } else {
                    ratingViewHolder = (RatingViewHolder) convertView.getTag();
                }
                // A no-op listener makes the row clickable so it consumes taps. It also replaces
                // any listener a recycled row carried from its last bind.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 默认不响应点击
                    }
                });
                // Whether the comment shows collapsed or expanded follows the item's isExpand
                // flag, not this argument.
                ratingViewHolder.bind(items.get(position), false, items);
                // Replaces the no-op listener so a tap on the row reaches moreClickListener.
                if (moreClickListener != null) {
                    convertView.setOnClickListener(footerClickListener);
                }
                break;
            case 2:
                XindeViewHolder xindeViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.pdt_assess_xinde_item, parent, false);
                    xindeViewHolder = new XindeViewHolder(activity, convertView);
                    convertView.setTag(xindeViewHolder);
                } else {
                    xindeViewHolder = (XindeViewHolder) convertView.getTag();
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 默认不响应点击
                    }
                });
                // iid is passed on each bind here, unlike the rating holder, which takes it in its
                // constructor.
                xindeViewHolder.bind(items.get(position), iid, items);
                break;
            default:
                // Unreachable while getItemViewType only returns 0, 1 or 2.
                throw new IllegalArgumentException();
        }
        return convertView;
    }

    /**
     * Static holder that looks up its views once and keeps the whole render step in bindRunnable.
     * bind swaps in a new item and reruns it, so listeners set inside read whichever RatingInfo
     * was bound last.
     */
    public static class RatingViewHolder {

        private RatingInfo ratingInfo;
        private List<RatingInfo> ratingList;
        private Runnable bindRunnable;
        private boolean expanded;

        public RatingViewHolder(final Activity activity, View itemView, final long iid) {
            final TextView descMoreText = (TextView) itemView.findViewById(R.id.tv_desc_more);
            final TextView seeMoreText = (TextView) itemView.findViewById(R.id.tv_see_more);
            final TextView descText = (TextView) itemView.findViewById(R.id.tv_desc);
            FrameLayout container = (FrameLayout) itemView.findViewById(R.id.fl_desc_container);
            final TextView rateDescText = (TextView) itemView.findViewById(R.id.rate_desc);
            final TextView displayNameText = (TextView) itemView.findViewById(R.id.display_name);
            final ImageView vipTagView = (ImageView) itemView.findViewById(R.id.rate_vip_tag);
            final ImageView avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            final RateImageLayout imageLayout = (RateImageLayout) itemView.findViewById(R.id.ll_image_container);
            final TextView sellerReplyText = (TextView) itemView.findViewById(R.id.tv_seller_reply);
            final TextView sellerReplyAppendText = (TextView) itemView.findViewById(R.id.tv_seller_reply_append);
            final View sellerReplyContainer = itemView.findViewById(R.id.ll_seller_reply_container);
            final View sellerReplyAppendContainer = itemView.findViewById(R.id.ll_seller_reply_append_container);
            final TextView commentTimeAppendText = (TextView) itemView.findViewById(R.id.tv_comment_time_append);
            final TextView commentTextAppendText = (TextView) itemView.findViewById(R.id.tv_comment_text_append);
            final LinearLayout agreeContainer = (LinearLayout) itemView.findViewById(R.id.fl_comment_agree_container);
            final ImageView agreeIcon = (ImageView) itemView.findViewById(R.id.iv_comment_agree);
            final TextView agreeText = (TextView) itemView.findViewById(R.id.tv_comment_agree);
            final LinearLayout appendContainerLy = (LinearLayout) itemView.findViewById(R.id.ll_rating_append_container);
            final RateImageLayout appendImageLy = (RateImageLayout) itemView.findViewById(R.id.ll_image_container_append);
            // Every listener below reads the ratingInfo field when it fires, not when it was set,
            // so a recycled row acts on its current item.
            bindRunnable = new Runnable() {
                @Override
                public void run() {
                    ImageLoader.with(activity).load(ratingInfo.mAvatar).centerCrop()
                            .placeholder(R.drawable.pdt_ic_c2c_avatar_default).into(avatarView);
                    // Both text views get the comment: descText is the collapsed view and
                    // descMoreText the full one.
                    descText.setText(ratingInfo.mComment);
                    descMoreText.setText(ratingInfo.mComment);
                    // Both are made visible first so descMoreText is laid out and its line count
                    // is known in the posted check.
                    descText.setVisibility(View.VISIBLE);
                    descMoreText.setVisibility(View.VISIBLE);
                    // Posted so it runs after layout, when getLineCount reflects the text; before
                    // layout it reports 0.
                    descMoreText.post(new Runnable() {
                        @Override
                        public void run() {
                            // The see-more label appears only for comments longer than six lines:
                            // seven lines show it, six hide it.
                            if (descMoreText.getLineCount() > 6) {
                                seeMoreText.setVisibility(View.VISIBLE);
                                updateExpandLabel(activity, false, seeMoreText);
                            } else {
                                seeMoreText.setVisibility(View.GONE);
                            }
                            // Restores the stored state: a collapsed item shows descText and hides
                            // descMoreText, an expanded one the reverse.
                            if (!ratingInfo.isExpand) {
                                ViewGroup.LayoutParams params = descMoreText.getLayoutParams();
                                params.height = DisplayUtils.dpToPx(50);
                                descText.setVisibility(View.VISIBLE);
                                descMoreText.setVisibility(View.GONE);
                                updateExpandLabel(activity, false, seeMoreText);
                            } else {
                                ViewGroup.LayoutParams params = descMoreText.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                descText.setVisibility(View.GONE);
                                descMoreText.setVisibility(View.VISIBLE);
                                updateExpandLabel(activity, true, seeMoreText);
                            }
                        }
                    });
                    seeMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isGone is true while the full text is visible, so this branch
                            // collapses an expanded comment and the other branch expands it.
                            boolean isGone = descMoreText.getVisibility() == View.VISIBLE;
                            if (isGone) {
                                ViewGroup.LayoutParams params = descMoreText.getLayoutParams();
                                params.height = DisplayUtils.dpToPx(50);
                                descMoreText.setVisibility(View.GONE);
                                descText.setVisibility(View.VISIBLE);
                                updateExpandLabel(activity, false, seeMoreText);
                                // Saving the state in the RatingInfo lets the posted check restore
                                // it when the row is rebound after scrolling.
                                ratingInfo.isExpand = false;
                            } else {
                                ViewGroup.LayoutParams params = descMoreText.getLayoutParams();
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                descText.setVisibility(View.GONE);
                                descMoreText.setVisibility(View.VISIBLE);
                                updateExpandLabel(activity, true, seeMoreText);
                                ratingInfo.isExpand = true;
                            }
                        }
                    });
                    rateDescText.setText(ratingInfo.mRateDesc);
                    displayNameText.setText(ratingInfo.mDisplayName);
                    // The VIP badge and its click handler are set up only when a badge image URL
                    // is present.
                    if (TextUtils.isEmpty(ratingInfo.mVipTagImg)) {
                        vipTagView.setVisibility(View.GONE);
                    } else {
                        vipTagView.setVisibility(View.VISIBLE);
                        ImageLoader.with(activity).load(ratingInfo.mVipTagImg).asBitmap().into(vipTagView);
                        vipTagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 上报
                                AnalyseManager.getInstance().onClick(activity, "商祥页_贝妈口碑_VIP点击", null);
                                // The tap is reported even when there is no link to open.
                                if (!TextUtils.isEmpty(ratingInfo.mVipJumpLink)) {
                                    WebViewLauncher.openWebUrl(activity, ratingInfo.mVipJumpLink);
                                }
                            }
                        });
                    }
                    // The image layout gets the full rating list and both ids on every bind; this
                    // call passes 1, and the append images pass 2.
                    imageLayout.setRatingInfos(ratingList);
                    imageLayout.setIID(iid);
                    imageLayout.setTagId(tagId);
                    imageLayout.setImages(ratingInfo, activity, 1);
                    RatingInfo.SellerReply sellerReply = ratingInfo.mSellerReply;
                    RatingInfo.SellerReply sellerReplyAppend = ratingInfo.mSellerReplyAppend;
                    RatingInfo.UserAppend userAppend = ratingInfo.mUserAppend;
                    // Each seller reply block hides its container when the reply is null, and
                    // bindOptionalText also hides it when the reply has no text.
                    if (sellerReply == null) {
                        sellerReplyContainer.setVisibility(View.GONE);
                    } else {
                        bindOptionalText(sellerReply.mComment, sellerReplyText, sellerReplyContainer);
                    }
                    if (sellerReplyAppend == null) {
                        sellerReplyAppendContainer.setVisibility(View.GONE);
                    } else {
                        bindOptionalText(sellerReplyAppend.mComment, sellerReplyAppendText, sellerReplyAppendContainer);
                    }
                    // The append block shows only for a non-null, non-empty append. Its time and
                    // text lines are then hidden one by one when blank, since each text view
                    // serves as its own container.
                    if (userAppend != null && !userAppend.isEmpty()) {
                        appendContainerLy.setVisibility(View.VISIBLE);
                        bindOptionalText(userAppend.mCreateTimeDesc, commentTimeAppendText, commentTimeAppendText);
                        bindOptionalText(userAppend.mComment, commentTextAppendText, commentTextAppendText);
                        appendImageLy.setImages(ratingInfo, activity, 2);
                    } else {
                        appendContainerLy.setVisibility(View.GONE);
                    }
                    RatingInfo.Agree agree = ratingInfo.mAgree;
                    //没有点赞的时候只显示"有用"
                    if (agree == null || agree.mAgreeNum == 0){
                        agreeText.setText("有用");
                    } else {
                        // A nonzero count replaces the label: 12 shows "12", while 0 shows "有用"
                        // like a missing agree.
                        agreeText.setText(String.valueOf(agree.mAgreeNum));
                    }
                    // The highlight follows mAgreed alone, so an agreed item with a count of 0
                    // gets the highlighted style with the "有用" label.
                    if (agree != null && agree.mAgreed) {
                        //已赞
                        agreeContainer.setBackgroundResource(R.drawable.pdtdetail_rating_button_bg_click);

                        agreeIcon.setImageResource(R.drawable.pdtdetail_ic_zan_click);
                        agreeText.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                    } else {
                        agreeContainer.setBackgroundResource(R.drawable.pdtdetail_rating_button_bg_normal);

                        agreeIcon.setImageResource(R.drawable.pdtdetail_ic_zan_normal);
                        agreeText.setTextColor(ContextCompat.getColor(activity, R.color.text_main_33));
                    }

                    agreeContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null mAgree counts as not agreed, like the code that draws the
                            // button.
                            if (ratingInfo.mAgree != null && ratingInfo.mAgree.mAgreed) {
                                ToastUtil.showShortToast("您已经鼓励过啦~");
                            } else {
                                // A user who is not logged in is sent to the login route instead;
                                // agreeing itself is handed to the hosting RatingFragment.
                                if (UserSession.isLoggedIn()) {
                                    RatingFragment.findIn(activity).toggleAgree(ratingInfo);
                                } else {
                                    HBRouter.open(activity, "minebex://bb/user/login");
                                }
                            }
                        }
                    });
                }
            };
        }

        /**
         * Sets the label and arrow for a state: false gives the expand text with a down arrow,
         * true gives the collapse text with an up arrow.
         */
        private void updateExpandLabel(Context context, boolean isExpand, TextView seeMoreText) {
            Drawable drawable;
            if (!isExpand) {
                seeMoreText.setText("展开阅读");
                drawable = context.getResources().getDrawable(R.drawable.pdt_rate_ic_arrow_down);
            } else {
                seeMoreText.setText("收起阅读");
                drawable = context.getResources().getDrawable(R.drawable.pdt_rate_ic_arrow_up);
            }
            // setCompoundDrawables draws nothing without bounds, so they are first set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            seeMoreText.setCompoundDrawables(null, null, drawable, null);
        }

        /**
         * TextUtils.isEmpty treats null as empty, so null or "" hides the container; passing the
         * text view as its own container hides just that line.
         */
        private void bindOptionalText(String optionalText, TextView textView, View textContainer) {
            if (TextUtils.isEmpty(optionalText)) {
                textContainer.setVisibility(View.GONE);
            } else {
                textContainer.setVisibility(View.VISIBLE);
                textView.setText(optionalText);
            }
        }

        /**
         * The fields are set before bindRunnable runs because it reads ratingInfo and ratingList
         * directly.
         */
        public void bind(RatingInfo info, boolean expanded, List<RatingInfo> ratingInfos) {
            this.expanded = expanded;
            ratingInfo = info;
            ratingList = ratingInfos;
            bindRunnable.run();

        }

    }

    /**
     * Non-static, so each holder keeps a reference to its adapter. Unlike RatingViewHolder, it
     * binds its fields directly and attaches a fresh click listener on each bind.
     */
    public class XindeViewHolder {

        private RatingInfo ratingInfo;
        private List<RatingInfo> ratingList;
        private Activity hostActivity;
        ImageView avatarView;
        TextView displayNameText;
        TextView introText;
        TextView titleText;
        TextView descText;
        TextView seeMoreText;
        RateImageLayout imageLayout;
        TextView likeCommentText;
        ImageView xindeIconView;

        public XindeViewHolder(Activity activity, View itemView) {
            hostActivity = activity;
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            displayNameText = (TextView) itemView.findViewById(R.id.tv_display_name);
            introText = (TextView) itemView.findViewById(R.id.tv_introduce);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            seeMoreText = (TextView) itemView.findViewById(R.id.tv_see_more);
            imageLayout = (RateImageLayout) itemView.findViewById(R.id.ll_image_container);
            likeCommentText = (TextView) itemView.findViewById(R.id.tv_like_and_comment);
            xindeIconView = (ImageView) itemView.findViewById(R.id.iv_xinde_icon);
        }

        public void bind(RatingInfo info, final long iid, List<RatingInfo> ratingInfos) {
            ratingInfo = info;
            ratingList = ratingInfos;
            ImageLoader.with(hostActivity).load(ratingInfo.mAvatar).centerCrop()
                    .placeholder(R.drawable.pdt_ic_c2c_avatar_default).into(avatarView);
            if (TextUtils.isEmpty(ratingInfo.mXindeIcon)) {
                xindeIconView.setVisibility(View.GONE);
            } else {
                xindeIconView.setVisibility(View.VISIBLE);
                ImageLoader.with(hostActivity).load(ratingInfo.mXindeIcon).centerCrop().asBitmap().into(xindeIconView);
            }
            if (TextUtils.isEmpty(ratingInfo.mLikeAndComment)) {
                // Cleared explicitly so a recycled row does not keep the previous item's text.
                likeCommentText.setText("");
            } else {
                likeCommentText.setText(ratingInfo.mLikeAndComment);
            }
            displayNameText.setText(ratingInfo.mDisplayName);
            introText.setText(ratingInfo.mIntroduce);
            // Fake bold is set through the text's paint on every bind; nothing here clears it.
            titleText.getPaint().setFakeBoldText(true);
            titleText.setText(ratingInfo.mTitle);
            descText.setText(ratingInfo.mDesc);
            // The see-more link shows only when the item has a target. The click handler checks
            // again because it reads the item current at click time.
            if (!TextUtils.isEmpty(ratingInfo.mTarget)) {
                seeMoreText.setVisibility(View.VISIBLE);
            } else {
                seeMoreText.setVisibility(View.GONE);
            }
            seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(ratingInfo.mTarget)) {
                        // The target is wrapped in an Ads object so the shared ad click handler
                        // does the navigation; the click is then reported with an empty event map.
                        Ads ads = new Ads();
                        ads.target = ratingInfo.mTarget;
                        AdsClickHandler.onAdClick(ads, hostActivity);
                        HashMap eventMap = new HashMap<>();
                        AnalyseManager.getInstance().onClick("单品商品详情页_评论页面_心得点击", eventMap);
                    }
                }
            });

            // Passes 3, where the rating holder passes 1 for its main images and 2 for append
            // images.
            imageLayout.setImages(ratingInfo, hostActivity, 3);

        }
    }

    public interface OnMoreClickListener {
        void onMoreClicked();
    }

    /**
     * Shared by every rating row; it checks moreClickListener again because the field can be
     * cleared after a row received this listener.
     */
    public View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (moreClickListener != null) {
                moreClickListener.onMoreClicked();
            }
        }
    };
}
