/*
 * Binds a FormsDelModel to a title and a delete text, and collapses the row to zero height when
 * the model is filtered. A click on the delete text marks RuleAddState as changed and posts a
 * DeleteEvent on the default EventBus, leaving removal of the group to whichever subscriber
 * handles that event.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.event.DeleteEvent;
import com.valsaro.xdian.ruleadd.forms.model.FormsDelModel;
import com.valsaro.xdian.ruleadd.state.RuleAddState;

import de.greenrobot.event.EventBus;

/**
 * Row with a title and delete button for one numbered group.
 */
public class DeleteHolder extends BindableViewHolder {

    private TextView titleView;
    private TextView deleteView;

    public DeleteHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
        deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        // The boolean tells the caller whether the data was accepted; it is false only for a null
        // model.
        return bindDelete((FormsDelModel) data);
    }

    protected boolean bindDelete(final FormsDelModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                // Height 0 hides a filtered row while keeping its adapter slot; text, colours and
                // listener are left as they were.
                itemView.getLayoutParams().height = 0;
            } else {
                // The 40 dp height is restored on every unfiltered bind because a recycled view
                // may have been collapsed by an earlier filtered model.
                itemView.getLayoutParams().height = DisplayUtils.dip2px(40f);
                if (!TextUtils.isEmpty(model.mTitle)) {
                    String title = model.mTitle;
                    // -1 means no group index; otherwise the index is appended, e.g. title plus 2
                    // gives title2.
                    if (model.mGroupIndex != -1) {
                        title += String.valueOf(model.mGroupIndex);
                    }
                    // Empty title leaves whatever text the recycled view already shows.
                    titleView.setText(title);
                }
                // Colours are applied even when the text is empty, so they always follow the
                // current model.
                titleView.setTextColor(model.getTitleColor());
                if (!TextUtils.isEmpty(model.mContent)) {
                    deleteView.setText(model.mContent);
                }
                deleteView.setTextColor(model.getContentColor());
                // The enabled check happens at bind time only; a model disabled later keeps the
                // listener until the row is bound again.
                if (!model.isDisable()) {
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除操作
                            RuleAddState.hasPendingChange = true;
                            // Captures the index at bind time; the click deletes that group even
                            // if the list shifts later.
                            EventBus.getDefault().post(new DeleteEvent(model.mGroupIndex));
                        }
                    });
                } else {
                    // Removes a listener left from an earlier enabled binding of this recycled
                    // view.
                    deleteView.setOnClickListener(null);
                }
            }
            // Filtered rows return true as well, so they count as accepted even though nothing is
            // drawn.
            return true;
        }

        return false;
    }
}
