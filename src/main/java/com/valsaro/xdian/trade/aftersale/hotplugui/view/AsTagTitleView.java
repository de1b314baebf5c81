/*
 * Shows a section title with an optional image on each side, on a rounded coloured strip. The view
 * is given a white background and the title layout is inflated at construction. setItemCell sets
 * the text, loads both images and hides a side when its image URL is empty. It changes the text
 * colour only when the cell provides one, and draws a background with rounded top corners behind
 * the title. The factory creates the view and tags it with its CellView.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.xdian.trade.common.TradeUtils;

public class AsTagTitleView extends RelativeLayout implements CellView {
    private AsTagTitleCell cell;
    private TextView titleText;
    private ImageView leftImage;
    private ImageView rightImage;

    public AsTagTitleView(Context context) {
        this(context, null);
    }

    public AsTagTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the white background and the inflated children are in place
     * before any setItemCell call.
     */
    public AsTagTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The white background is set on this RelativeLayout itself, so it shows in any area the
        // inflated title layout does not cover.
        setWhiteBackground();
        inflate(getContext(), R.layout.as_tagtitle_view, this);
        titleText = (TextView) findViewById(R.id.tv_as_tagtitle);
        leftImage = (ImageView) findViewById(R.id.iv_as_tagtitle_left);
        rightImage = (ImageView) findViewById(R.id.iv_as_tagtitle_right);
    }

    private void setWhiteBackground() {
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Only an AsTagTitleCell is bound. Any other cell or null leaves the previous title,
        // images and colours unchanged.
        if (itemCell instanceof AsTagTitleCell) {
            cell = (AsTagTitleCell) itemCell;
            titleText.setText(cell.getTitle());
            // Both images are requested even when a URL is empty, and the visibility lines below
            // then hide the empty side.
            ImageLoader.with(getContext()).load(cell.getLeftImg()).applyDefaultOptions().into(leftImage);
            ImageLoader.with(getContext()).load(cell.getRightImg()).applyDefaultOptions().into(rightImage);
            // A side without an image takes no room (the loader would draw its placeholder there).
            leftImage.setVisibility(TextUtils.isEmpty(cell.getLeftImg()) ? GONE : VISIBLE);
            rightImage.setVisibility(TextUtils.isEmpty(cell.getRightImg()) ? GONE : VISIBLE);
            // A cell without text_color keeps the layout's colour (parseColorOr would give white).
            if (!TextUtils.isEmpty(cell.getTextColor())) {
                titleText.setTextColor(TradeUtils.parseColorOr(cell.getTextColor()));
            }
            // A new drawable is built on every bind, so each row gets its own shape and colour
            // instead of sharing one instance.
            GradientDrawable titleBgDrawable = new GradientDrawable();
            titleBgDrawable.setColor(TradeUtils.parseColorOr(cell.getBackColor()));
            float conar = DisplayUtils.dip2px(8f);
            // The radii go in corner pairs, starting top-left and moving clockwise. Only top-left
            // and top-right get 8dp, and both bottom corners stay square.
            float[] radi = {conar, conar, conar, conar, 0, 0, 0, 0};
            titleBgDrawable.setCornerRadii(radi);
            // The rounded colour is applied to the title text's background, not to this whole
            // view, so the white background shows around it.
            titleText.setBackgroundDrawable(titleBgDrawable);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsTagTitleViewFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CellView realView = new AsTagTitleView(context);

            View view = realView.getView();
            // The tag stores the CellView so it can be fetched from the plain View and bound with
            // a cell later.
            view.setTag(R.id.tag_refund_view, realView);

            return view;
        }

    }
}
