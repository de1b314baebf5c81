/*
 * Shows a prefix, a bold tappable middle and a suffix built from an AsTagSpecialTextCell, on a
 * background coloured from the same cell. It is a vertical LinearLayout that inflates its layout
 * in the constructor and keeps the background and text views. All span building happens directly
 * in setItemCell, with no cached Runnable. The factory creates instances and tags each root with
 * itself.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSpecialTextView extends LinearLayout implements CellView {

    private TextView specialTextView;
    private AsTagSpecialTextCell cell;
    private View backView;

    public AsTagSpecialTextView(Context context) {
        this(context, null);
    }

    public AsTagSpecialTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsTagSpecialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Both lookups rely on inflate having attached the layout to this view first.
     */
    private void initViews() {
        setupOrientation();
        inflate(getContext(), R.layout.as_tag_special_text, this);
        backView = findViewById(R.id.l_tag_special_text);
        specialTextView = (TextView) findViewById(R.id.tv_tag_special_special_text);
    }

    private void setupOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Cells of any other type are ignored, and the text already shown stays.
        if (itemCell instanceof AsTagSpecialTextCell) {
            cell = (AsTagSpecialTextCell) itemCell;
            backView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
            specialTextView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            // Empty or null parts are skipped, and the rest are joined in order. For example,
            // text1 "Hi ", an empty special and text2 "there" give "Hi there" with no clickable
            // span at all.
            SpannableStringBuilder text = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(cell.getText1())) {
                text.append(cell.getText1());
            }
            String special = cell.getSpecialText();
            if (!TextUtils.isEmpty(special)) {
                SpannableString ss = new SpannableString(special);
                // The span runs from 0 to the special text's length. Once appended, it sits right
                // after the prefix in the builder.
                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The callbacks read the cell field when they run, so they act on the
                        // latest bound cell, not the one present when the span was made.
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            // The handler receives a new Ads carrying only the target, along with
                            // this view's context.
                            Ads ads= new Ads();
                            ads.target=cell.getTarget();
                            AdsClickHandler.onAdClick(ads, getContext());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The middle part is drawn at 14dp, converted to pixels because
                        // setTextSize takes pixels. It uses the same colour as the rest of the
                        // text and is fake-bolded so it stands out.
                        ds.setTextSize(TradeUtils.dpToPx(AppContext.getContext(), 14f));
                        ds.setColor(TradeUtils.parseColorOr(cell.getTextColor()));
                        ds.setFakeBoldText(true);
                        // The underline appears only when a target exists, which matches the only
                        // case where onClick acts.
                        if (!TextUtils.isEmpty(cell.getTarget())) {
                            ds.setUnderlineText(true);
                        } else {
                            ds.setUnderlineText(false);
                        }
                    }
                }, 0, special.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(ss);
            }
            if (!TextUtils.isEmpty(cell.getText2())) {
                text.append(cell.getText2());
            }
            // LinkMovementMethod is what delivers touches to the ClickableSpan; without it, the
            // middle part would not respond to taps.
            specialTextView.setMovementMethod(LinkMovementMethod.getInstance());
            specialTextView.setText(text);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Builds a new view per call, ignores the parent, and stores the CellView under
     * tag_refund_view.
     */
    public static class AsTagSpecialTextViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagSpecialTextView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
