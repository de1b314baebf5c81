/*
 * Loads one order from the "xshop.trade.order.get" API and fills a detail page with it. The order
 * id comes from saved state or the launching intent. Section modules are built over the bound root
 * view before the first request, and each successful response is split across them in bindData. A
 * null, unsuccessful or failed response shows a load-failed view with a retry. A TradeRefreshEvent
 * posted on EventBus reloads the page, and requestTerminator ensures only one request is in flight
 * at a time.
 */
package com.valsaro.xdian.trade.orderdetail;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbpoplayer.util.ScreenUtil;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.R2;
import com.valsaro.xdian.trade.orderdetail.model.DetailModel;
import com.valsaro.xdian.trade.orderdetail.model.OrderStatusModel;
import com.valsaro.xdian.trade.orderdetail.module.OrderInfoModule;
import com.valsaro.xdian.trade.orderdetail.module.OrderStatusModule;
import com.valsaro.xdian.trade.orderdetail.module.PriceModule;
import com.valsaro.xdian.trade.orderdetail.module.ShipmentModule;
import com.valsaro.xdian.trade.shared.TradeRefreshEvent;
import com.valsaro.xdian.trade.tradecommon.bottombutton.ButtonGroupView;
import com.valsaro.xdian.trade.tradecommon.module.ProductModule;
import com.valsaro.xdian.trade.tradecommon.module.ReceiveModule;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.XBaseSimpleActivity;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

/**
 * Desc：订单详情页
 * <p>
 */
@Router(bundleName = "Trade", value = "bx/trade/order_detail")
public class OrderDetailActivity extends XBaseSimpleActivity {

    @BindView(R2.id.view_root)
    View mViewRoot;

    @BindView(R2.id.status_bar)
    View mStatusBar;

    @BindView(R2.id.iv_topbar_backpress)
    ImageView mIvTopbarBackpress;

    @BindView(R2.id.tv_topbar_title)
    TextView mTvTopbarTitle;

    @BindView(R2.id.tv_from)
    TextView mTvFrom;

    OrderInfoModule orderInfoModule;

    ReceiveModule receiveModule;

    OrderStatusModule orderStatusModule;

    ShipmentModule shipmentModule;

    ProductModule productModule;
    @BindView(R2.id.view_button_group_wrapper)
    ButtonGroupView mViewButtonGroupWrapper;

    PriceModule priceModule;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private String orderId;

