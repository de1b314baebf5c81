/*
 * Shows a tappable text row. When its model is an add action with a non-empty template list, a tap
 * asks the adapter to append a new group built from that template.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.R2;
import com.valsaro.xdian.grade.manager.adapter.GradeModuleAdapter;
import com.valsaro.xdian.grade.manager.model.AddModel;
import com.valsaro.xdian.xsdk.util.ColorUtils;

public class AddHolder extends BaseItemHolder<AddModel> {
    @BindView(R2.id.tv_add)
    TextView mTvAdd;
    private GradeModuleAdapter.ActionListener listener;
    public AddHolder(Context context,ViewGroup parent, GradeModuleAdapter.ActionListener listener){
        super(context,(LayoutInflater.from(context).inflate(R.layout.grade_module_item_add,parent,false)));
        ButterKnife.bind(this,this.itemView);
        this.listener = listener;
    }
    @Override
    public void bind(final AddModel model, int position) {

        // The click listener is replaced on each bind, so a recycled holder always acts on its
        // current model. A tap does nothing unless mActionType is exactly "add" and mList has
        // entries. onContentChanged is sent before onAddGroup, so the change is reported even when
        // the adapter turns the add down at its group limit.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("add",model.mActionType) && model.mList!=null&&model.mList.size()!= 0){
                    listener.onContentChanged();
                    listener.onAddGroup(model);
                }

            }
        });
        mTvAdd.setText(model.mTitle);
        // #333333 is passed as the fallback color for mTitleColor.
        mTvAdd.setTextColor(ColorUtils.parseColorOrFallback(model.mTitleColor,"#333333"));
    }
}
