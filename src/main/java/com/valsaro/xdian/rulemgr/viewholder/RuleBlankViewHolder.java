/*
 * Binds a RuleBlankModel to a spacer row by painting its background and setting its height.
 */
package com.valsaro.xdian.rulemgr.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.rulemgr.model.RuleBlankModel;

public class RuleBlankViewHolder extends BindableViewHolder<RuleBlankModel> {

    public RuleBlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean checkAccepts(RuleBlankModel model) {
        // A null model is refused by returning false.
        if (model != null) {
            itemView.setBackgroundColor(model.getBgColor());
            // mHeight is in dp and is converted to pixels, e.g. 10 dp becomes 30 px on a 3x
            // density screen; the existing layout params are edited in place.
            itemView.getLayoutParams().height = DisplayUtils.dp2px((float) model.mHeight);
            return true;
        }
        return false;
    }
}
