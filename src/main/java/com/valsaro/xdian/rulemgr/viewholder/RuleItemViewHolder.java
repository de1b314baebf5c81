/*
 * Binds a RuleItemModel to one rule row: title, description, an optional status icon, and edit and
 * invalidate buttons whose visibility follows the model's permissions. Tapping the row opens the
 * model's target, and the edit button routes to the rule editor. The invalidate button asks for
 * confirmation before passing the rule id to an InvalidRulePresenter owned by this holder. Click
 * listeners are replaced on every bind and capture the bound model, so a recycled row acts on the
 * rule it currently shows.
 */
package com.valsaro.xdian.rulemgr.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.rulemgr.model.RuleItemModel;
import com.valsaro.xdian.rulemgr.presenter.InvalidRulePresenter;
import com.valsaro.xdian.xsdk.util.AdRouter;

public class RuleItemViewHolder extends BindableViewHolder<RuleItemModel> {
    private TextView titleView;
    private TextView descView;
    private View invalidView;
    private View editView;
    private ImageView statusTagView;
    private ViewGroup bottomContainer;
    /**
     * One presenter per holder, reused for every rule the holder shows.
     */
    private InvalidRulePresenter deleter;

    public RuleItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.rule_title);
        descView = (TextView) itemView.findViewById(R.id.rule_desc);
        invalidView = itemView.findViewById(R.id.invalid);
        editView = itemView.findViewById(R.id.edit);
        statusTagView = (ImageView) itemView.findViewById(R.id.status_tag);
        bottomContainer = (ViewGroup) itemView.findViewById(R.id.bottom_container);
        deleter = new InvalidRulePresenter();
    }

    @Override
    protected boolean checkAccepts(final RuleItemModel model) {
        if (model != null) {
            // An empty or null title is cleared explicitly, so a recycled row never shows the
            // previous rule's title.
            if (!TextUtils.isEmpty(model.mTitle)) {
                titleView.setText(model.mTitle);
            } else {
                titleView.setText("");
            }
            descView.setText(model.getDesc());

            // Each button's visibility is set in both branches, so a reused holder does not keep
            // an earlier rule's buttons.
            if (model.getCanEdit()) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }

            if (model.getCanInvalid()) {
                invalidView.setVisibility(View.VISIBLE);
            } else {
                invalidView.setVisibility(View.GONE);
            }

            // The bottom bar is hidden only when neither action is allowed, so an empty action
            // strip never appears.
            if (model.getCanEdit() || model.getCanInvalid()) {
                bottomContainer.setVisibility(View.VISIBLE);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }

            // The status image is loaded only for a non-empty icon URL; otherwise the tag is
            // hidden, which also keeps a reused holder's old icon out of view.
            if (!TextUtils.isEmpty(model.mStatusIcon)) {
                statusTagView.setVisibility(View.VISIBLE);
                ImageLoader.with(itemView.getContext()).load(model.mStatusIcon).into(statusTagView);
            } else {
                statusTagView.setVisibility(View.GONE);
            }

            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the editor route from the router scheme and the rule id, e.g. rule id
                    // 42 gives the scheme followed by ://bx/rule/edit?rule_id=42.
                    AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/rule/edit?rule_id=" + model.mRuleId, itemView.getContext());
                }
            });

            invalidView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ask for confirmation before invalidating the rule
                    new MaterialDialog.Builder(itemView.getContext())
                            .title("温馨提示")
                            .content("确定删除？")
                            .negativeText("确定").negativeColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_black))
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The negative button carries the confirm label, so this is
                                    // the callback that invalidates the rule.
                                    deleter.invalidateRule(model.mRuleId);
                                }
                            })
                            .positiveText("取消").positiveColor(ContextCompat.getColor(AppContext.getContext(), R.color.xsdk_main_color))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The positive button carries the cancel label and only closes
                                    // the dialog; cancelable(true) also lets back and outside taps
                                    // dismiss it.
                                    dialog.dismiss();
                                }
                            })
                            .cancelable(true)
                            .show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row opens the target the model names, through
                    // AdRouter.
                    AdRouter.openTarget(model.mTarget, itemView.getContext());
                }
            });

            // Returning true tells the base holder that the model was accepted; a null model
            // returns false and leaves the row untouched.
            return true;
        }
        return false;
    }
}
