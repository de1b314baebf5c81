/*
 * A horizontal, right-aligned row of outlined text buttons built from BottomButtonModel entries.
 * setData rebuilds every child and tags each button with its model. One shared click listener
 * reads that tag and dispatches on the action. The "post" type with name "delete_order" shows a
 * confirmation dialog; on confirm it sends a POST request whose method comes from the parameters,
 * then posts OrderDeleteEvent on success. The "open" type builds a URL from the parameters and
 * routes it through AdRouter.
 */
package com.valsaro.xdian.trade.tradecommon.bottombutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.event.OrderDeleteEvent;
import com.valsaro.xdian.trade.tradecommon.model.BottomButtonModel;
import com.valsaro.xdian.trade.tradecommon.model.CommonResponse;
import com.valsaro.xdian.xsdk.compat.BackgroundCompat;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.ColorUtils;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 底部按钮组合组件
 */
public class ButtonGroupView extends LinearLayout {

    public ButtonGroupView(Context context) {
        this(context, null);
    }

    public ButtonGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the row layout is the same whether the view is inflated
     * from XML or created in code.
     */
    void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setData(List<BottomButtonModel> data) {
        // A null or empty list hides the view and returns early, leaving any earlier children in
        // place but invisible.
        if (data == null || data.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Clears the previous buttons so that repeated calls replace the children rather than
        // append to them.
        removeAllViews();
        int height = DisplayUtils.dpToPxDefault(26f);//按钮高度
        int padding = DisplayUtils.dpToPxDefault(12); //内边距
        int margin = DisplayUtils.dpToPxDefault(10); //边距
        // Buttons are added from the last model to the first, so the first model ends up
        // rightmost. With models [A, B, C], the children are C, B, A from left to right.
        for (int i = data.size() - 1; i >= 0; i--) {
            BottomButtonModel btn = data.get(i);
            // Null entries are skipped, so the number of buttons can be less than data.size().
            if (btn == null) {
                continue;
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            // Only a left margin is set, which spaces each button from the one before it.
            params.setMargins(margin, 0, 0, 0);
            TextView tv = new TextView(getContext());
            tv.setPadding(padding, 0, padding, 0);
            tv.setLayoutParams(params);
            tv.setText(btn.mBtnText); //按钮文字
            tv.setGravity(Gravity.CENTER);
            // The same parsed color is used for the text and the outline.
            int color = ColorUtils.parseColorOrDefault(btn.mBtnColor);
            tv.setTextColor(color);
            BackgroundCompat.setBackground(tv, createButtonBackground(color)); //背景
            tv.setOnClickListener(mClickListener);
            // The shared mClickListener gets the model back from this tag.
            tv.setTag(btn);
            addView(tv);
        }
    }

    public GradientDrawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // A 40dp radius exceeds half of the 26dp height, so both ends are fully rounded.
        drawable.setCornerRadius(DisplayUtils.dpToPxDefault(40));
        // The stroke width is 1 pixel, not 1dp, so the outline does not scale with screen density.
        drawable.setStroke(1, color);
        return drawable;
    }

    void showDeleteDialog(final BottomButtonModel.ActionBean actionBean) {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("你确定要删除该订单记录吗？删除订单后，不能恢复")
                .negativeText("取消")
                .negativeColor(ContextCompat.getColor(AppContext.getApplication(), R.color.xsdk_main_color))
                .positiveText("确定")
                .positiveColor(ContextCompat.getColor(AppContext.getApplication(), R.color.xsdk_main_color))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The action's parameters must hold "method" and "tid" for the delete
                        // request.
                        deleteOrder(actionBean.mParameters);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 删除订单
     */
    void deleteOrder(HashMap<String, Object> parameters) {
        // Only success posts OrderDeleteEvent; no handling is added for failure beyond what
        // RequestTerminator does.
        RequestTerminator<CommonResponse> terminator = new RequestTerminator<CommonResponse>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
            }

            @Override
            public void onSuccess(CommonResponse response) {
                super.onSuccess(response);
                EventBus.getDefault().post(new OrderDeleteEvent());
            }
        };
        // An absent "method" yields the empty string through ParamReader. "tid" is the only
        // parameter sent as a request entity.
        terminator.withApiMethod(ParamReader.get("method", parameters))
                .withRequestType(NetRequest.RequestType.POST)
                .withEntityParam("tid", parameters.get("tid"));
        ApiBlockManager.sendRequest(terminator);
    }

    /**
     * 打开链接
     */
    void openLink(BottomButtonModel.ActionBean actionBean) {
        AdRouter.openTarget(buildUrl(actionBean.mParameters), getContext());
    }

    /**
     * Appends every parameter except "target" to the target URL as a query. For example, target
     * "page?x=1" with tid=5 gives "page?x=1&tid=5". Keys follow HashMap iteration order, which is
     * unspecified.
     */
    private String buildUrl(HashMap<String, Object> parameters) {
        String url = ParamReader.get("target", parameters);
        if (TextUtils.isEmpty(url)) {
            // A missing or empty target gives null, which is passed on to AdRouter.openTarget.
            return null;
        }
        StringBuilder paramsString = new StringBuilder();
        for (String key : parameters.keySet()) {
            if (TextUtils.equals("target", key)) {
                continue;
            }
            paramsString.append(key).append("=").append(parameters.get(key)).append("&");
        }
        // 没有其他参数时直接返回原链接
        if (paramsString.length() == 0) {
            return url;
        }
        // Drops the trailing "&" left by the loop.
        paramsString = new StringBuilder(paramsString.toString().substring(0, paramsString.length() - 1));
        StringBuilder result = new StringBuilder();
        // Uses "&" if the target already has a query string, otherwise starts one with "?".
        if (url.contains("?")) {
            result.append(url).append("&");
        } else {
            result.append(url).append("?");
        }
        result.append(paramsString);
        return result.toString();
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button gets a non-null model tag in setData, so the cast always finds one.
            BottomButtonModel btn = (BottomButtonModel) v.getTag();
            String actionType = btn.mAction.mType;
            //删除订单
            if (TextUtils.equals(actionType, "post")) {
                // Other "post" names and other action types are ignored, so the click does
                // nothing.
                if (TextUtils.equals(btn.mAction.mName, "delete_order")) {
                    showDeleteDialog(btn.mAction);
                }
            }
            //打开链接
            else if (TextUtils.equals(actionType, "open")) {
                openLink(btn.mAction);
            }
        }
    };

}
