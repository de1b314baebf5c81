/*
 * Shows a sentence made of three parts with the middle part in bold italic, such as a highlighted
 * count within a line. The layout is inflated once at construction. setItemCell stores the cell,
 * builds the styled text from it and then applies the text and background colours. The factory
 * creates the view and keeps its CellView under the shared tag key.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTimerTextView extends LinearLayout implements CellView {
    private AsTimerTextCell cell;
    private TextView textView;
    private View backgroundView;

    public AsTimerTextView(Context context) {
        this(context, null);
    }

    public AsTimerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors reach this one, so textView and backgroundView are found before the first
     * bind.
     */
    public AsTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        inflate(getContext(), R.layout.as_timer_text_view, this);
        textView = (TextView) findViewById(R.id.tv_timer_text);
        backgroundView = findViewById(R.id.ly_as_timer_text_bg);
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsTimerTextCell) {
            // The field must be set before bindSpannableText runs, because that method reads the
            // cell from this field, not from a parameter.
            cell = (AsTimerTextCell) itemCell;
            bindSpannableText();
            textView.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            backgroundView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    private void bindSpannableText() {
        // The shown text is text1, specialText and text2 joined with nothing between them, so any
        // spacing has to be inside the parts themselves.
        SpannableString spannableString = new SpannableString(cell.getText1() +
                cell.getSpecialText() + cell.getText2());
        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
        // Example: text1 "Only " (5 chars) and special "3 days" (6 chars) put bold italic on
        // positions 5 to 11. text1 and specialText must not be null, because their lengths are
        // read.
        spannableString.setSpan(span, cell.getText1().length(), cell.getText1().length()
                + cell.getSpecialText().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A SpannableString is set, so the StyleSpan stays attached to the middle part when the
        // TextView draws it.
        textView.setText(spannableString);
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTimerTextViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTimerTextView(context);

            View view = realView.getView();
            // The tag links the View back to this CellView, so it can be bound with a cell later.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }
}
