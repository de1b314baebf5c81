/*
 * Divider row whose create factory inflates the shared bundle-line layout and fixes its height at
 * 10 dp; bind ignores the model, so every position looks the same.
 */
package com.valsaro.xdian.xsdk.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.model.BaseItemModel;

/** The divider line between bundles of a list. */
public class BundleLineHolder extends BaseProductHolder<BaseItemModel> {

    public static BundleLineHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_bundle_line, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // 10 dp in pixels, e.g. 30 px at density 3; the override is skipped when the inflated
            // view has no layout params.
            lp.height = (int) (10 * context.getResources().getDisplayMetrics().density);
        }
        return new BundleLineHolder(context, view);
    }

    public BundleLineHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bind(BaseItemModel model, int position) {
    }
}
