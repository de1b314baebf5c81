/*
 * Builds the bottom-bar buttons from the item detail's "app" foot-bar area. On a status change it
 * maps the status key to a scene key, then the scene key to a button list. It clears the button
 * container and inflates one view for each button of type anomaly, proxy or share, taking text,
 * weight and gradient background from the area, with local defaults. Share and proxy clicks go to
 * the FootBarListener along with the current item detail. On SKU selection it refreshes the share
 * button's second label with the earn price for the selected SKU.
 */
package com.valsaro.xdian.pdtdetail.footbar;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.PdtUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.xdian.pdtdetail.model.SKU;

import java.util.ArrayList;
import java.util.List;

/**
 * 按钮为主的底部Bar
 */
public class ButtonFootBar extends BaseFootBar {

    /**
     * Buttons of the last scene that was rendered; null until onStatusChanged has completed once.
     */
    private List<PdtDetailFootBarArea.FootBarBtnInfo> buttons;

    /**
     * Area from the last onStatusChanged. addButton and addDoubleLineButton read text, ratio and
     * colors from it, so they run only after it is set.
     */
    private PdtDetailFootBarArea footBarArea;
    private PdtDetailActivity activity;
    /**
     * Price label of the share button; stays null until a share button is built, which
     * updateEarnPrice checks.
     */
    private TextView shareLabel;
    private ViewGroup buttonContainer;

