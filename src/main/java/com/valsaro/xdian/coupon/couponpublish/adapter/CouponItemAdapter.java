/*
 * Turns a list of CouponItem entries into three kinds of RecyclerView rows. getBodyItemViewType
 * maps each entry's mType string to view type 1, 2 or 3. createBodyViewHolder inflates the
 * matching layout and holder. bindBodyViewHolder passes the entry's wrapped model to that holder
 * only when the model's class matches the holder's class.
 */
package com.valsaro.xdian.coupon.couponpublish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.xdian.coupon.R;
import com.valsaro.xdian.coupon.couponpublish.holder.BlankViewHolder;
import com.valsaro.xdian.coupon.couponpublish.holder.ItemViewHolder;
import com.valsaro.xdian.coupon.couponpublish.holder.TipViewHolder;
import com.valsaro.xdian.coupon.couponpublish.model.CouponBlankModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItem;
import com.valsaro.xdian.coupon.couponpublish.model.CouponItemModel;
import com.valsaro.xdian.coupon.couponpublish.model.CouponTipModel;

import java.util.List;

public class CouponItemAdapter extends BaseRecyclerAdapter<CouponItem> {

    public CouponItemAdapter(Context context, List<CouponItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createBodyViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 1–3 leaves this null, and the method returns null. This includes
        // the 0 returned for an unknown mType.
        BindableViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.coupon_item_cell_layout, parent, false);
                viewHolder = new ItemViewHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.coupon_tip_cell_layout, parent, false);
                viewHolder = new TipViewHolder(v);
                break;
            case 3:
                v = LayoutInflater.from(context).inflate(R.layout.coupon_text_cell_divider_layout, parent, false);
                viewHolder = new BlankViewHolder(v);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void bindBodyViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each branch casts only after checking both the holder class and the model class. A
        // mismatched pair, such as a tip model under an item holder, is not bound, so the recycled
        // view keeps whatever it showed before.
        CouponItem item = getItem(position);
        if (viewHolder instanceof ItemViewHolder) {
            if (item.getItem() instanceof CouponItemModel) {
                ((ItemViewHolder) viewHolder).accepts(((CouponItemModel) item.getItem()));
            }
        } else if (viewHolder instanceof TipViewHolder) {
            if (item.getItem() instanceof CouponTipModel) {
                ((TipViewHolder) viewHolder).accepts(((CouponTipModel) item.getItem()));
            }
        } else if (viewHolder instanceof BlankViewHolder) {
            if (item.getItem() instanceof CouponBlankModel) {
                ((BlankViewHolder) viewHolder).accepts(((CouponBlankModel) item.getItem()));
            }
        }
    }

    @Override
    public int getBodyCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getBodyItemViewType(int position) {
        // mType must be non-null, because a switch on a null String throws NullPointerException.
        // For example, "type_coupon_tip" gives 2, so the row gets a TipViewHolder with
        // coupon_tip_cell_layout.
        String type = getItem(position).mType;
        switch (type) {
            case "type_coupon_item":
                return 1;
            case "type_coupon_tip":
                return 2;
            case "type_blank":
                return 3;
            default:
                return 0;
        }
    }
}
