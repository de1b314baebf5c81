/*
 * Home screen that hosts five bottom tabs. Each one is shown as a fragment resolved from its
 * action URI and tagged with its router target. onCreate builds the tabs, selects tab 0, starts
 * the launch dispatcher and then routes the launching intent; onNewIntent can switch tabs by
 * router target. A ShopInfoEvent from EventBus hides or shows the market tab, and pressing back
 * twice within two seconds closes the screen.
 */
package com.valsaro.minebex.xdian.home;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.CommonActivity;
import com.valsaro.minebex.analyse.performance.LaunchTimer;
import com.valsaro.minebex.compat.launch.LaunchDispatcher;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.promotion.BackViewManager;
import com.valsaro.minebex.utils.FragmentLauncher;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;
import com.valsaro.xdian.xsdk.badge.BadgeManager;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;
import com.valsaro.xdian.xsdk.util.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The routes here are the same five strings as tabRouterTargets, so opening any tab route lands on
 * this activity.
 */
@Router(bundleName = "Compat", value = {"bx/home", "bx/source/market", "bx/vip/home","bx/team/home", "bx/member/home"})
public class HomeActivity extends CommonActivity implements View.OnClickListener{
    // Indexed by tab position; showTab resolves each URI through BundleRouter to find the fragment
    // class for that tab.
    private static final String[] tabActions = new String[]{
            "beibeiaction://x/goto_home","beibeiaction://x/goto_market","beibeiaction://x/goto_vip",
            "beibeiaction://x/goto_team","beibeiaction://x/goto_mine"};
    // Same order as tabActions; passed to the fragment as "analyse_target", and onNewIntent
    // matches "router_target" against it to pick a tab.
    private static final String[] tabRouterTargets = new String[]{
            "bx/home","bx/source/market", "bx/vip/home", "bx/team/home","bx/member/home"};
    //执行退出操作的时间
    private long lastBackPressTime;
    // Filled by initTabs in the order home, market, vip, team, mine; index 1 is the market tab
    // that updateProxyTabVisibility toggles.
    private View[] tabViews = new View[5];
    private View contentLayout;
    public int currentTab = 0;
    private FragmentLauncher fragmentSwitcher;
    private LaunchDispatcher compatHelper;

    // 每个tab对应的fragment
    private SparseArrayCompat<String> tabClassNames = new SparseArrayCompat<String>();
    private int statusBarHeight;
    // Lets timestamp 5 be recorded only on the first gain of window focus.
    private boolean firstWindowFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logInfo("start_monitor", "HomeActivity oncreate start");
        LaunchTimer.getInstance().recordTimestamp(3);
        LaunchDispatcher.runStage(16, this);
        // Set before super.onCreate and setContentView, so the window format is in place before
        // any view is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.compat_activity_home);
        contentLayout = findViewById(R.id.ll_main);

        fragmentSwitcher = new FragmentLauncher(this);
        currentTab = 0;
        // Cached once and reused whenever a tab that does not draw under the status bar is
        // selected.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // initTabs must run before updateProxyTabVisibility and selectTab, because both
        // dereference tabViews.
        initTabs();

        updateProxyTabVisibility(BxAccount.getCurrentShop());

        selectTab(currentTab);

        // compatHelper is created only here, and onResume calls it, so onResume depends on
        // onCreate having finished.
        compatHelper = new LaunchDispatcher(this, mNLHandler);
        compatHelper.dispatchCreate();

        LaunchTimer.getInstance().recordTimestamp(4);
        // Runs after the first tab is shown, so a routed screen opens on top of the home screen;
        // the return value is ignored.
        handleIntentRouting();

