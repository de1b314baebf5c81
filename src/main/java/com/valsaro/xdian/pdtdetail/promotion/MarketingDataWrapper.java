/*
 * Builds the view for one marketing promotion. It inflates a card and renders the promotion icon
 * from a JSON string. For each activity item it adds a row with a tag image, a coloured title, a
 * time text, an arrow and a click action. The inherited activity, dataType and promotionsModel
 * fields supply the context and the data. Rows are recorded as item and time-view pairs, so
 * refreshTimes can later rerun the same time logic on the views that were last built.
 */
package com.valsaro.xdian.pdtdetail.promotion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.Gson;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ColorTextImageLoader;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionIconsModel;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionsModel;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import library.colortextview.view.ColorTextView;

public class MarketingDataWrapper extends PromotionDataWrapper {

    /**
     * Parallel to promotionTimeViews: index i of both lists belongs to the same row. Both are
     * filled in createItemView and read in refreshTimes.
     */
    private List<PromotionsModel.PromotionItemModel> promotionItems = new ArrayList<PromotionsModel.PromotionItemModel>(4);
    private List<TextView> promotionTimeViews = new ArrayList<TextView>(4);

    public MarketingDataWrapper(PromotionsModel model) {
        // Tags the wrapper with the marketing data type and keeps the model that createItemView
        // reads.
        this.dataType = Data_Type.MARKETING;
        this.promotionsModel = model;
    }

