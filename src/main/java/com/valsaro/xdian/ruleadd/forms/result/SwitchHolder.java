/*
 * Binds a FormsSwitchModel to a titled on/off switch row that is 50dp tall, or to a collapsed row
 * when the model is filtered. Toggling the switch marks RuleAddState as having a pending change
 * and stores the new state in the model. It then posts a FilterEvent with the model's filter type,
 * the new value and the text that matches the new state.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.event.FilterEvent;
import com.valsaro.xdian.ruleadd.forms.model.FormsSwitchModel;
import com.valsaro.xdian.ruleadd.state.RuleAddState;

import de.greenrobot.event.EventBus;

public class SwitchHolder extends BindableViewHolder {

    private TextView titleView;
    private Switch switchView;

    public SwitchHolder(View itemView) {
        super(itemView);
        switchView = (Switch) itemView.findViewById(R.id.button_switch);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        return bindSwitch((FormsSwitchModel) data);
    }

    protected boolean bindSwitch(final FormsSwitchModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                itemView.getLayoutParams().height = 0;
            } else {
                itemView.getLayoutParams().height = DisplayUtils.dip2px(50f);
                titleView.setText(model.mTitle);
                titleView.setTextColor(model.getTitleColor());
                // Set before the new listener is attached; the old listener of a recycled view
                // is cleared first so it cannot fire here.
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(model.isChecked());
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RuleAddState.hasPendingChange = true;
                        // The value is stored on the model so that a later rebind of this row
                        // shows the same state through isChecked.
                        model.mValue = isChecked ? "1" : "0";
                        // Switching on sends mOpenContent and switching off sends mCloseContent.
                        String desc = isChecked ? model.mOpenContent : model.mCloseContent;
                        EventBus.getDefault().post(new FilterEvent(model.mFilterType, model.mValue, desc));
                    }
                });
                // This runs after the listener is attached, so a disabled switch keeps its
                // listener but cannot be toggled by the user.
                switchView.setEnabled(!model.isDisable());
            }
            return true;
        }
        return false;
    }
}