        // Registered last and unregistered in onDestroy; onEventMainThread receives ShopInfoEvent
        // while registered.
        EventBus.getDefault().register(this);
        DebugLog.logInfo("start_monitor", "HomeActivity oncreate end");
    }

    private void initTabs() {
        tabViews[0] = findViewById(R.id.tab_home);
        tabViews[1] = findViewById(R.id.tab_market);
        tabViews[2] = findViewById(R.id.tab_vip);
        tabViews[3] = findViewById(R.id.tab_team);
        tabViews[4] = findViewById(R.id.tab_mine);


        // Every tab shares this activity as its listener, and onClick maps the clicked view back
        // to its index by view id.
        for (int i = 0; i < 5; i++) {
            tabViews[i].setOnClickListener(this);
        }
    }

    public void selectTab(int index) {
        switchTab(index, null);
    }

    // Order: record the index, mark the selected tab, adjust the status bar, then show the
    // fragment. A null bundle is allowed.
    public void switchTab(int index, Bundle bundle) {
        currentTab = index;
        updateTabSelection(index);
        updateStatusBar(index);
        showTab(index, tabActions[index], tabRouterTargets[index], bundle);
    }

    private void updateTabSelection(int index) {
        for (int i = 0; i < 5; i++) {
            if (i == index) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    private void updateStatusBar(int index) {
        // tabs 2 and 4 draw their content under the status bar
        if (index != 2 && index != 4) {
            StatusBarUtils.applyStatusBar(this, statusBarHeight, true);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // On Lollipop and later the content is pushed down by the status bar height; on older
            // versions the margin stays 0.
            lp.topMargin = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? com.minebex.android.hbpoplayer.util.DisplayUtils.getStatusBarHeight(this) : 0;
            contentLayout.setLayoutParams(lp);
        } else {
            StatusBarUtils.applyStatusBar(this, 0, false);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.topMargin = 0;
            contentLayout.setLayoutParams(lp);
        }
    }

    private void showTab(int index, String actionUri, String target, Bundle bundle){
        // Each tab's class is resolved once and its name cached, so later switches skip
        // BundleRouter; the cast requires the first match to be a Class.
        if (tabClassNames.get(index) == null) {
            Class resolve = (Class) BundleRouter.resolveFirst(actionUri);
            String className = resolve.getName();
            tabClassNames.put(index, className);
        }
        String className = tabClassNames.get(index);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // This overwrites any "analyse_target" already in the bundle, and onNewIntent passes the
        // intent extras themselves, so those extras are changed too.
        bundle.putString("analyse_target", target);
        fragmentSwitcher.showFragment(className, bundle, false);
    }

    private boolean handleIntentRouting(){
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null && HBRouter.open(this,
                intent.getData().toString().replace("xshopapp://", "xshop://"), intent.getExtras())) {
            return true;
        }

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // A "logout" extra of 1 opens the login route and finishes the home screen.
            if (bundle.getInt("logout", 0) == 1) {
                HBRouter.open(this, HBRouter.URL_SCHEME + "://bx/member/login");
                finish();
                return true;
            }

            // Otherwise a non-empty "sub_target" is opened through AdRouter.
            String target = bundle.getString("sub_target");
            if (!TextUtils.isEmpty(target)) {
                AdRouter.openTarget(target, this);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean autoTrack() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent and handleIntentRouting see the new intent instead of the
        // launching one.
        setIntent(intent);

        Bundle params = getIntent().getExtras();
        String target = "";
        if (params != null) {
            target = params.getString("router_target", "");
        }
        if (!TextUtils.isEmpty(target)) {
            // unknown targets fall back to the first tab
            currentTab = 0;
            // For example, "bx/vip/home" selects index 2, and the intent extras become the tab's
            // bundle.
            for (int i = 0; i < tabRouterTargets.length; i++) {
                if (TextUtils.equals(tabRouterTargets[i], target)) {
                    currentTab = i;
                    break;
                }
            }
            switchTab(currentTab, params);
        }
        handleIntentRouting();
    }

    @Override
    protected void onResume() {
        super.onResume();


        compatHelper.dispatchResume();

        // Badges are fetched again on every resume.
        BadgeManager.fetchBadges();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstWindowFocus) {
            // 第一次准备好后，才确认为首页进入。
            firstWindowFocus = false;
            LaunchTimer.getInstance().recordTimestamp(5);
        }
        DebugLog.logInfo("start_monitor", "HomeActivity onWindowFocusChanged end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackPressTime starts at 0, so the first press only records the time and stays on
            // screen. A press at 10000 ms followed by one at 11500 ms is 1500 ms apart, which is
            // within 2000, so the second press exits.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ToastUtil.cancelToast();
                // Before finishing, the app is marked as not in the foreground and BackViewManager
                // is released.
                AppContext.setAppForeground(false);
                BackViewManager.release();
                if (!isFinishing()) {
                    finish();
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
        // Dropping the support library's saved fragment state means fragments are not restored
        // from it; onRestoreInstanceState re-selects the saved tab instead.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // A missing "tab" key reads as 0, the home tab.
            currentTab = savedInstanceState.getInt("tab");
            selectTab(currentTab);
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the app-wide last route target so it does not carry over past this screen.
        AppContext.lastRouteTarget = "";
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int current = -1;
        // Views that are not tabs leave current at -1 and are ignored.
        for(int i = 0;i<tabViews.length;i++){
            if(tabViews[i].getId() == v.getId()){
                current = i;
            }
        }
        if(current != -1){
            // Tapping the tab that is already selected does not reload it, but the click is still
            // tracked.
            if (currentTab != current) {
                selectTab(current);
            }
            //分析
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("e_name", "APP底部导航");
            eventParams.put("position", current);
            Analytics.getInstance().trackEvent("tab_click", eventParams);
        }
    }


    // visibility
    public void updateProxyTabVisibility(BxShopInfo shopInfo) {
        // A null shop leaves the market tab's visibility unchanged.
        if (shopInfo != null) {

            if (shopInfo.showProxyProduct) {
                tabViews[1].setVisibility(View.VISIBLE);
            } else {
                tabViews[1].setVisibility(View.GONE);
            }
        }
    }


    // EventBus delivers this on the main thread because of the method name, so it is safe to
    // change views here.
    public void onEventMainThread(ShopInfoEvent event) {
        if (event == null || event.shopInfo == null) {
            return;
        }
        updateProxyTabVisibility(event.shopInfo);
    }
}
