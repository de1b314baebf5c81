/*
 * Binds a FormsTipModel to a full-width text row with the model's background colour. Tapping the
 * row asks KeyboardWatcher to hide the keyboard. Unlike the other holders, a filtered tip
 * collapses and returns false, and only a shown tip returns true.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.model.FormsTipModel;
import com.valsaro.xdian.xsdk.util.KeyboardWatcher;

public class TipHolder extends BindableViewHolder {

    private TextView titleView;

    public TipHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        return bindTip((FormsTipModel) data);
    }

    protected boolean bindTip(FormsTipModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!TextUtils.isEmpty(model.mTitle)) {
                    titleView.setText(model.mTitle);
                    // The text colour is applied only when there is a title to show.
                    titleView.setTextColor(model.getTitleColor());
                } else {
                    // Clearing the text stops a recycled view from showing an earlier tip's title.
                    titleView.setText(null);
                }
                itemView.setBackgroundColor(model.getBgColor());
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Context context = itemView.getContext();
                        // The hosting activity is passed only when the context is a
                        // CommonActivity. Otherwise null is passed.
                        KeyboardWatcher.hideKeyboard(context instanceof CommonActivity ? (CommonActivity) context: null);
                    }
                });
                return true;
            }
        }
        return false;
    }
}
