/*
 * Draws one tool icon cell with its image and name, and routes taps. bind also decides whether a
 * tap opens the item's target directly or first offers a two-choice picker. The picker is built
 * only for the product-publish item when the current shop shows proxy products. Its first choice
 * routes to the home page's special-sale scroll, and its second choice routes to the item's own
 * target. The dialog is kept in a field so that a second tap while it is showing is ignored.
 */
package com.valsaro.xdian.store.storetool.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storetool.model.StoreToolItem;
import com.valsaro.xdian.store.storetool.model.StoreToolItemSelectData;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.PickerItem;
import com.valsaro.xdian.xsdk.view.StringPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class StoreToolItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.iv_title)
    TextView mIvTitle;

    private Context context;

    /**
     * Kept after showing so that showSelectDialog can skip creating a second dialog while this one
     * is still open.
     */
    private StringPickerDialog dialog;

    public StoreToolItemHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.store_recycle_item_tool_icon, parent, false));
        ButterKnife.bind(this, itemView);

        this.context = context;
    }

    public void bind(final StoreToolItem item) {
        ImageLoader.with(context).withDefaults()
                .load(item.mImage).into(mIvIcon);
        mIvTitle.setText(item.mName);

        // Reset on every bind, so picker choices built on an earlier bind do not persist once the
        // condition no longer holds.
        item.mStoreToolItemSelectData = null;
        // The check applies only when the current shop's showProxyProduct is true and the item's
        // mUName is product_publish.
        if (BxAccount.getCurrentShop().showProxyProduct && "product_publish".equals(item.mUName)) {
            item.mStoreToolItemSelectData = new ArrayList<>();
            StoreToolItemSelectData data = new StoreToolItemSelectData();
            data.mTitle = "货源市场进货";
            data.mTarget = HBRouter.URL_SCHEME + "://bx/home?scroll_to_temai=1";
            item.mStoreToolItemSelectData.add(data);
            data = new StoreToolItemSelectData();
            data.mTitle = "发布自有商品";
            data.mTarget = item.mTarget;
            item.mStoreToolItemSelectData.add(data);
        }

        // The listener is replaced on each bind and captures the item bound now, so a recycled
        // cell opens its current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null choice list means the picker applies; otherwise the tap goes straight
                // to mTarget.
                if (item.mStoreToolItemSelectData != null) {
                    showSelectDialog(item.mStoreToolItemSelectData);
                } else {
                    AdRouter.openTarget(item.mTarget, context);
                }
            }
        });
    }

    private void showSelectDialog(List<StoreToolItemSelectData> mStoreToolItemSelectData) {
        // Returns early while an earlier dialog is open, so quick repeated taps do not stack
        // pickers.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new StringPickerDialog.Builder(context)
                .items(mStoreToolItemSelectData)
                .cancelTextColor(R.color.xsdk_main_color)
                .listener(new StringPickerDialog.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos, PickerItem item) {
                        // Opens the chosen entry's value through the same router as a direct tap.
                        AdRouter.openTarget(item.getValue(), context);
                    }
                })
                .create();
        dialog.show();
    }
}
