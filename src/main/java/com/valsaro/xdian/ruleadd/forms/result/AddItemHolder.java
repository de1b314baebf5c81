/*
 * Binds a FormsAddModel to a tappable row with an icon and a title. A filtered model collapses the
 * row to zero height, while a visible one is 50dp tall. When the model is enabled, a tap marks
 * RuleAddState as having a pending change and posts an AddItemEvent on the default EventBus.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.event.AddItemEvent;
import com.valsaro.xdian.ruleadd.forms.model.FormsAddModel;
import com.valsaro.xdian.ruleadd.state.RuleAddState;

import de.greenrobot.event.EventBus;

public class AddItemHolder extends BindableViewHolder {

    private TextView title;
    private ImageView icon;

    public AddItemHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.add_icon);
        title = (TextView) itemView.findViewById(R.id.add_title);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        // The data must be a FormsAddModel or null, because any other type fails this cast.
        return bindAddItem((FormsAddModel) data);
    }

    protected boolean bindAddItem(final FormsAddModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                // Setting the height to zero hides the row but keeps its place in the adapter. The
                // method still returns true.
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = DisplayUtils.dip2px(50f);
                // The icon and title are updated only when the model has values for them.
                if (!TextUtils.isEmpty(model.mIcon)) {
                    ImageLoader.with(itemView.getContext()).load(model.mIcon).into(icon);
                }
                if (!TextUtils.isEmpty(model.mTitle)) {
                    title.setText(model.mTitle);
                }
                if (!model.isDisable()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RuleAddState.hasPendingChange = true;
                            // The event always carries the same fixed key, whichever model was
                            // tapped.
                            EventBus.getDefault().post(new AddItemEvent(model, "reward_rule_switch"));
                        }
                    });
                } else {
                    // This clears any click listener left by an earlier model bound to this
                    // recycled view.
                    itemView.setOnClickListener(null);
                }
            }
            return true;
        }
        return false;
    }


}
