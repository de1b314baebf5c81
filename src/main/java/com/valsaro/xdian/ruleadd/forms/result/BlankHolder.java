/*
 * Binds a FormsBlankModel as a spacer row, with no filtered case. The spacer's colour and its
 * height in dp come from the model.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.ruleadd.forms.model.FormsBlankModel;

public class BlankHolder extends BindableViewHolder {

    public BlankHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        return bindBlank((FormsBlankModel) data);
    }

    protected boolean bindBlank(FormsBlankModel model) {
        if (model != null) {
            itemView.setBackgroundColor(model.getBgColor());
            // The model height is in dp and is converted to pixels here. For example, mHeight 10
            // becomes dip2px(10).
            itemView.getLayoutParams().height = DisplayUtils.dip2px(model.mHeight);
            return true;
        }
        return false;
    }
}
