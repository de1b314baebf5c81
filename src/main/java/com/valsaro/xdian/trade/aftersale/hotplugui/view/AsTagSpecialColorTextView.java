/*
 * Builds one line of text from three parts of an AsTagSpecialColorTextCell: a plain prefix, a
 * highlighted middle and a plain suffix. The middle part can pass the cell's target to the ad
 * click handler. The constructor inflates a detached root, caches the container and the text view,
 * and puts the binding steps into a Runnable that setItemCell runs after storing the cell. The
 * span's callbacks read the cell field when they draw or are clicked, so they follow whichever
 * cell was bound last.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSpecialColorTextView implements CellView {
    private View rootView;
    private Runnable binder;
    private AsTagSpecialColorTextCell cell;

    public AsTagSpecialColorTextView(Context context) {
        // With a null parent and attachToRoot false, the root is returned unattached, so the
        // caller adds it where it is needed.
        rootView = LayoutInflater.from(context).inflate(R.layout.as_tag_special_color_text, null, false);
        final View container = DisplayUtils.findView(rootView, R.id.container);
        final TextView textView = DisplayUtils.findView(rootView, R.id.text);
        //减少findViewById，降低耗时
        binder = new Runnable() {
            @Override
            public void run() {
                container.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
                textView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
                // The parts are appended in order, and any that are empty or null are skipped. If
                // all three are empty, the view shows empty text. For example, text1 "ab", special
                // "cd" and text2 "e" give "abcde", with the span over offsets 2 to 4.
                SpannableStringBuilder text = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(cell.getText1())) {
                    text.append(cell.getText1());
                }
                String special = cell.getSpecialText();
                if (!TextUtils.isEmpty(special)) {
                    SpannableString ss = new SpannableString(special);
                    // The span covers the special text from 0 to its length. Appending the
                    // SpannableString carries the span into the builder, shifted past the prefix.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (!TextUtils.isEmpty(cell.getTarget())) {
                                // The handler receives a new Ads that carries only the target,
                                // together with the text view's context.
                                Ads ads = new Ads();
                                ads.target = cell.getTarget();
                                AdsClickHandler.onAdClick(ads, textView.getContext());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // setTextSize takes pixels, so 13dp is converted first. This size
                            // applies only to the special part, not to the whole view.
                            ds.setTextSize(TradeUtils.dpToPx(AppContext.getContext(), 13f));
                            // The special part uses its own colour field, separate from the text
                            // colour set on the view above.
                            ds.setColor(TradeUtils.parseColorOr(cell.getSpecialTextColor()));
                            // The part is underlined only when there is a target; without one,
                            // onClick does nothing.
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

                // Without LinkMovementMethod, the TextView would not route touches to the
                // ClickableSpan, so the special part could not be tapped.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(text);
            }
        };
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTagSpecialColorTextCell) {
            cell = (AsTagSpecialColorTextCell) itemCell;
            // cell is stored before the binder runs because the binder and its span both read it.
            binder.run();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Creates a fresh instance per call, ignores the parent, and tags the root with its CellView
     * under tag_refund_view.
     */
    public static class AsTagSpecialColorTextViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup viewGroup) {
            CellView cellView = new AsTagSpecialColorTextView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