    RequestTerminator<DetailModel> requestTerminator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity draws its own top bar from the layout instead of the toolbar helper.
        useToolBarHelper(false);
        StatusBarUtils.setStatusBar(this, 0, false);
        setContentView(R.layout.trade_activity_order_detail);
        // Fills the @BindView fields and the back-button click; initModules needs mViewRoot, so
        // this must run before it.
        ButterKnife.bind(this);
        readOrderId(savedInstanceState);
        initModules();
        // From API 21 the placeholder view is sized to the system status bar height and given the
        // page colour, so the content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBar.setVisibility(View.VISIBLE);
            mStatusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
            mStatusBar.requestLayout();
            mStatusBar.setBackgroundResource(R.drawable.trade_order_detail_status_bar_color);
        }
        // Registration comes after the first request, so a refresh event can only arrive once the
        // modules exist.
        requestOrderDetail();
        // The guard avoids a second registration of the same subscriber, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Relies on initModules having run in onCreate; otherwise orderStatusModule is null here.
        orderStatusModule.clearDescAnimation();
    }

    /**
     * Prefers the "oid" value in the restored bundle and falls back to the intent extra when the
     * bundle has none, so orderId may be null if neither holds it.
     */
    private void readOrderId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("oid", getIntent().getStringExtra("oid"));
        } else {
            orderId = getIntent().getStringExtra("oid");
        }
    }

    private void initModules() {
        orderInfoModule = new OrderInfoModule(this, mViewRoot);
        receiveModule = new ReceiveModule(this, mViewRoot);
        orderStatusModule = new OrderStatusModule(this, mViewRoot);
        shipmentModule = new ShipmentModule(this, mViewRoot);
        productModule = new ProductModule(this, mViewRoot);
        priceModule = new PriceModule(this, mViewRoot);

        // The empty view starts in its loading state and stays over the page until a valid
        // response hides it.
        mEmptyView.showLoading();
    }

    @OnClick(R2.id.iv_topbar_backpress)
    void backPress() {
        onBackPressed();
    }

    /**
     * Assumes data is non-null; the caller only passes data after isValidity has checked it.
     */
    void bindData(DetailModel.Data data) {
        orderInfoModule.bindOrderInfo(data.mOrderInfoItemModels);
        shipmentModule.bindShipment(data.mShipmentModel);
        receiveModule.bindModel(data.mReceiveGroupModel);
        // The status module takes its own model, so four fields are copied across; the shop name
        // goes to mTvFrom instead and mShopName stays unset.
        OrderStatusModel orderStatusModel = new OrderStatusModel();
        orderStatusModel.mStatusText = data.mStatusText;
        orderStatusModel.mGmtCreate = data.mGmtCreate;
        orderStatusModel.mStatusImg = data.mStatusImg;
        orderStatusModel.mStatus = data.mStatus;
        orderStatusModule.bindOrderStatus(orderStatusModel);
        productModule.setProducts(data.mItems);
        priceModule.bindPrices(data.mPriceModels);
        mTvFrom.setText(data.mShopName);
        mViewButtonGroupWrapper.setData(data.mBottomButtonModels);
    }

    void requestOrderDetail() {
        // A new request starts only when none exists or the last one has finished; a call made
        // while one is in flight is dropped.
        if (requestTerminator == null || requestTerminator.isFinish()) {
            requestTerminator = new RequestTerminator<DetailModel>() {
                @Override
                public void onRequestComplete() {
                    // Runs on success and on error, closing the dialog that a refresh event
                    // opened.
                    super.onRequestComplete();
                    dismissLoadingDialog();
                }

                @Override
                public void onSuccess(DetailModel model) {
                    super.onSuccess(model);
                    // A null body, a false success flag or missing data all end in the failure
                    // view; only the invalid case toasts the server message, and only when it is
                    // non-empty.
                    if (model == null) {
                        showEmptyView();
                    } else if (!model.isValidity()) {
                        if (!TextUtils.isEmpty(model.mMessage)) {
                            ToastUtil.showShortToast(model.mMessage);
                        }
                        showEmptyView();
                    } else {
                        // Hides the empty view left over from the initial load or a failed attempt
                        // before the sections are filled.
                        if (mEmptyView.getVisibility() == View.VISIBLE)
                            mEmptyView.setVisibility(View.GONE);
                        bindData(model.mData);
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showEmptyView();
                }
            };

            // The request is keyed by the order id plus the current shop code and user id, so an
            // account with a shop and user is needed here.
            requestTerminator.withApiMethod("xshop.trade.order.get")
                    .withRequestType(NetRequest.RequestType.GET)
                    .withUrlParam("oid", orderId)
                    .withUrlParam("shop_code", BxAccount.getCurrentShop().shop_code)
                    .withUrlParam("uid", BxAccount.getCurrentUser().uid);
            addRequestToQueue(requestTerminator);
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        // The retry click starts a new request and puts the empty view back into its loading
        // state.
        mEmptyView.showLoadFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderDetail();
                mEmptyView.showLoading();
            }
        });
    }

    /**
     * EventBus calls this on the main thread because of the method name; each non-null event shows
     * the dialog and reloads, even if a request is already running.
     */
    public void onEventMainThread(TradeRefreshEvent event){
        if(event!=null){
            showLoadingDialog();
            requestOrderDetail();
        }
    }
}
