/*
 * Popup holding a vertical list of actions for one product; the only label added is the delete
 * text. Tapping an item opens a confirmation dialog and dismisses the popup. Confirming routes to
 * one of two presenters by the item's relation type: a proxied item is cancelled by its iid, an
 * own item is deleted by its product id. Both presenters share the ProductActions passed in, which
 * receives the result. setItem must be called before a confirmation, since the callback reads the
 * item field at that moment.
 */
package com.valsaro.xdian.product.productmgr.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.adapter.ProductMoreAdapter;
import com.valsaro.xdian.product.productmgr.presenter.CancelProxyPresenter;
import com.valsaro.xdian.product.productmgr.presenter.DeleteProductPresenter;
import com.valsaro.xdian.product.productmgr.presenter.ProductActions;
import com.valsaro.xdian.product.productmgr.model.ProductItem;
import com.valsaro.xdian.xsdk.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductMorePopup extends PopupWindow {
    private View contentView;
    /**
     * Product the actions apply to; set through setItem and read only when the dialog is
     * confirmed, so it can change between shows.
     */
    private ProductItem item;
    /**
     * Last confirmation dialog, kept so that a second tap while it is still showing does not open
     * another.
     */
    private MaterialDialog dialog;
    private DeleteProductPresenter deletePresenter;
    private CancelProxyPresenter cancelPresenter;

    public ProductMorePopup(final Activity activity, ProductActions actions) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.product_popwindow_more, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.product_manager_pop_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DisplayUtils.dpToPx(.5f)));
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // This label sits at position 0, the only position the confirm handler acts on.
        actionLabels.add("删除");
        deletePresenter = new DeleteProductPresenter(actions);
        cancelPresenter = new CancelProxyPresenter(actions);
        adapter = new ProductMoreAdapter(activity, actionLabels, actions);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // A new dialog is built only when none is showing; taps while one is open are
                // ignored.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new MaterialDialog.Builder(activity)
                            .title("温馨提示")
                            .titleColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                            .content("确定要删除吗？")
                            .negativeText("取消")
                            .negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color))
                            .positiveText("确定")
                            .positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Only position 0 has an action; confirming from any other
                                    // position does nothing.
                                    if (position==0){
                                        // relation type 1 is a proxied item, 0 an own item
                                        if (item.mRelationType == 1) {
                                            cancelPresenter.cancel(item.mIId);
                                        } else if (item.mRelationType == 0) {
                                            // A relation type other than 0 or 1 reaches neither
                                            // call, so confirming sends no request.
                                            deletePresenter.delete(item.mProductId);
                                        }
                                    }
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Cancel only closes the dialog; no request is sent.
                                    dialog.dismiss();
                                }
                            }).show();
                    // The popup closes as soon as the dialog opens, so the dialog outlives it.
                    dismiss();
                }


            }
        });
        recyclerView.setAdapter(adapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        // An empty ColorDrawable background is set together with focusable and outside-touchable
        // so that taps outside the popup close it.
        setBackgroundDrawable(new ColorDrawable());
        // With clipping off, the popup may extend past the screen edges.
        setClippingEnabled(false);
        update();
    }

    /**
     * Although declared after the constructor, these fields are initialised before its body runs,
     * so actionLabels already exists when the constructor adds to it.
     */
    private RecyclerView recyclerView;
    private ProductMoreAdapter adapter;
    private List<String> actionLabels = new ArrayList<>();

    public void setItem(ProductItem item) {
        this.item = item;
    }
}
