/*
 * Shows a contact row with a name and a phone number inside an after-sale tag block. Construction
 * inflates the layout and caches the two text views and two background containers. setItemCell
 * fills the texts, gives both the same text colour and colours the inner container and the outer
 * background separately. The nested factory produces the view with its CellView stored in the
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
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagSubNamePhoneView extends LinearLayout implements CellView {
    private AsTagSubNamePhoneCell cell;
    private TextView nameText;
    private TextView phoneText;
    private View container;
    private View backgroundView;

    public AsTagSubNamePhoneView(Context context) {
        this(context, null);
    }

    public AsTagSubNamePhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors pass through here, so the children are always looked
     * up before the first setItemCell call.
     */
    public AsTagSubNamePhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVerticalOrientation();
        // The inflated children are attached to this view itself, so each find call below searches
        // inside this row only.
        inflate(getContext(), R.layout.as_tag_sub_name_phone_view, this);
        nameText = (TextView) findViewById(R.id.tv_as_tag_sub_name);
        phoneText = (TextView) findViewById(R.id.tv_as_tag_sub_phonbe);
        container = findViewById(R.id.rl_tag_sub_name_phone);
        backgroundView = findViewById(R.id.rl_tag_sub_name_phone_bg);
    }

    private void setVerticalOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // The cast only happens after the instanceof check, so a null or other cell type never
        // throws here and the old content is simply kept.
        if (itemCell instanceof AsTagSubNamePhoneCell) {
            cell = (AsTagSubNamePhoneCell) itemCell;

            nameText.setText(cell.getName());
            // Name and phone both take the cell's single textColor, so they always show in the
            // same colour.
            nameText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            phoneText.setText(cell.getPhone());
            phoneText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            // The container holding the two texts uses subBackColor and the outer view uses
            // backColor, giving two stacked shades.
            container.setBackgroundColor(TradeUtils.parseColorOr(cell.getSubBackColor()));
            backgroundView.setBackgroundColor(TradeUtils.parseColorOr(cell.getBackColor()));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagSubNamePhoneViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTagSubNamePhoneView(context);

            View view = realView.getView();
            // The returned View and the CellView are the same object here, but the tag still
            // stores it so callers need not know that.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }
}
