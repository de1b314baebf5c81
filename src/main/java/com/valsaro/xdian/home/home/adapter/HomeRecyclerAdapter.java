/*
 * Feeds the home feed's RecyclerView by turning each BaseItemModel in the shared data list into a
 * numeric view type, building a holder for that type and binding the model into it. Product models
 * pick type 1 or 2 from their mSubType, and other models take their type from ItemTypeMap by
 * class. The attach hook starts the marquee, and the detach hook stops the marquee or the loop
 * auto scroll. setItems replaces the whole list and drops the footer, while addData appends
 * through the LoadMoreAdapter base.
 */
package com.valsaro.xdian.home.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.xdian.home.home.holder.EmptyViewHolder;
import com.valsaro.xdian.home.home.holder.IconHolder;
import com.valsaro.xdian.home.home.holder.LoopHolder;
import com.valsaro.xdian.home.home.holder.MarqueeHolder;
import com.valsaro.xdian.home.home.holder.ProductHolder;
import com.valsaro.xdian.home.home.holder.ProductSingleHolder;
import com.valsaro.xdian.home.home.holder.ShopProfileHolder;
import com.valsaro.xdian.home.home.model.ProductModel;
import com.valsaro.xdian.home.home.type.HomeItemHelper;
import com.valsaro.xdian.home.home.type.ItemTypeMap;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.view.recyclerview.BaseProductHolder;
import com.valsaro.xdian.xsdk.view.recyclerview.BundleLineHolder;
import com.valsaro.xdian.xsdk.view.recyclerview.SimpleProductHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomeRecyclerAdapter extends LoadMoreAdapter<BaseItemModel> {
    private HomeItemHelper actionListener;

    public HomeRecyclerAdapter(Context context, HomeItemHelper actionListener) {
        super(context, new ArrayList<BaseItemModel>());
        this.actionListener = actionListener;
    }

    /**
     * Replaces the whole list. The footer is dropped first, then the base class list is cleared
     * and refilled, and one full notify redraws every row.
     */
    public void setItems(List<BaseItemModel> baseItemModels) {
        removeFooter();
        clearData();
        data.addAll(baseItemModels);
        notifyDataSetChanged();
    }

    @Override
    public boolean addData(Collection<? extends BaseItemModel> items) {
        return super.addData(items);
    }

    /**
     * Forgets the base class footer view so a freshly set list starts without it.
     */
    private void removeFooter() {
        if (footerView != null) {
            footerView = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int typeId) {
        BaseProductHolder holder = null;
        switch (typeId) {
            case 0:
                holder = BundleLineHolder.create(context, parent);
                break;
            case 1:
                holder = ProductSingleHolder.create(context, parent, actionListener);
                break;
            case 2:
                holder = ProductHolder.create(context, parent, actionListener);
                break;
            case 3:
                holder = LoopHolder.create(context, parent);
                break;
            case 4:
                holder = ShopProfileHolder.create(context, parent);
                break;
            case 5:
                holder = IconHolder.create(context, parent);
                break;
            case 6:
                holder = MarqueeHolder.create(context, parent);
                break;
            case 7:
                holder = EmptyViewHolder.create(context, parent);
                break;
            case 8:
                holder = SimpleProductHolder.create(context, parent, actionListener);
                break;
            default:
                holder = BundleLineHolder.create(context, parent);
                break;
        }
        return holder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        int typeId = getItemViewType(position);
        // The cast relies on every holder built in createBodyViewHolder being a BaseProductHolder.
        BaseItemModel itemModel = data.get(position);
        ((BaseProductHolder) holder).bind(itemModel, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs each time the row comes back on screen, so the marquee restarts after scrolling
        // back to it.
        if (holder instanceof MarqueeHolder) {
            ((MarqueeHolder) holder).startMarquee();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops timed scrolling for rows that leave the screen.
        if (holder instanceof LoopHolder) {
            ((LoopHolder) holder).stopAutoScroll();
        } else if (holder instanceof MarqueeHolder) {
            ((MarqueeHolder) holder).stopMarquee();
        }
    }

    @Override
    public int getBodyItemViewType(int position) {
        // An empty list or an out-of-range position, such as a footer row, defers to the base
        // class type.
        if (data.size() == 0 || position >= data.size()) {
            return super.getBodyItemViewType(position);
        } else {
            BaseItemModel model = data.get(position);
            if (model instanceof ProductModel) {
                // ListPresenter sets "single" when a product has exactly one image. For example,
                // one image gives type 1 and three images give type 2. A null mSubType is not
                // equal to "single", so it also gives 2.
                if (TextUtils.equals(((ProductModel) model).mSubType, "single")) {
                    return 1;
                } else {
                    return 2;
                }
            }
            return ItemTypeMap.getType(model.getClass());
        }
    }
}