    @Override
    protected View createItemView(final LinearLayout container) {

        View convertView = LayoutInflater.from(activity).inflate(R.layout.pdt_item_marking, container, false);

        ColorTextView colorTextView = (ColorTextView) convertView.findViewById(R.id.iv_shell_back);
        // The single icon is wrapped in a one-element list and serialized with Gson, so the view
        // receives a JSON array string.
        List<PromotionIconsModel> elements = new ArrayList<>();
        elements.add(promotionsModel.promotionIcon);
        colorTextView.setJsonText(new ColorTextImageLoader(activity), new Gson().toJson(elements), "");

        // Cleared before rebuilding, so a second call does not leave rows from an earlier view in
        // the lists that refreshTimes walks.
        promotionItems.clear();
        promotionTimeViews.clear();
        // With no activity items the method returns null, and the card inflated above is not
        // returned.
        if (promotionsModel.promotionItemModelList == null) {
            return null;
        }

        ViewGroup promotionItemsLayout = (ViewGroup) convertView.findViewById(R.id.promotion_items);
        for (final PromotionsModel.PromotionItemModel promotionItem : promotionsModel.promotionItemModelList) {
            View promotionItemLayout = LayoutInflater.from(activity).inflate(R.layout.pdt_promotion_item, promotionItemsLayout, false);

            ImageView tagIcon = (ImageView) promotionItemLayout.findViewById(R.id.promotion_item_tag);
            // The tag image shows only when a tag with a non-empty URL exists. Otherwise it is
            // GONE and takes no space in the row.
            if (promotionItem.tag != null && !TextUtils.isEmpty(promotionItem.tag.url)) {
                tagIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(activity).load(promotionItem.tag.url).centerInside().into(tagIcon);
            } else {
                tagIcon.setVisibility(View.GONE);
            }

            TextView messageView = (TextView) promotionItemLayout.findViewById(R.id.promotion_message);
            // A null title is shown as an empty string.
            messageView.setText(promotionItem.message == null ? "" : promotionItem.message);

            // A title colour that Color.parseColor rejects is logged, and the layout's own text
            // colour is kept.
            if (!TextUtils.isEmpty(promotionItem.messageColor)) {
                try {
                    int messageColor = Color.parseColor(promotionItem.messageColor);
                    messageView.setTextColor(messageColor);
                } catch (IllegalArgumentException e) {
                    DebugLog.logError("YingXiaoDataWrapper", "messageColor parse error");
                }
            }

            ImageView arrow = (ImageView) promotionItemLayout.findViewById(R.id.iv_back_instruction);
            TextView promotionTime = (TextView) promotionItemLayout.findViewById(R.id.tv_promotion_time_down);
            // The item and its time view are added at the same index, which keeps the two lists
            // aligned for refreshTimes.
            promotionItems.add(promotionItem);
            promotionTimeViews.add(promotionTime);
            bindTimeText(promotionTime, promotionItem);

            if (promotionItem.showPromotionArrow) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the row.
                arrow.setVisibility(View.INVISIBLE);
            }

            // With a rule URL and show type "pop", a tap opens the URL in ActGroupDialog. With a
            // rule URL and any other show type, a tap opens the webview route. Without a rule URL
            // the row gets no click listener. Both click paths send the same analytics event with
            // the item title.
            if (!TextUtils.isEmpty(promotionItem.ruleUrl) && promotionItem.isShowDialog()) {
                promotionItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activity.analyse("商品详情页_促销区域_点击", "type", "活动促销", "title", promotionItem.message);
                        ActGroupDialog.showUrl(activity, promotionItem.ruleUrl);
                    }
                });
            } else if (!TextUtils.isEmpty(promotionItem.ruleUrl)) {
                promotionItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.analyse("商品详情页_促销区域_点击", "type", "活动促销", "title", promotionItem.message);
                        // The rule URL is URL-encoded, so its own query characters stay inside the
                        // outer url parameter. Sharing is turned off for the webview.
                        String targetUrl = "minebex://bb/base/webview?url=" + URLEncoder.encode(promotionItem.ruleUrl) + "&display_share=false";
                        HBRouter.open(activity, targetUrl);
                    }
                });
            }

            // Each row gets the same view tag and binds its own tracking data from getNeZha.
            ViewBindHelper.setViewTag(promotionItemLayout, "促销区域之营销活动");
            ViewBindHelper.manualBindNezhaData(promotionItemLayout, promotionItem.getNeZha());
            promotionItemsLayout.addView(promotionItemLayout);
        }
        return convertView;
    }

    //绑定时间
    private void bindTimeText(TextView promotionTime, PromotionsModel.PromotionItemModel promotionItem) {

        if (promotionTime != null) {
            String timeText = "";
            // If either timestamp is zero or negative, the server's tip text is shown as it is.
            // When that text is empty or null, the view is left unchanged.
            if (promotionItem.promotionBegin <= 0 || promotionItem.promotionEnd <= 0) {
                timeText = promotionItem.promotionTip;
            } else {
                // positive once the end time has passed
                long endSeconds = TimeUtils.secondsSince(promotionItem.promotionEnd);
                // Example: the end was 30 s ago, so endSeconds is 30. The text turns grey and
                // shows the ended label, and the method returns before the tip colour is applied.
                if (endSeconds > 0) {
                    promotionTime.setTextColor(0xFF8F8F8F);
                    promotionTime.setText("已结束");
                    return;
                } else if (endSeconds < 0 && TimeUtils.secondsSince(promotionItem.promotionBegin) > 0) {
                    // Example: the end is 2 h away and the begin has passed, so endSeconds is
                    // -7200 and formatDuration receives 7200.
                    timeText = "剩余 " + TimeUtils.formatDuration(-endSeconds);
                } else {
                    // Reached when the begin time has not passed yet, or when endSeconds is
                    // exactly 0.
                    timeText = "即将开抢";
                }
            }

            // An empty text skips both the colour and the setText, so the view keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(timeText)) {

                if (!TextUtils.isEmpty(promotionItem.promotionTipColor)) {
                    // As with the title colour, a malformed tip colour keeps the previous colour
                    // instead of crashing.
                    try {
                        promotionTime.setTextColor(Color.parseColor(promotionItem.promotionTipColor));
                    } catch (IllegalArgumentException e) {
                        DebugLog.logError("YingXiaoDataWrapper", "promotionTipColor parse error");
                    }
                }
                promotionTime.setText(timeText);
            }
        }
    }

    /**
     * Reruns bindTimeText for every recorded row. The loop stops at the shorter list, so a size
     * mismatch cannot index past either one.
     */
    public void refreshTimes() {
        for (int i = 0; i < promotionItems.size() && i < promotionTimeViews.size(); i++) {
            bindTimeText(promotionTimeViews.get(i), promotionItems.get(i));
        }
    }

}
