/*
 * Inflates the price area and redraws it whenever the view model's item detail or extra list
 * changes. Each update runs the holder's updater. For the "normal" price type, the updater colors
 * the price by whether the begin time is still ahead. It then installs a new selection listener
 * and clears its selection; any other type hides the area. skuObserver is the fixed object other
 * code registers, and it forwards each SKU selection to whichever listener is current. createView
 * must run before any update, since it creates the holder that update uses.
 */
package com.valsaro.xdian.pdtdetail;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.xdian.pdtdetail.SkuPanel.SelectionAdapter;
import com.valsaro.xdian.pdtdetail.SkuPanel.SelectionListener;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU.SKUStock;
import com.valsaro.xdian.pdtdetail.presenter.AutumnCellPresenter;
import com.valsaro.xdian.pdtdetail.widgets.PriceFormatter;

import java.util.Observable;
import java.util.Observer;

/**
 * 商品详情页价格绑定器
 */
public class PriceBinder extends AutumnCellPresenter implements Observer {
    private ItemDetail itemDetail;

    /**
     * View model providing itemDetail, extraList and sceneTag.
     */
    private DetailViewModel priceSource;//价格相关的数据源

    private PriceViewHolder vh;

    /**
     * The current price-drawing listener, replaced on each update of a normal price area; it is
     * null before the first one.
     */
    private SelectionAdapter skuListener;

    /**
     * A stable object handed out by getSkuObserver, so callers need not register again when
     * skuListener is replaced. Selections made before the first update are dropped.
     */
    private SelectionListener skuObserver = new SelectionListener() {
        @Override
        public void onSelectionChanged(CharSequence typeDesc, int index, SKUStock stock) {
            if (null != skuListener) {
                skuListener.onSelectionChanged(typeDesc, index, stock);
            }
        }
    };

    public PriceBinder(PdtDetailActivity activity,
                       DetailViewModel priceSource) {
        super(activity, priceSource);
        this.priceSource = priceSource;
    }

    public SelectionListener getSkuObserver() {
        return this.skuObserver;
    }

    private void bindViews(View detailView) {
        vh = new PriceViewHolder(detailView);
    }

    public View createView(ViewGroup container) {
        View priceArea = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_price, container, false);
        // The holder is built before the observers are registered, so update never runs with a
        // null holder.
        bindViews(priceArea);
        priceSource.addObserver(priceSource.itemDetail, this);
        priceSource.addObserver(priceSource.extraList, this);
        return priceArea;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both observed values lead to the same refresh; an extraList change redraws with the
        // current item detail.
        itemDetail = priceSource.itemDetail.getValue();
        if (null != itemDetail) {
            vh.updater.run();
        }
    }

    private class PriceViewHolder {
        private Runnable updater;

        PriceViewHolder(View detailView) {
            final View priceLayout = detailView.findViewById(R.id.price_layout);
            final TextView tvRbPrice = (TextView) detailView.findViewById(R.id.tv_price);

            final TextView tvDesc2 = (TextView) detailView.findViewById(R.id.tv_origin_price);
            // setFlags replaces the paint flags with strike-through plus anti-aliasing.
            tvDesc2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            final View earnCashContainer = priceLayout.findViewById(R.id.earncash_area_container);
            final TextView tvEarnCashPrefix = (TextView) priceLayout.findViewById(R.id.earncash_prefix);
            final TextView tvEarnCashPrice = (TextView) priceLayout.findViewById(R.id.earncash_price);

            updater = new Runnable() {
                @Override
                public void run() {
                    // The price area for the current scene; any type other than "normal" hides the
                    // whole layout.
                    String priceType = itemDetail.getPriceArea(priceSource.sceneTag).type;
                    if ("normal".equals(priceType)) {
                        priceLayout.setVisibility(View.VISIBLE);

                        // A positive time left means the begin time is still ahead, so the preview
                        // color is used.
                        long timeLeft = TimeUtils.getTimeLeft(itemDetail.mBeginTime);
                        if (timeLeft > 0) {//预告中
                            tvRbPrice.setTextColor(ContextCompat.getColor(activity, R.color.pdt_price_area_preview_price_color));
                        } else {
                            tvRbPrice.setTextColor(ContextCompat.getColor(activity, R.color.pdt_price_area_price_color_2));
                        }

                        //当前显示的价格
                        skuListener = new SelectionAdapter() {
                            @Override
                            public void onSelectionChanged(CharSequence typeDesc, int index, SKUStock stock) {
                                // hasPick separates a real choice, shown as one price, from the
                                // fallback, shown as a range.
                                boolean hasPick = true;
                                //没选中sku的时候，显示最低价格的sku
                                if (null == stock) {
                                    hasPick = false;
                                    // With nothing picked, the lowest-priced stock stands in; it
                                    // can itself be null when there are no stocks.
                                    stock = itemDetail.getMinPriceStock();
                                }

                                // Records the stock now driving the display, null included.
                                itemDetail.setShowingPriceSkuStock(stock);

                                //当sku没有可选项的时候
                                if (null == stock) {
                                    // No stock at all: the range text and the item's original
                                    // price are shown, and earn-cash is hidden.
                                    tvRbPrice.setText(PriceFormatter.getPriceRangeText(itemDetail, 20.0F));
                                    tvDesc2.setText(PriceFormatter.formatPriceText(itemDetail.mPriceOrig));
                                    earnCashContainer.setVisibility(View.GONE);
                                } else {//有可选的
                                    tvDesc2.setText(PriceFormatter.formatPriceText(stock.originPrice));
                                    tvEarnCashPrefix.setText(itemDetail.mEarnCashPrefix);

                                    // Earn-cash applies only when the item is flagged and this
                                    // stock's value is positive. Then the earn-cash row replaces
                                    // the crossed-out original price.
                                    if(itemDetail.mIsEarnCashItem && stock.earnCash > 0){
                                        tvDesc2.setVisibility(View.GONE);
                                        earnCashContainer.setVisibility(View.VISIBLE);
                                        if(hasPick){
                                            tvEarnCashPrice.setText(PriceFormatter.formatPrice(stock.earnCash, 20.0F));
                                        }
                                        else{
                                            tvEarnCashPrice.setText(PriceFormatter.getEarnCashRangeText(itemDetail, 20.0F));
                                        }
                                    }
                                    else{
                                        tvDesc2.setVisibility(View.VISIBLE);
                                        earnCashContainer.setVisibility(View.GONE);
                                    }

                                    // A picked stock shows its own price; the fallback keeps the
                                    // range text, since this can also run after a detail refresh.
                                    if(hasPick){
                                        tvRbPrice.setText(PriceFormatter.formatPrice(stock.price, 20.0F));
                                    }
                                    else{//本函数被调用，也有可能是从detail更新过来的。
                                        tvRbPrice.setText(PriceFormatter.getPriceRangeText(itemDetail, 20.0F));
                                    }
                                }
                            }
                        };
                        // Each update starts the new listener from a cleared selection.
                        skuListener.clearSelection();

                        //原始价格显示
                        tvDesc2.setText(PriceFormatter.formatPriceText(itemDetail.mPriceOrig));

                    } else {
                        priceLayout.setVisibility(View.GONE);
                    }
                }
            };

        }

    }

}
