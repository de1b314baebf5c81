/*
 * Shows a group's title next to a delete action. When the model allows deletion, a tap either
 * removes the group at once or, if the model carries an alert, first shows a dialog whose confirm
 * choice does the removal. Removal goes through the adapter listener by the model's mGroupId, so
 * every row of that group is dropped, this row included.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppContext;
import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.R2;
import com.valsaro.xdian.grade.manager.adapter.GradeModuleAdapter;
import com.valsaro.xdian.grade.manager.model.DelItemModel;
import com.valsaro.xdian.xsdk.util.ColorUtils;

public class DeleteHolder extends BaseItemHolder<DelItemModel> {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_del)
    TextView mTvDel;
    private GradeModuleAdapter.ActionListener listener;
    public DeleteHolder(Context context,ViewGroup parent, GradeModuleAdapter.ActionListener listener){
        super(context,(LayoutInflater.from(context).inflate(R.layout.grade_module_item_del,parent,false)));
        ButterKnife.bind(this,itemView);
        this.listener = listener;
    }
    @Override
    public void bind(final DelItemModel model, int position) {
        mTvTitle.setText(model.mTitle);
        mTvTitle.setTextColor(ColorUtils.parseColorOrFallback(model.mTitleColor,"#333333"));
        // Rebinding replaces the listener, so a recycled holder deletes the group of its current
        // model.
        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.canDel()){
                    if (model.mAlert!=null){
                        // The dialog's negative button carries the confirm text and triggers
                        // deletion, while the positive button carries the cancel text and only
                        // dismisses. cancelable(true) also lets the user close the dialog without
                        // choosing, which deletes nothing.
                        new MaterialDialog.Builder(context)
                        .title(model.mAlert.mTitle)
                        .content(model.mAlert.mMessage)
                        .negativeText(model.mAlert.mConfirmButtonText)
                        .negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                listener.onDeleteItem(model);
                            }
                        })
                        .positiveText(model.mAlert.mCancelButtonText)
                        .positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .cancelable(true)
                        .show();
                    }else {
                        listener.onDeleteItem(model);
                    }
                    // show() returns without waiting for a choice, so the change is reported
                    // whenever canDel() is true, even if the user then cancels.
                    listener.onContentChanged();
                }
            }
        });
        mTvDel.setText(model.mContent);
        // #FF4E32 is passed as the fallback color for mContentColor.
        mTvDel.setTextColor(ColorUtils.parseColorOrFallback(model.mContentColor,"#FF4E32"));
    }
}
