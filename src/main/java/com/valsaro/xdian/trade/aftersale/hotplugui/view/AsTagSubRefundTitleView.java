/*
 * Shows the title row of one refund: a title, an amount and a time over two background layers. The
 * layout is inflated once at construction, and its three text views and two containers are cached.
 * setItemCell writes the three strings, gives all three the cell's one text colour and sets the
 * outer and inner background colours. The factory creates the view and stores its CellView in the
 * R.id.tag_refund_view tag.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubRefundTitleView extends LinearLayout implements CellView {
    private AsTagSubRefundTitleCell cell;
    private TextView titleText;
    private TextView priceText;
    private TextView timeText;
    private View backgroundView;
    private View titleContainer;

    public AsTagSubRefundTitleView(Context context) {
        this(context, null);
    }

    public AsTagSubRefundTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so the children are always looked up once, right
     * after the superclass is set up.
     */
    public AsTagSubRefundTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        // Inflation attaches the title layout's children to this view, so the find calls below
        // resolve within this row.
        inflate(getContext(), R.layout.as_tag_sub_refund_title_view, this);
        backgroundView = findViewById(R.id.rl_tag_sub_refund_title_bg);
        titleContainer = findViewById(R.id.rl_tag_sub_refund_title);
        titleText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_text);
        priceText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_price);
        timeText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_time);
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null cell or one of another type is ignored, so the title, price and time from an
        // earlier bind stay visible.
        if (itemCell instanceof AsTagSubRefundTitleCell) {
            cell = (AsTagSubRefundTitleCell) itemCell;

            // Title, price and time all take cell.getTextColor(), so one colour value drives all
            // three texts.
            titleText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            titleText.setText(cell.getText());
            priceText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            priceText.setText(cell.getPrice());
            timeText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            timeText.setText(cell.getTime());
            // The outer background uses backColor and the title container uses subBackColor, so
            // the container shows as an inset block.
            backgroundView.setBackgroundColor(TradeUtils.parseColorOr(cell
                    .getBackColor()));
            titleContainer.setBackgroundColor(TradeUtils.parseColorOr(cell.getSubBackColor()));

        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagSubRefundTitleViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTagSubRefundTitleView(context);

            View view = realView.getView();
            // The CellView goes into the shared tag key, so the framework can retrieve it from the
            // plain View it was handed.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }
    }
}
