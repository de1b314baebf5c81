/*
 * Builds SKU option buttons that wrap across lines inside one FlexboxLayout child. Callers set the
 * items and the Activity, whose inflater creates the buttons, before calling buildButtons.
 * buildButtons clears earlier children, inflates one TextView per value with its SKUValue as the
 * tag, caps each width, and returns the buttons in item order for the caller to wire up. The
 * oversea flag is only stored here.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.SKU;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {
    private Activity activity;
    private List<SKU.SKUValue> items;
    private int maxWidth;
    private boolean overseaStyle;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ViewGroup createFlexLayout() {
        FlexboxLayout flex = new FlexboxLayout(getContext());
        // The maximum button width is the screen width less 12dp on each side: a 1080px screen at
        // density 3 gives 1080 - 72 = 1008px. This is set as a side effect, so buildButtons calls
        // this method before it sizes any button.
        maxWidth = (int) (1.0f * DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(getContext(), 12.0f) * 2);
        LayoutParams lp =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        flex.setLayoutParams(lp);
        flex.setFlexWrap(FlexWrap.WRAP);
        return flex;
    }

    public void setIsOverseaStyle(boolean isOversea) {
        overseaStyle = isOversea;
    }

    public void setItems(List<SKU.SKUValue> items) {
        this.items = items;
    }

    public void setmActivity(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<View> buildButtons() {
        ArrayList<View> btns = new ArrayList<View>();
        setOrientation(VERTICAL);
        // Old children are removed, so calling this method again replaces the buttons instead of
        // stacking them.
        removeAllViews();
        ViewGroup flex = createFlexLayout();
        for (int i = 0; i < items.size(); i++) {
            TextView btn = (TextView) activity.getLayoutInflater().inflate(R.layout.pdtdetail_sku_btn, flex, false);
            btn.setText(items.get(i).value);
            btn.setTag(items.get(i));
            //边距padding + 宽度
            int width = (int) (btn.getPaint().measureText(items.get(i).value) + DisplayUtils.dpToPx(getContext(), 32.0f) + 0.5f);
            ViewGroup.LayoutParams lp = btn.getLayoutParams();
            lp.width = maxWidth > width ? width : maxWidth;
            flex.addView(btn);
            btns.add(btn);
        }
        addView(flex);
        return btns;
    }
}
