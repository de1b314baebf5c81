/*
 * Binds a BizModel's PosterModel into a group-buy list card: a banner with promotion icons and a
 * status overlay, a title row with country, seller tags and an optional highlighted prefix, an
 * optional promotion tag, and a price row with a state button and up to two avatars. bind checks
 * the model, then runs bindBanner, bindTitle, bindPromotionTag and bindGroupInfo in that order and
 * sets a click listener. Views are looked up once in the constructor and rebound on every bind.
 * Each state-dependent view is set in every branch, so a recycled holder does not keep the
 * previous item's state.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.helper.ProductClickTracker;
import com.valsaro.minebex.bizview.helper.TextViewBinder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.PosterModel;
import com.valsaro.minebex.bizview.model.TrackableModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageConfigs;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团列表流样式
 */
public class PosterViewHolder extends BizItemHolder {

    /**
     * Same as the three-argument factory with no listener.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
        return createViewHolder(context, parent, null);
    }

    /**
     * Inflates the poster layout without attaching it, because RecyclerView attaches it later,
     * then wraps it in a holder.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, ActionListener listener){
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.biz_poster_holder_view, parent, false);

        return new PosterViewHolder(context, itemView, listener);
    }

    private Context context;

    // poster
    private CustomImageView fightImage;
    private IconPromotionView promotionIcon;
    private CustomImageView statusImage;
    private TextView fightNumText;
    private LinearLayout showNumLayout;

    private CircleImageView countryIcon;
    private TextView countryName;
    private LinearLayout sellerLabelLayout;
    private TextView titleText;

    private TextView promotionTagText;
    private TextView promotionDescText;
    private LinearLayout promotionLayout;

    private LinearLayout gotoLayout;
    private TextView groupTipText;
    private List<CircleImageView> avatarViews;
    private PriceTextView priceText;
    private PriceTextView originPriceText;

    /**
     * Fixed when the class is initialised from ImageLoader.legacyMode and appended to every banner
     * URL, so changing legacyMode later does not affect it.
     */
    public static final String bannerSuffix = ImageLoader.legacyMode ? "!750x350.webp" : "!750x350.jpg";

    /**
     * Holds the context for resources and image loading; the listener argument is accepted but not
     * stored. The avatar list order matches the avatar indexes in bindGroupInfo.
     */
    private PosterViewHolder(Context context, View root, ActionListener listener) {
        super(root);
        this.context = context;

        // poster
        fightImage = (CustomImageView) root.findViewById(R.id.iv_fight_img);
        promotionIcon = (IconPromotionView) root.findViewById(R.id.biz_poster_icon_promotion_view);
        statusImage = (CustomImageView) root.findViewById(R.id.biz_poster_iv_fight_status);
        fightNumText = (TextView) root.findViewById(R.id.tv_fight_num);
        showNumLayout = (LinearLayout) root.findViewById(R.id.ll_show_num);

        countryIcon = (CircleImageView) root.findViewById(R.id.iv_fight_country);
        countryName = (TextView) root.findViewById(R.id.tv_fight_country);
        sellerLabelLayout = (LinearLayout) root.findViewById(R.id.ll_seller_label); // tag布局
        titleText = (TextView) root.findViewById(R.id.tv_fight_title);

        promotionTagText = (TextView) root.findViewById(R.id.tv_promotion_tag);
        promotionDescText = (TextView) root.findViewById(R.id.tv_promotion_desc);
        promotionLayout = (LinearLayout) root.findViewById(R.id.ll_promotion);

        gotoLayout = (LinearLayout) root.findViewById(R.id.ll_fight_goto_new);
        groupTipText = (TextView) root.findViewById(R.id.tv_group_tip_new);
        avatarViews = new ArrayList<>();
        avatarViews.add((CircleImageView) root.findViewById(R.id.iv_avatar1));
        avatarViews.add((CircleImageView) root.findViewById(R.id.iv_avatar2));
        priceText = (PriceTextView) root.findViewById(R.id.tv_price_new);
        originPriceText = (PriceTextView) root.findViewById(R.id.tv_origin_price_new);
    }

