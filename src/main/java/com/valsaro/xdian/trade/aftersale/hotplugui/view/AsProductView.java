/*
 * Builds its layout once in the constructor: a 60dp cropped thumbnail beside a vertical column
 * with a two-line title and a price, the column taking the remaining width by weight. Binding a
 * product cell shows the view and fills all three parts, binding null hides it, and any other cell
 * type changes nothing, visibility included. The nested factory tags the created view with its
 * CellView under R.id.tag_refund_view.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.xdian.trade.common.TradeUtils;

/**
 * The refunded product: picture, title and price. Used as a list cell and as the detail header,
 * which stays hidden until a product cell is bound.
 */
public class AsProductView extends LinearLayout implements CellView {
    private ImageView imageView;
    private TextView titleView;
    private TextView priceView;

    public AsProductView(Context context) {
        this(context, null);
    }

    public AsProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = TradeUtils.dpToPx(context, 12f);
        setPadding(pad, pad, pad, pad);
        int size = TradeUtils.dpToPx(context, 60f);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Left padding only, to space the text 12dp from the image.
        texts.setPadding(pad, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setMaxLines(2);
        priceView = new TextView(context);
        priceView.setTextSize(13);
        priceView.setTextColor(Color.parseColor("#666666"));
        texts.addView(titleView);
        texts.addView(priceView);
        // Width 0 with weight 1 gives the column whatever the fixed image leaves, so a long title
        // wraps within that width up to its two lines.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (itemCell instanceof AsProductCell) {
            AsProductCell cell = (AsProductCell) itemCell;
            // Visibility is set again on each bind, so a view hidden by a null bind reappears when
            // a product is bound.
            setVisibility(VISIBLE);
            titleView.setText(cell.getTitle());
            priceView.setText(cell.getPrice());
            ImageLoader.with(getContext()).load(cell.getItemImgUrl()).applyDefaultOptions().into(imageView);
        } else if (itemCell == null) {
            setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsProductViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsProductView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
