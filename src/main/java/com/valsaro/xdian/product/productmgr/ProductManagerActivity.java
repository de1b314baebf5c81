/*
 * Hosts the product-management screen: a three-tab pager of product lists, plus a popup for
 * narrowing them by range. onCreate reads the shop's proxy flag and the range list from remote
 * config before initViews, because the popup captures that list when it is built. Picking a range
 * updates the header label and stores its status, which the pager adapter reads through getStatus
 * when it sets up pages. The status is also broadcast as a ProductStatusEvent on the default
 * EventBus. Page analytics are attached through a tracker on the pager.
 */
package com.valsaro.xdian.product.productmgr;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerPageTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.SearchRangeConfig;
import com.valsaro.xdian.product.productmgr.adapter.ProductManagerPagerAdapter;
import com.valsaro.xdian.product.productmgr.event.ProductStatusEvent;
import com.valsaro.xdian.product.productmgr.model.ProductRangeModel;
import com.valsaro.xdian.product.productmgr.widget.ProductRangePopup;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(bundleName = "Product", value = {"bx/product/manager"})
@PageTrack("商品管理列表")
public class ProductManagerActivity extends XBaseSimpleActivity {
    private View headerView;

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;

    private View publishButton;
    private View proxyButton;
    private View selectView;
    private TextView rangeText;

    // Taken from the current shop when the activity is created, and used only to show or hide the
    // proxy button; a later change to the shop setting appears only after the activity is
    // recreated.
    private boolean showProxy;

    // Stays null when no SearchRangeConfig service is registered, and is handed to the popup
    // unchanged.
    private List<ProductRangeModel> productRanges;
    private ProductRangePopup popupPresenter;
    private ProductManagerPagerAdapter pagerAdapter;

    // Status of the last range picked in the popup. It is 0 until a pick is made, and the pager
    // adapter reads it when each page is set up.
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.product_activity_product_manager);

        showProxy = BxAccount.getCurrentShop().showProxyProduct;

        // The service lookup can return null, so productRanges is left unset instead of being
        // dereferenced.
        SearchRangeConfig productService = RemoteConfig.getInstance().getService(SearchRangeConfig.class);
        if (productService != null) {
            productRanges = productService.getSearchRanges();
        }

        // Must run after productRanges is loaded, because the range popup is built from the list
        // inside initViews.
        initViews();
    }

    private void initViews() {
        headerView = findViewById(R.id.product_manager_header);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.product_manager_tabs);
        selectView = findViewById(R.id.product_select);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.viewpager);
        publishButton = findViewById(R.id.product_manager_publish);
        proxyButton = findViewById(R.id.product_manager_proxy);
        rangeText = (TextView) findViewById(R.id.product_range);
        // rangeListener is a field initializer, so it already exists here even though it is
        // declared further down in the class.
        popupPresenter = new ProductRangePopup(this, selectView, productRanges, rangeListener);

        findViewById(R.id.product_manager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/product/publish", ProductManagerActivity.this);
            }
        });

        proxyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen for the home route with a query that asks it to scroll to a
                // section.
                AdRouter.openRoute(HBRouter.URL_SCHEME + "://bx/home?scroll_to_temai=1", ProductManagerActivity.this);
            }
        });

        // GONE rather than INVISIBLE, so a hidden proxy button takes up no layout space.
        if (showProxy) {
            proxyButton.setVisibility(View.VISIBLE);
        } else {
            proxyButton.setVisibility(View.GONE);
        }

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPresenter.show();
            }
        });

        // Initial label matches the unfiltered state, where status is still 0.
        rangeText.setText("全部商品");
        initViewPager();

        ViewBindHelper.setViewTag(publishButton, "发布商品");
    }

    private void initViewPager() {
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        pagerAdapter = new ProductManagerPagerAdapter(getSupportFragmentManager(), ProductManagerActivity.this);
        viewPager.setAdapter(pagerAdapter);

        // The tab strip reads its page count and titles from the pager's adapter, so it is bound
        // only after setAdapter has run.
        tabStrip.setViewPager(viewPager);
        // Opaque dark grey for the tab labels.
        tabStrip.setTextColor(0xFF333333);
    }

    // Closes the popup, shows the chosen range's description, and remembers its status. It then
    // posts the status so that listeners can reload.
    private ProductRangePopup.OnRangeSelectListener rangeListener = new ProductRangePopup.OnRangeSelectListener() {
        @Override
        public void onRangeSelected(ProductRangeModel model) {
            popupPresenter.dismiss();

            rangeText.setText(model.mStatusDesc);
            // Stored before the event is posted, so any page the adapter instantiates afterwards
            // also starts with this range.
            status = model.mStatus;

            EventBus.getDefault().post(new ProductStatusEvent(model.mStatus));
        }
    };

    @Override
    public List<PageListener> getPageListener() {
        // One pager-based tracker is enough, because every page on this screen lives in the single
        // view pager.
        return Arrays.asList((PageListener) new ViewPagerPageTracker(viewPager));
    }

    public int getStatus() {
        return status;
    }

}
