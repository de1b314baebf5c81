/*
 * A full-width centred text row whose click handler, installed once in the constructor, reads
 * whichever cell was bound last, so binding only updates the text and the stored cell. A tap wraps
 * the cell's url as an Ads target and passes it to AdsClickHandler. The nested factory tags the
 * created view with its CellView under R.id.tag_refund_view, and AsRefundFooterView also builds
 * this view directly for its footer.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.xdian.trade.common.TradeUtils;

/**
 * "Contact customer service" line: text1 + underlined special_text + text2; a tap opens the
 * cell's target.
 */
public class AsOnlineServiceView extends FrameLayout implements CellView {
    private TextView textView;
    /**
     * Set on each matching bind and read at tap time; while null, taps do nothing.
     */
    private AsOnlineServiceCell cell;

    public AsOnlineServiceView(Context context) {
        this(context, null);
    }

    public AsOnlineServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int pad = TradeUtils.dpToPx(context, 12f);
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(pad, pad, pad, pad);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap a no-op.
                if (cell != null && !TextUtils.isEmpty(cell.getUrl())) {
                    Ads ads = new Ads();
                    ads.target = cell.getUrl();
                    AdsClickHandler.onAdClick(ads, getContext());
                }
            }
        });
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Other cell types are ignored, leaving the previous text and stored cell in place.
        if (itemCell instanceof AsOnlineServiceCell) {
            cell = (AsOnlineServiceCell) itemCell;
            SpannableStringBuilder text = new SpannableStringBuilder(cell.getText1());
            // start is the end of text1, so the spans cover exactly special_text: text1 "Call " (5
            // chars) and special_text "us" give the range 5 to 7.
            int start = text.length();
            text.append(cell.getSpecialText());
            // EXCLUSIVE_EXCLUSIVE keeps the spans from growing onto text2, which is appended right
            // at their end.
            text.setSpan(new UnderlineSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.xsdk_main_color)),
                    start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(cell.getText2());
            textView.setText(text);
            // This colour applies to the whole text, but the foreground span still colours
            // special_text.
            textView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsOnlineServiceViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsOnlineServiceView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