    public ButtonFootBar(final PdtDetailActivity activity, DetailViewModel model,
                         ViewGroup container, FootBarListener listener) {
        super(model, container, listener);
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(String statusKey) {
        ItemDetail itemDetail = model.itemDetail.getValue();
        if (itemDetail != null) {
            // Only the "app" entry is used; a missing entry returns early and leaves the
            // previously built views on screen.
            footBarArea = itemDetail.mFootBarAreaMap.get("app");
            if (footBarArea == null) {
                return;
            }
            // Two-step lookup: status key to scene key, then scene key to button list. A miss at
            // either step returns early without clearing the container.
            String sceneKey = footBarArea.mStatusList.get(statusKey);
            if (TextUtils.isEmpty(sceneKey)) {
                return;
            }
            List<PdtDetailFootBarArea.FootBarBtnInfo> buttons = footBarArea.mSceneList.get(sceneKey);
            if (CollectionUtils.isEmpty(buttons)) {
                return;
            }
            this.buttons = buttons;
            buttonContainer = (ViewGroup) container.findViewById(R.id.pdtdetail_bottom_bar_btn_container);
            // Old views are removed first so repeated status changes do not append duplicate
            // buttons.
            buttonContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            for (int i = 0; i < buttons.size(); i++) {
                PdtDetailFootBarArea.FootBarBtnInfo btnInfo = buttons.get(i);
                // Button types other than these three add no view.
                if (btnInfo.type.equals("anomaly")) {
                    addAnomalyButton(inflater, btnInfo);
                } else if (btnInfo.type.equals("proxy")) {
                    addProxyButton(inflater, btnInfo);
                } else if (btnInfo.type.equals("share")) {
                    addShareButton(inflater, btnInfo);
                }
            }
        }
    }

    /**
     * Adds the two-line share button, which defaults to red with the text 分享赚, and keeps its price
     * label for updateEarnPrice.
     */
    private void addShareButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo btnInfo) {
        List<String> defaultColors = new ArrayList<>(1);
        defaultColors.add("#FF1A1A");
        View btn = addDoubleLineButton(inflater, btnInfo, "分享赚",
                defaultColors, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onShareClick(view, model.itemDetail.getValue());
                        }
                    }
                });
        shareLabel = (TextView) btn.findViewById(R.id.btn_label);
    }

    /**
     * Adds a button with a translucent black default background, empty default text and no click
     * listener.
     */
    private void addAnomalyButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo btnInfo) {
        List<String> defaultColors = new ArrayList<>(1);
        defaultColors.add("#33000000");
        addButton(inflater, btnInfo, "", defaultColors, "", null);
    }

    /**
     * Adds the proxy button with a two-stop orange default gradient and the text 代理; a click
     * forwards the current item detail to the listener.
     */
    private void addProxyButton(LayoutInflater inflator, PdtDetailFootBarArea.FootBarBtnInfo btnInfo) {
        List<String> defaultColors = new ArrayList<>(1);
        defaultColors.add("#FFB237");
        defaultColors.add("#FFCD52");
        addButton(inflator, btnInfo, "代理", defaultColors, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProxyClick(model.itemDetail.getValue());
            }
        });
    }

    /**
     * Inflates the single-line button without attaching it, fills in text, weight and background
     * from the area or the given defaults, tags it with the analysis key, sets the click listener
     * and appends it to the container. The listener parameter shadows the field.
     */
    private View addButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo btnInfo,
                           String defaultText, List<String> defaultColors, String analysisKey,
                           View.OnClickListener listener) {
        View button = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn,
                buttonContainer, false);
        TextView label = (TextView) button.findViewById(R.id.tv_text);
        String text = footBarArea.getBtnText(btnInfo);
        // Server text wins; the default is used only when that text is null or empty.
        if (text == null || text.isEmpty()) {
            text = defaultText;
        }
        label.setText(text);

        float ratio = footBarArea.getBtnRatio(btnInfo);
        setButtonWeight(button, ratio);

        List<String> colors = footBarArea.getBtnBgColors(btnInfo);
        // Missing or empty server colors fall back to the defaults; for example, the proxy button
        // then gets a left-to-right gradient from #FFB237 to #FFCD52.
        if (CollectionUtils.isEmpty(colors)) {
            colors = defaultColors;
        }
        GradientDrawable bgDrawable = PdtUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // When no drawable is produced, the layout's own background stays.
        if (bgDrawable != null) {
            // setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(bgDrawable);
            } else {
                button.setBackgroundDrawable(bgDrawable);
            }
        }
        ViewBindHelper.setViewTag(button, analysisKey);
        button.setOnClickListener(listener);
        buttonContainer.addView(button);
        return button;
    }

    /**
     * Same steps as addButton, but inflates the two-line layout, whose main text view is btn_text.
     */
    private View addDoubleLineButton(LayoutInflater inflater, PdtDetailFootBarArea.FootBarBtnInfo btnInfo,
                           String defaultText, List<String> defaultColors,
                           String analysisKey, View.OnClickListener listener) {
        View button = inflater.inflate(R.layout.pdtdetail_bottom_bar_btn_doubleline,
                buttonContainer, false);
        TextView label = (TextView) button.findViewById(R.id.btn_text);
        String text = footBarArea.getBtnText(btnInfo);
        if (text == null || text.isEmpty()) {
            text = defaultText;
        }
        label.setText(text);

        float ratio = footBarArea.getBtnRatio(btnInfo);
        setButtonWeight(button, ratio);

        List<String> colors = footBarArea.getBtnBgColors(btnInfo);
        if (CollectionUtils.isEmpty(colors)) {
            colors = defaultColors;
        }
        GradientDrawable bgDrawable = PdtUtils.createGradient(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        if (bgDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                button.setBackground(bgDrawable);
            } else {
                button.setBackgroundDrawable(bgDrawable);
            }
        }
        button.setOnClickListener(listener);
        ViewBindHelper.setViewTag(button, analysisKey);
        buttonContainer.addView(button);
        return button;
    }

    /**
     * Copies the existing size into new LinearLayout params and sets the weight, so buttons split
     * the row's leftover width by ratio; for example, ratios 1 and 2 give one third and two
     * thirds.
     */
    private void setButtonWeight(View button, float ratio) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(button.getLayoutParams());
        params.weight = ratio;
        button.setLayoutParams(params);
    }

    @Override
    protected void onButtonClick(CharSequence selection, int quantity, SKU.SKUStock sku) {
        updateEarnPrice(shareLabel, " ¥");
    }

    /**
     * Hides the label when the item is not an earn-cash item or has no earn price for the selected
     * SKU; otherwise shows the symbol and price, so a price of "3.50" gives " ¥3.50". Does nothing
     * while no share label exists.
     */
    private void updateEarnPrice(TextView shareLabel, String currencySymbol) {
        ItemDetail itemDetail = model.itemDetail.getValue();
        if (shareLabel != null) {
            if (!itemDetail.mIsEarnCashItem) {
                shareLabel.setVisibility(View.GONE);
            } else {
                String price = itemDetail.getSelectSKUEarnPrice();
                if (!TextUtils.isEmpty(price)) {
                    shareLabel.setText(currencySymbol + price);
                    shareLabel.setVisibility(View.VISIBLE);
                } else {
                    shareLabel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public List<PdtDetailFootBarArea.FootBarBtnInfo> getButtons() {
        // Returns a copy so callers cannot change the stored list; returns null before any scene
        // has been rendered.
        return buttons == null ? null : new ArrayList<>(buttons);
    }
}
