/*
 * Builds and shows the title bar's overflow menu as a PopupWindow. The constructor inflates the
 * popup, maps action keys to click handlers and fills the list from the default keys; populateMenu
 * can later rebuild the list in any key order. Each key is looked up twice: MenuItemInfo gives the
 * icon and label, and menuClickListeners gives the handler. A key therefore needs an entry in
 * ITEMS to appear and an entry in the listener map to react to taps.
 */
package com.valsaro.xdian.pdtdetail.titlebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.widgets.WebViewLauncher;
import com.valsaro.xdian.xsdk.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreMenuPopup {

    /**
     * Action keys shared by the lists passed to populateMenu, the MenuItemInfo table and the
     * listener map.
     */
    private static final String ACTION_MESSAGE = "message";
    private static final String ACTION_HOME = "home";
    private static final String ACTION_FEEDBACK = "feedback";
    private static final String ACTION_FOOTPRINT = "footprint";
    private static final String ACTION_SHARE = "share";
    /**
     * Reached only when populateMenu swaps the share row's icon and label while money sharing is
     * allowed. It has no listener entry of its own.
     */
    private static final String ACTION_SHARE_MONEY = "share_with_money";
    /**
     * Has an icon and label in ITEMS but no entry in the listener map.
     */
    private static final String ACTION_CART = "cart";

    /**
     * Default row order is message, home, feedback, footprint and share. It is used when the popup
     * is first built.
     */
    private static List<String> defaultMenuKeys = new ArrayList<String>(5);
    static {
        defaultMenuKeys.add(ACTION_MESSAGE);
        defaultMenuKeys.add(ACTION_HOME);
        defaultMenuKeys.add(ACTION_FEEDBACK);
        defaultMenuKeys.add(ACTION_FOOTPRINT);
        defaultMenuKeys.add(ACTION_SHARE);
    }

    private PdtDetailActivity activity;
    private PopupWindow popup;

    private Map<String, View.OnClickListener> menuClickListeners;

    public MoreMenuPopup(PdtDetailActivity activity) {
        this.activity = activity;
        initPopup();
    }

    /**
     * Ignores the call while the popup is already showing.
     */
    public void showAt(View anchor, int xOffset, int yOffset) {
        if (popup != null && !popup.isShowing()) {
            popup.showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(AppContext.get()).inflate(R.layout.pdtdetail_more_menu_layout, null, false);
        // A background drawable is set so that, together with outside touchable, a tap outside the
        // popup closes it.
        popup = new PopupWindow(contentView, DisplayUtils.dp2px(AppContext.get(), 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);

        // The listeners must exist before populateMenu runs, because it reads one for each row.
        initClickListeners();

        populateMenu(defaultMenuKeys, false);
    }

    private void initClickListeners() {
        menuClickListeners = new HashMap<String, View.OnClickListener>();
        // Every handler records a click event with its row's label. All except footprint dismiss
        // the popup before acting.
        View.OnClickListener homeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("title_快捷入口_点击","type", "首页");
                popup.dismiss();
                WebViewLauncher.openDefaultTab(activity);
            }
        };
        menuClickListeners.put(ACTION_HOME, homeListener);


        View.OnClickListener messageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("title_快捷入口_点击","type", "消息");
                popup.dismiss();
                // Logged-out users get a toast and the login screen instead of the message page.
                if (!UserSession.isLoggedIn()) {
                    ToastUtil.showShortToast(R.string.tips_login_first);
                    Intent loginIntent = ActivityNavigator.getLoginIntent((Context) activity);
                    WebViewLauncher.startActivity(activity, loginIntent);
                } else {
                    HBRouter.open(activity, "minebex://bb/c2c/message");
                }
                popup.dismiss();
            }
        };
        menuClickListeners.put(ACTION_MESSAGE, messageListener);

        View.OnClickListener feedbackListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("title_快捷入口_点击","type", "反馈");
                popup.dismiss();
                // Feedback opens through the ad click handler, with a bare Ads object whose target
                // is the help page.
                Ads ads = new Ads();
                ads.target = "http://m.shop.example/help/feedback.html?source=itemDetail";
                AdsClickHandler.onAdClick(ads, activity);
                popup.dismiss();
            }
        };
        menuClickListeners.put(ACTION_FEEDBACK, feedbackListener);

        View.OnClickListener footprintListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("title_快捷入口_点击", "type", "足迹");
                HBRouter.open(activity, "minebex://bb/user/mine_footer");
            }
        };
        menuClickListeners.put(ACTION_FOOTPRINT, footprintListener);

        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("title_快捷入口_点击", "type", "分享");
                popup.dismiss();
            }
        };
        menuClickListeners.put(ACTION_SHARE, shareClickListener);
    }

    public void populateMenu(List<String> actions, boolean canShareWithMoney) {
        // Does nothing on a null or empty list, leaving the previous rows in place.
        if (!CollectionUtils.isNotEmpty(actions)) {
            return;
        }

        ViewGroup container = (ViewGroup) popup.getContentView().findViewById(R.id.pop_menu_container);
        container.removeAllViews();
        LayoutInflater infl = LayoutInflater.from(AppContext.get());

        boolean needDivider = false;
        // Unknown keys are skipped without adding a divider. A 1px divider goes between rows and
        // never before the first. For example, home, unknown, share with canShareWithMoney true
        // gives home, a divider, then share with the money icon.
        for (String action : actions) {
            MenuItemInfo info = MenuItemInfo.forKey(action);
            if (info == null) {
                continue;
            }

            //分享
            if (action.equals(ACTION_SHARE) && canShareWithMoney) {
                info = MenuItemInfo.forKey(ACTION_SHARE_MONEY);
            }

            if (needDivider) {
                View divider = new View(container.getContext());
                ViewGroup.LayoutParams dividerLp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(dividerLp);
                divider.setBackgroundColor(0x4cffffff);

                container.addView(divider);
            }

            View menuItem = infl.inflate(R.layout.pdtdetail_more_menu_item_layout, container, false);
            ((ImageView) menuItem.findViewById(R.id.iv_icon)).setImageResource(info.iconRes);
            ((TextView) menuItem.findViewById(R.id.tv_text)).setText(info.label);
            // A key with no listener entry gets a null listener, so its row has no click handling.
            menuItem.setOnClickListener(menuClickListeners.get(action));
            container.addView(menuItem);
            needDivider = true;
        }
    }

    /**
     * Static table of label and icon for each action key. forKey returns null for any key not in
     * the table.
     */
    private static class MenuItemInfo {

        private int iconRes;
        private String label;

        private static Map<String, MenuItemInfo> ITEMS;

        static {
            ITEMS = new HashMap<String, MenuItemInfo>();
            ITEMS.put(ACTION_MESSAGE, new MenuItemInfo("消息", R.drawable.pdtdetail_ic_message));
            ITEMS.put(ACTION_HOME, new MenuItemInfo("首页", R.drawable.pdtdetail_ic_home));
            ITEMS.put(ACTION_FEEDBACK, new MenuItemInfo("反馈", R.drawable.pdt_ic_feed_back));
            ITEMS.put(ACTION_FOOTPRINT, new MenuItemInfo("足迹", R.drawable.pdt_menu_ic_footprint));
            ITEMS.put(ACTION_SHARE, new MenuItemInfo("分享", R.drawable.pdtdetail_ic_share));
            ITEMS.put(ACTION_SHARE_MONEY, new MenuItemInfo("分享", R.drawable.pdtdetail_ic_share_money));
            ITEMS.put(ACTION_CART, new MenuItemInfo("购物车", R.drawable.pdtdetail_selector_cart));
        }

        public MenuItemInfo(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }

        public static MenuItemInfo forKey(String action) {
            return ITEMS.get(action);
        }

    }



}