    /**
     * Quietly ignores anything that is not a BizModel with a posterModel.
     */
    @Override
    public void bind(TrackableModel model, final int position) {
        if (model == null || !(model instanceof BizModel) || ((BizModel) model).posterModel == null) {
            return;
        }
        final BizModel myModel = (BizModel) model;
        final PosterModel poster = myModel.posterModel;
        bindBanner(poster);
        bindTitle(poster);
        bindPromotionTag(poster);
        bindGroupInfo(poster);

        // The listener is replaced on each bind, so it always refers to the poster currently
        // bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is skipped for an empty target, but the click is tracked in either
                // case.
                if (!TextUtils.isEmpty(poster.target)) {
                    HBRouter.open(context, poster.target);
                }
                ProductClickTracker.trackItemClick(((BizModel) model).getAnalyseData(), "item", poster.title,
                        poster.target, poster.iid, poster.itemTrackData);
            }
        });
    }

    /**
     * Picks one of four states by checking them in order: not yet started, then ended, then stock
     * of zero, then open. An item that has ended and is out of stock shows as ended. Each state
     * sets the price colour, the button background and the tip text together.
     */
    private void bindGroupInfo(PosterModel data) {
        // A negative elapsedSince for beginTime is treated as not yet started, and the tip shows
        // the formatted begin time.
        if (TimeUtils.elapsedSince(data.beginTime) < 0) {
            priceText.setTextColor(context.getResources().getColor(R.color.fight_main_green));
            groupTipText.setText(TimeUtils.formatTime(data.beginTime) + "点开抢");
            gotoLayout.setBackgroundResource(R.drawable.biz_poster_btn_preview);
        } else if (TimeUtils.elapsedSince(data.endTime) >= 0) {
            priceText.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
            gotoLayout.setBackgroundResource(R.drawable.biz_poster_btn_sellout);
            groupTipText.setText("已结束");
        } else if (data.stock == 0) {
            priceText.setTextColor(context.getResources().getColor(R.color.fight_main_text_8f));
            gotoLayout.setBackgroundResource(R.drawable.biz_poster_btn_sellout);
            groupTipText.setText("已抢光");
        } else {
            priceText.setTextColor(context.getResources().getColor(R.color.fight_main_color));
            gotoLayout.setBackgroundResource(R.drawable.biz_poster_btn_normal);
            groupTipText.setText("去开团");
        }

        priceText.setPrice(data.groupPrice);
        originPriceText.setOrigiPrice(data.oriPrice);

        // A null avatar list counts as zero, so the loop below hides every avatar view.
        int avatarsize = data.avatars != null ? data.avatars.size() : 0;
        // With avatars the button widens to 94dp and the tip moves 13dp right to make room.
        // Without them the button is 83dp and the margin is reset to 0, which undoes a previous
        // bind.
        if (avatarsize > 0) {
            gotoLayout.getLayoutParams().width = DisplayUtils.dip2px(94.0F);
            ((ViewGroup.MarginLayoutParams) groupTipText.getLayoutParams()).leftMargin =
                    DisplayUtils.dip2px(13.0F);
        } else {
            gotoLayout.getLayoutParams().width = DisplayUtils.dip2px(83.0F);
            ((ViewGroup.MarginLayoutParams) groupTipText.getLayoutParams()).leftMargin = 0;
        }

        // Walks the fixed avatar views rather than the data. With 5 avatars both views load and
        // show the first two; with 1, the first loads and the second is hidden.
        for (int i = 0; i < avatarViews.size(); i++) {
            ImageView avatar = avatarViews.get(i);
            if (i < avatarsize) {
                ImageLoader.with(context)
                        .load(data.avatars.get(i))
                        .error(ImageConfigs.sAvatarFailConfig).placeholder(ImageConfigs.sAvatarLoadingConfig).asAvatar()
                        .into(avatar);
                avatar.setVisibility(View.VISIBLE);
            } else {
                avatar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the promotion row only when the tag data exists and both tag and desc are non-empty;
     * otherwise the whole row is hidden.
     */
    private void bindPromotionTag(PosterModel data) {
        if (data.promotionTagData == null || TextUtils.isEmpty(data.promotionTagData.desc)
                || TextUtils.isEmpty(data.promotionTagData.tag)) {
            promotionLayout.setVisibility(View.GONE);
            return;
        }

        promotionLayout.setVisibility(View.VISIBLE);
        promotionTagText.setText(data.promotionTagData.tag);
        promotionDescText.setText(data.promotionTagData.desc);
    }

    /**
     * Country icon and name hide themselves when empty through TextViewBinder.
     */
    private void bindTitle(PosterModel data) {
        TextViewBinder.loadImageOrHide(countryIcon, data.countryIcon, context);
        TextViewBinder.setTextOrHide(countryName, data.countryName);
        bindTitleTags(sellerLabelLayout, data.titleTags);

        if (TextUtils.isEmpty(data.promotionTxt)) {
            titleText.setText(data.title);
        } else {
            // The promotion text is wrapped in brackets in front of the title. The colour span
            // covers promotionTxt.length() + 2 characters so both brackets are included. For
            // example, promotionTxt "ABC" colours indices 0 to 5, which is exactly the bracketed
            // "ABC".
            String title = "【" + data.promotionTxt + "】" + data.title;
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fight_main_color)),
                    0, data.promotionTxt.length() + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.setText(spannableString);
        }
    }

    /**
     * Loads the banner with the shared suffix and the whole-image failure config, then sets the
     * promotion icons, the buyer count and the status overlay.
     */
    private void bindBanner(PosterModel data) {
        ImageLoader.with(context)
                .load(data.bannerImg)
                .error(ImageConfigs.sWholeFailConfig)
                .suffix(bannerSuffix)
                .into(fightImage);

        promotionIcon.setIconPromotionList(data.iconPromotions);

        // 拼团人数
        if (TextUtils.isEmpty(data.buyingInfo)) {
            showNumLayout.setVisibility(View.GONE);
        } else {
            showNumLayout.setVisibility(View.VISIBLE);
        }
        TextViewBinder.setTextOrHide(fightNumText, data.buyingInfo);

        // 遮罩
        if (TimeUtils.elapsedSince(data.endTime) >= 0) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.biz_img_game_over);

        } else if (data.stock == 0) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(R.drawable.biz_img_poster_sellout);
        } else {
            statusImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tag row from scratch on each bind: removeAllViews stops tags piling up when the
     * holder is recycled. An empty or null list hides the row.
     */
    private void bindTitleTags(LinearLayout layout, List tags) {
        if (layout == null) {
            return;
        }

        if (tags == null || tags.size() <= 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();

            for (int index = 0; index < tags.size(); index++) {
                // Each element is cast to String, so the list must hold only strings.
                String tag = (String) tags.get(index);

                int height = DisplayUtils.dip2px(19.0F);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                TextView textView = new TextView(context);

                // Only the second tag gets a 4dp left gap; the first and any tag after the second
                // get no margin.
                if (index == 1) {
                    layoutParams.setMargins(DisplayUtils.dip2px(4.0F), 0, 0, 0);
                }

                textView.setTextSize(12);
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biz_poster_texttag_bg));
                textView.setLayoutParams(layoutParams);
                textView.setPadding(DisplayUtils.dip2px(8.0F), 0, DisplayUtils.dip2px(8.0F), 0);
                textView.setText(tag);
                textView.setTextColor(context.getResources().getColor(R.color.color_3d3d3d));
                layout.addView(textView);
            }
        }
    }
}
