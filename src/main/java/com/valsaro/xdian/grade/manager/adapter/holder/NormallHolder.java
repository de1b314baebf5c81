/*
 * Shows an editable title-and-value row with an optional arrow and underline. Tapping the value,
 * unless the model is disabled, opens an input dialog for that model. Confirming writes the input
 * back into the model and redraws the value. The holder itself is the EditableItem passed to the
 * listener on edit start and end, which the adapter hands to GradeManagerActivity.addListener and
 * removeListener. Its keyboard callback closes the dialog when the keyboard hides.
 */
package com.valsaro.xdian.grade.manager.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.grade.R;
import com.valsaro.xdian.grade.R2;
import com.valsaro.xdian.grade.manager.EditableItem;
import com.valsaro.xdian.grade.manager.adapter.GradeModuleAdapter;
import com.valsaro.xdian.grade.manager.dialog.InputDialog;
import com.valsaro.xdian.grade.manager.model.NormallItemModel;
import com.valsaro.xdian.xsdk.util.ColorUtils;

public class NormallHolder extends BaseItemHolder<NormallItemModel> implements EditableItem {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_content)
    TextView mTvContent;
    @BindView(R2.id.iv_arraw)
    ImageView mIvArraw;
    @BindView(R2.id.view_line)
    View mViewLine;
    private GradeModuleAdapter.ActionListener listener;
    private InputDialog inputDialog;
    /**
     * Null until the first tap. The confirm callback reads it, so it must be set before the dialog
     * can confirm.
     */
    private NormallItemModel editingModel;
    public NormallHolder(Context context, ViewGroup parent, GradeModuleAdapter.ActionListener listener){
        super(context,(LayoutInflater.from(context).inflate(R.layout.grade_module_item_nor_item,parent,false)));
        ButterKnife.bind(this,itemView);
        this.listener = listener;
    }
    @Override
    public void bind(final NormallItemModel model, int position) {
        mTvTitle.setText(model.mTitle);
        mTvTitle.setTextColor(ColorUtils.parseColorOrFallback(model.mTitleColor,"#333333"));
        bindContent(mTvContent,model.mContent,model.mDes,model.mContentColor,model.mDesColor);
        // Only the value 1 shows the arrow; any other mShowArrow value hides it. Likewise, only
        // mDisable == 1 turns tapping off, and only mHiddeUnderLine == 1 hides the underline.
        if (model.mShowArrow == 1){
            mIvArraw.setVisibility(View.VISIBLE);
        }else {
            mIvArraw.setVisibility(View.GONE);
        }

        if (model.mDisable == 1){
            // Clearing the listener matters on a recycled holder, which could otherwise keep the
            // tap handler from an earlier enabled row.
            mTvContent.setOnClickListener(null);
        }else {
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created once per holder and reused. Its callback writes into
                    // the model of the row that opened it most recently.
                    if (inputDialog == null){
                        inputDialog = new InputDialog(context) {
                            @Override
                            public void onValueConfirmed(String inputContent) {
                                // Confirm unregisters the holder first, then stores the input both
                                // through setValue and in mContent. mContent is what bindContent
                                // displays.
                                listener.onItemEditEnd(NormallHolder.this);
                                editingModel.setValue(inputContent);
                                editingModel.mContent = inputContent;
                                bindContent(mTvContent,editingModel.mContent,editingModel.mDes,editingModel.mContentColor,editingModel.mDesColor);
                            }
                        };
                    }
                    // The change is reported when the dialog opens, before any value is confirmed.
                    // editingModel is set before showModel, so a later confirm writes into this
                    // row's model.
                    listener.onContentChanged();
                    editingModel = model;
                    inputDialog.showModel(model);
                    listener.onItemEditStart(NormallHolder.this);
                }
            });
        }
        if (model.mHiddeUnderLine == 1){
            mViewLine.setVisibility(View.GONE);
        }else {
            mViewLine.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the content, or the description as a placeholder when the content is empty, each with
     * its own color. An empty description is dropped first, so with both empty the view shows no
     * text. For example, an empty content with des "Pick one" and desColor "#B8B8B8" gives "Pick
     * one" drawn with desColor. The color is set only when both the chosen color and text are
     * non-empty; otherwise the view keeps its current text color.
     */
    private void bindContent(TextView textView,String content,String des,String contentColor,String desColor){
        if (TextUtils.isEmpty(des)){
            desColor = null;
            des = null;
        }
        if (TextUtils.isEmpty(content)){
            content = des;
            contentColor = desColor;
        }
        textView.setText(content);
        if (!TextUtils.isEmpty(contentColor) && !TextUtils.isEmpty(content)){
            textView.setTextColor(ColorUtils.parseColorOrFallback(contentColor,"#333333"));
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {

    }

    @Override
    public void onKeyboardHidden() {
        // Closes an open dialog when the keyboard goes away. This path itself writes no value into
        // the model.
        if (inputDialog!=null && inputDialog.isShowing()){
            inputDialog.dismiss();
        }
    }
}
