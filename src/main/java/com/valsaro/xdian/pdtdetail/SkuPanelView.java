/*
 * Builds and drives the SKU value buttons for the panel's item and turns a complete selection into
 * an add-to-cart or pay-now request. Each run() reinstalls the panel's callbacks. Once an item is
 * present, it builds the button rows on the first pass and later re-sends the cached selection. A
 * click goes through selectKindView, which toggles the value, recomputes which buttons still have
 * stock, publishes a summary and resolves selectedSku when every kind is chosen. Cart requests
 * pass through checkAndAdd and sendAddCartRequest, and the shared cartCallback handles success,
 * server-delayed retries (handler message 1003) and failures.
 */
package com.valsaro.xdian.pdtdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.DebugLog;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.SkuPanel.CartOptions;
import com.valsaro.xdian.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.xdian.pdtdetail.model.AddCartResult;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.model.SizeItem;
import com.valsaro.xdian.pdtdetail.presenter.ProductViewTracker;
import com.valsaro.xdian.pdtdetail.request.AddProductCartRequest;
import com.valsaro.xdian.pdtdetail.views.BlockDialog;
import com.valsaro.xdian.pdtdetail.views.SKUBtnsLayoutV2;
import com.valsaro.xdian.pdtdetail.widgets.Availability;
import com.valsaro.xdian.pdtdetail.widgets.BadgeHolder;
import com.valsaro.xdian.pdtdetail.widgets.CartNotifier;
import com.valsaro.xdian.pdtdetail.widgets.VarargsInvoker;
import com.valsaro.xdian.pdtdetail.widgets.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * 更新SKU面板控件
 */
class SkuPanelView implements Runnable {

    /**
     * Cart id from the last successful pay-now add, handed to goToPay.
     */
    String cartIds;
    /**
     * 是否第一次加载SKU
     */
    boolean firstRun;

    /**
     * The pending or last cart request. A delayed 1003 retry resends this same object, and a new
     * one is built only after it finishes.
     */
    AddProductCartRequest cartRequest;
    final Activity activity;
    /**
     * One list of value buttons per SKU kind, in getKinds() order. Its size is the number of
     * values a complete selection must contain.
     */
    List<ArrayList<View>> kindRows;
    /**
     * Parallel to kindRows: the same button lists, plus each kind's row view and current choice.
     */
    List<SkuPanel.KindGroup> kindGroups;
    final LinearLayout layout;
    /**
     * Last selection computed by selectKindView, replayed by reapplySelection when the panel runs
     * again.
     */
    private List<SKU.SKUValue> selectedKinds;
    RequestListener<AddCartResult> cartCallback;
    final ScrollView scrollView;
    private View.OnClickListener tagClickListener;
    /**
     * 是否全部售磬
     */
    private boolean allOutOfStock;
    /**
     * 已选择的库存SKU
     */
    SKU.SKUStock selectedSku;
    final SkuPanel skuPanel;
    /**
     * 主要用于显示缩略图
     */
    private PopupWindow infoPopup;
    /**
     * 用于显示尺码
     */
    private PopupWindow sizePopup;
    /**
     * Handles message 1003 (resend the cart request after a server wait) and 1004 (close the
     * popups); refreshTask removes both. Created with no looper argument, it binds to the
     * constructing thread's looper.
     */
    Handler handler;

    SkuPanelView(final SkuPanel skuPanel, Activity activity, LinearLayout llContainer, ScrollView scrollView) {
        this.skuPanel = skuPanel;
        this.activity = activity;
        this.layout = llContainer;
        this.scrollView = scrollView;
        firstRun = true;
        allOutOfStock = false;
        kindRows = new ArrayList<>(3);
        kindGroups = new ArrayList<>();
        //构造好第一部分 sku select
        tagClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onKindClick(v);
            }
        };


        //添加到购物车请求监听
        cartCallback = new RequestListener<AddCartResult>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AddCartResult result) {

                // Success resets the counter that is sent as the retry time by sendAddCartRequest
                // and by the 1003 resend.
                if (result.success) {
                    // 重置重试计数
                    ProductViewTracker.reset();

                    // 事件追踪
                    try {
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("id", skuPanel.item.mId);
                        eventMap.put("num", skuPanel.cartOptions.quantity);
                        eventMap.put("router", skuPanel.cartOptions.quantity);//数量
                        eventMap.put("skuId", selectedSku.skuId); //选中的skuId
                        eventMap.put("router", "bx/product/detail");//加入购物车来源
                        //标记是否为预下单商品
                        if (skuPanel.item.mCanPreAddCart) {
                            eventMap.put("status", "0");
                        } else {
                            eventMap.put("status", "1");
                        }
                        Analytics.getTracker().trackEvent("add_cart", eventMap);

                    } catch (Exception e) {
                        DebugLog.logThrowable("add_cart analyzer err", e);
                    }

                    // For a plain add, the loading dialog is closed, the badge count is updated
                    // from result.data and the server message is shown as a toast.
                    if (!skuPanel.cartOptions.payNow) {
                        if (skuPanel.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) skuPanel.activity).getBottomModule();
                            ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                        }
                        int cartCount = 0;
                        MessageBadge messageBadge = BadgeHolder.getMessageBadge();
                        if (!TextUtils.isEmpty(result.data)) {
                            // result.data carries the new cart count as a decimal string; for
                            // example "3" sets the badge count to 3.
                            cartCount = Integer.valueOf(result.data);
                            messageBadge.mCartNumber = cartCount;
                            if (skuPanel.activity instanceof PdtDetailActivity) {
                                ((PdtDetailActivity) skuPanel.activity).trackPageEntry();
                            }
                        }
                        if (!TextUtils.isEmpty(result.message)) {
                            ToastUtil.showShortToast(result.message);
                        }
                    }

                    // Pay-now moves on to checkout only when the server returned a non-zero cart
                    // id.
                    if (result.cart_id != 0 && skuPanel.cartOptions.payNow) {
                        cartIds = String.valueOf(result.cart_id);
                        goToPay(cartIds);
                        if (skuPanel.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                        }
                    }


                    //通知添加到购物车成功
                    CartNotifier.notifyCartId(result.cart_id, skuPanel.cartOptions.payNow);
                    //通知侦听者
                    if (skuPanel.cartListener != null) {
                        skuPanel.cartListener.onCartAdded(selectedSku.skuId, skuPanel.cartOptions.quantity);
                    }
                } else {

                    // The counter is incremented first and then reset on every branch except a
                    // numeric server wait, so only consecutive waits accumulate retries.
                    ProductViewTracker.increment();//添加购物车失败的计数器
                    if (TextUtils.equals(result.data, "shipping_deny")) {
                        ProductViewTracker.reset();

                        if (skuPanel.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                        }

                        showAddFailedDialog(result);
                    } else if (!TextUtils.isEmpty(result.mWait) && result.mWait.startsWith("WAIT:")) {
                        try {
                            // The wait arrives as "WAIT:<seconds>". For "WAIT:3" the prefix is
                            // stripped to "3" and message 1003 is scheduled 3000 ms later, while
                            // the loading dialog stays open.
                            String sleepSecond = result.mWait.replace("WAIT:", "");
                            if (TextUtils.isDigitsOnly(sleepSecond)) {
                                int delayTime = Integer.parseInt(sleepSecond);
                                //延迟发起请求
                                handler.sendEmptyMessageDelayed(1003, delayTime * 1000);
                            } else {
                                ProductViewTracker.reset();

                                if (skuPanel.activity instanceof PdtDetailActivity) {
                                    ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                                }
                                ToastUtil.showShortToast(result.message);
                            }
                        } catch (Exception e) {
                            // 解析出错应该提示一条错误信息并退出加入购物车请求
                            ProductViewTracker.reset();
                            if (skuPanel.activity instanceof PdtDetailActivity) {
                                ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                            }
                            ToastUtil.showShortToast(result.message);
                        }
                    } else {
                        ProductViewTracker.reset();
                        if (skuPanel.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                        }
                        ToastUtil.showShortToast(result.message);
                    }
                    // Listeners hear about every failure, including a wait that will still be
                    // retried.
                    if (skuPanel.cartListener != null) {
                        skuPanel.cartListener.onCartFailed(result.message);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport errors reset the counter, close the loading dialog and pass the
                // exception to PdtDetailActivity when the panel lives there.
                ProductViewTracker.reset();
                if (skuPanel.activity instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) skuPanel.activity).dismissLoadingDialog();
                    ((PdtDetailActivity) skuPanel.activity).handleException(e);
                }
                if (skuPanel.cartListener != null) {
                    skuPanel.cartListener.onCartFailed("接口调用出错");
                }
            }
        };

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reuses the stored request instead of building a new one, so the SKU, quantity
                // and pay type stay as first sent; only the retry count and listener are
                // refreshed.
                if (msg.what == 1003) {
                    if (cartRequest != null) {
                        cartRequest.setRetryTime(ProductViewTracker.getCount());
                        cartRequest.setRequestListener(cartCallback);
                        //加购物车失败后重新初始化的状态值
                        cartRequest.isFinished = false;
                        ApiBlockManager.sendRequest(cartRequest);
                    } else {
                        // With no stored request there is nothing to resend, so only the loading
                        // dialog is closed.
                        if (skuPanel.activity instanceof PdtDetailActivity) {
                            ((PdtDetailActivity) skuPanel.activity)
                                    .dismissLoadingDialog();
                        }
                    }
                    // 自动取消弹框
                } else if (msg.what == 1004) {
                    dismissPopups();
                }
            }

        };


    }

    /**
     * Always starts as add-to-cart without presell. Pay-now is the item's own mPayDirect for
     * presell items; otherwise it is the detail model's payDirectEnabled inside PdtDetailActivity,
     * and false elsewhere.
     */
    private CartOptions buildCartOptions() {
        CartOptions opts;
        if (skuPanel.activity instanceof PdtDetailActivity) {
            opts = new CartOptions(
                    true, skuPanel.item.isPresellItem() ? skuPanel.item.mPayDirect : ((PdtDetailActivity) skuPanel.activity).detailModel.payDirectEnabled,
                    false);
        } else {
            opts = new CartOptions(true, skuPanel.item.isPresellItem() ? skuPanel.item.mPayDirect : false,
                    false);
        }
        return opts;
    }


    /**
     * 设置面板的回调并刷新SKU选择
     */
    @Override
    public void run() {
        // Every callback is recreated on each run and closes over this view's fields, so it reads
        // the selection live rather than as a snapshot.
        skuPanel.skuSupplier = new Callable<SKU.SKUStock>() {
            @Override
            public SKU.SKUStock call() throws Exception {
                return getSelectedSku();
            }

            public SKU.SKUStock getSelectedSku() throws Exception {
                return selectedSku;
            }
        };

        // Each argument must be a VarargsInvoker that takes the options and returns them, possibly
        // replaced, in element 0. They apply in order before checkAndAdd runs. For example, one
        // invoker setting quantity 2 followed by one setting type 1 yields options with both
        // values.
        skuPanel.cartOptionsChain = new VarargsInvoker() {
            @Override
            public Object[] invoke(Object... args) {
                CartOptions cartOptions = buildCartOptions();
                if (args != null) {
                    for (int i = 0; i < args.length; i++) {
                        VarargsInvoker invoker = (VarargsInvoker) args[i];
                        Object[] inter = invoker.invoke(cartOptions);
                        cartOptions = (CartOptions) inter[0];
                    }
                }
                checkAndAdd(cartOptions);
                return null;
            }
        };

        // Cancels any pending cart resend and any popup auto-close.
        skuPanel.refreshTask = new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(1003);
                handler.removeMessages(1004);
            }
        };

        // Reports availability only once every kind has a choice that resolved to a SKU.
        skuPanel.stockChecker = new Availability() {
            @Override
            public boolean isAvailable() {
                return selectedSku != null;
            }
        };

        // Lets an outside Observable trigger refreshStock, which resets all buttons and reapplies
        // the default picks.
        skuPanel.stateObserver = new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                refreshStock();
            }
        };


        // Nothing is built before an item arrives. The first run with an item creates the rows;
        // later runs keep the existing buttons and only re-publish the cached selection.
        if (skuPanel.item != null) {
            if (firstRun) {
                firstRun = false;
                initSelection();

            }
            reapplySelection();

        }
    }


    /**
     * 初始化SKU面板选项信息
     */
    private void initSelection() {
        // 1、得到item数据类型中item的kindId, 如果未指定,
        // 那么将SKU表达式中第一个kind声明式作为该类型的kindId
        List<Long> expirationDateChooiceVid = skuPanel.item.mSKU.getFirstKindIds();
        //从中取到SkuId
        if (skuPanel.item.skuId > 0) {
            // A preset skuId overrides the constructor's firstKindId and sets secondKindId, both
            // taken from that SKU's parameters. refreshStock later preselects buttons whose value
            // id equals either one.
            SKU.SKUParam skuParam = skuPanel.item.mSKU.getSkuParamBySkuId(skuPanel.item.skuId);
            if (skuParam != null) {
                skuPanel.firstKindId = skuParam.kindId;
                skuPanel.secondKindId = skuParam.valueId;
            }
        }
        //2、设置kindId默认值
        boolean guaranteesBottomTag = false;
        // 判断order对应的kindId值是否是商品支持最终kindIds数组中的值
        if (expirationDateChooiceVid != null) {
            // firstKindId is kept only if it appears in the item's first-kind id list. If it is
            // missing, or is 0 or negative, the first id in the list is used. For example, ids
            // [11, 12] with firstKindId 7 give 11.
            for (Long kindId : expirationDateChooiceVid) {
                if (kindId.compareTo(skuPanel.firstKindId) == 0) {
                    guaranteesBottomTag = true;
                    break;
                }
            }
        }
        // 如果第一类kindId为0或者不在可选的KindIds集合中, 那么取默认的KindId;
        if ((skuPanel.firstKindId <= 0 || guaranteesBottomTag == false)) {
            // When the list is null, firstKindId stays unchanged.
            if( expirationDateChooiceVid != null)skuPanel.firstKindId = expirationDateChooiceVid.get(0);
        }
        //创建选择按钮布局
        buildKindRows();
        //刷新类型按钮
        refreshStock();

    }

    /**
     * 刷新库存信息
     */
    final void refreshStock() {
        //根据库存重置每个按钮的状态
        forEachKindView(new SkuPanel.ViewCallback() {

            @Override
            public void visit(View v, ArrayList<View> group) {
                // First pass: every button is deselected and marked activated when its value alone
                // has non-zero stock, so sold-out values look disabled before any choice is made.
                SKU.SKUValue value = (SKU.SKUValue) v.getTag();
                List<SKU.SKUValue> selectedValues = new ArrayList<SKU.SKUValue>();
                selectedValues.add(value);
                // 获取该值的库存
                int stockCount = skuPanel.item.mSKU.getStock(selectedValues);
                v.setSelected(false);
                if (stockCount != 0) {
                    v.setActivated(true);
                    ((TextView) v).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                } else {
                    v.setActivated(false);
                    ((TextView) v).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
            }

        }, // 选中默认的SKU值
                new SkuPanel.ViewCallback() {
                    // The second pass keeps its picks across all rows, so each candidate's stock
                    // is checked together with values already picked in earlier rows.
                    List<SKU.SKUValue> selectedTags = new ArrayList<SKU.SKUValue>();

                    @Override
                    public void visit(View v, ArrayList<View> group) {
                        SKU.SKUValue value = (SKU.SKUValue) v.getTag();
                        // Nothing is preselected while firstKindId is 0. Otherwise a button is
                        // picked when its row has one value or its id matches firstKindId or
                        // secondKindId. The pick is kept only if the combined stock stays above 0,
                        // and selectKindView then applies it like a click.
                        if ( skuPanel.firstKindId != 0) {
                            if (group.size() == 1 || value.id == skuPanel.firstKindId
                                    || value.id == skuPanel.secondKindId) {
                                // 选中当前值
                                this.selectedTags.add((SKU.SKUValue) v.getTag());
                                //获取已选值组合的库存
                                int stockCount = skuPanel.item.mSKU.getStock(this.selectedTags);
                                if (stockCount > 0) {
                                    selectKindView(v);
                                } else {
                                    this.selectedTags.remove(value);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 对每个SKU值按钮执行回调
     */
    private void forEachKindView(SkuPanel.ViewCallback... callbacks) {
        // Each callback visits every button of every row before the next callback starts, so later
        // callbacks see the state the earlier ones set.
        for (SkuPanel.ViewCallback callback : callbacks) {
            if (callback != null) {
                //遍历每一个品类
                for (ArrayList<View> group : kindRows) {
                    //遍历品类中的每一个值
                    for (View v : group) {
                        //执行回调
                        callback.visit(v, group);
                    }
                }
            }
        }
    }

    /**
     * 控制SKU各个项之间的联动,控制亮还灭
     */
    protected void selectKindView(View v) {
        // 弹出库存不足提示
        if (!v.isActivated())
            ToastUtil.showShortToast(skuPanel.activity.getString(R.string.empty_stock, ((SKU.SKUValue) v.getTag()).kind.label));

        // Find value list contains this value
        SkuPanel.KindGroup kindGroup = null;
        // Finds the kind group that owns the button; a view in no group causes nothing beyond the
        // toast above.
        for (Iterator<SkuPanel.KindGroup> it = kindGroups.iterator(); it.hasNext(); ) {
            SkuPanel.KindGroup sg = it.next();
            if (sg.valueViews.contains(v)) {
                kindGroup = sg;
                break;
            }
        }

        if (kindGroup != null) {
            SKU.SKUValue value = (SKU.SKUValue) v.getTag();
            //获取插图集合
            List<ItemDetail.Thumbnail> thumbnails = skuPanel.item.getThumbnails();
            final int n = thumbnails.size();
            for (int i = 0; i < n; i++) {
                ItemDetail.Thumbnail thumb = thumbnails.get(i);
                // Only the first thumbnail tied to this value id is reported, together with its
                // index in the full thumbnail list.
                if (thumb.vid != value.id)
                    continue;

                // Cheers, apply the notification to the listener.
                if (skuPanel.thumbnailListener != null) {
                    skuPanel.thumbnailListener.onThumbnailSelected(thumb.url, i);
                }
                break;

            }

            //遍历该品类中的按钮
            for (View each : kindGroup.valueViews) {
                // At most one button per kind stays selected. Clicking another button deselects
                // the rest, and clicking the selected one clears the group's choice.
                if (v != each) {
                    each.setSelected(false);
                } else {
                    // 如果已经被选中，再次点击就取消选中
                    if (each.isSelected()) {
                        kindGroup.selected = null;
                    } else {
                        kindGroup.selected = (SKU.SKUValue) v.getTag();
                    }
                    each.setSelected(!each.isSelected());
                }
            }

            // Collect selected value
            List<SKU.SKUValue> selectedTags = new ArrayList<SKU.SKUValue>(3);
            for (SkuPanel.KindGroup each : kindGroups) {
                if (each.selected != null) {
                    selectedTags.add(each.selected);
                }
            }

            // 根据已选值刷新各按钮的库存状态
            for (ArrayList<View> group : kindRows) {
                // Each row is checked against the other rows' choices only: its own choice is
                // removed, then each of its buttons is tried in its place. For example, with Red
                // and M chosen, the size row tests Red+S, Red+M and Red+L and deactivates any with
                // zero stock.
                List<SKU.SKUValue> subSelectedTags = new ArrayList<SKU.SKUValue>(selectedTags);
                for (View tag : group) {
                    if (subSelectedTags.contains(tag.getTag())) {
                        subSelectedTags.remove(tag.getTag());
                        break;
                    }
                }

                // Reset for every row, so after the loop it reflects only the last row: true when
                // no button there has stock alongside the other choices.
                allOutOfStock = true;
                for (View tag : group) {
                    List<SKU.SKUValue> countTags = new ArrayList<SKU.SKUValue>(subSelectedTags);
                    countTags.add((SKU.SKUValue) tag.getTag());

                    if (skuPanel.item.mSKU.getStock(countTags) == 0) {
                        tag.setActivated(false);
                    } else {
                        allOutOfStock = false;

                        if (!tag.isActivated()) {
                            tag.setActivated(true);
                        }
                    }
                }
            }

            //整理详情页显示的值
            List<SKU.SKUKind> kinds = skuPanel.item.mSKU.getKinds();
            String leakedKinds = "";
            boolean leaked = false;
            String picked = "";
            String thisKinds = "";
            long vid = 0;
            // Choices are matched to kinds by label. Any kind without a choice turns the summary
            // into "请选择" plus the missing labels; otherwise it is "已选择" plus each chosen value in
            // quotes. vid is the id of the chosen value in the last kind that has one.
            for (int i = 0; i < kinds.size(); i++) {
                String kindLabel = kinds.get(i).label + " ";
                thisKinds += kindLabel;
                boolean found = false;
                for (int j = 0; j < selectedTags.size(); j++) {
                    SKU.SKUValue tag = selectedTags.get(j);
                    if (tag.kind.label.equals(kinds.get(i).label)) {
                        picked += String.format("\"%s\" ", tag.value);
                        vid = tag.id;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    leaked = true;
                    leakedKinds += kindLabel;
                }
            }
            String summary = leaked ? ("请选择 " + leakedKinds) : ("已选择 " + picked);
            // 通知变化
            if (skuPanel.summaryListener != null) {
                skuPanel.summaryListener.onSummaryChanged(summary, vid);
            }

            // cache
            selectedKinds = selectedTags;

            // 每次选择状态变化，都会被该方法监听
            notifySkuChanged(selectedTags);

        }
    }


    /**
     * Rebuilds everything from scratch: it clears both lists and the container, then adds one row
     * per kind, so kindRows, kindGroups and the container stay index-aligned.
     */
    private void buildKindRows() {
        Activity ctx = skuPanel.activity;
        SKU.SKUInfo sku = skuPanel.item.mSKU;
        kindRows.clear();
        kindGroups.clear();
        layout.removeAllViews();

        List<SKU.SKUKind> kinds = sku.getKinds();
        LayoutInflater inf = LayoutInflater.from(ctx);
        for (int i = 0, n = kinds.size(); i < n; i++) {
            SKU.SKUKind kind = kinds.get(i);

            // inflate kind layout
            View kindView = null;
            kindView = inf.inflate(R.layout.pdtdetail_sku_panel_item, null);
            //第一属性加上距离顶部的边距
            if (i == 0) {
                ((ViewGroup.MarginLayoutParams) ((ViewGroup) DisplayUtils.findView(kindView, R.id.layout_divider)).getLayoutParams())
                        .setMargins(0, DisplayUtils.dpToPx(ctx, 12), 0, 0);
            }

            TextView tv_sku_size = (TextView) kindView.findViewById(R.id.tv_sku_size);
            TextView tv_property = (TextView) kindView.findViewById(R.id.sku_property_tips);
            SKUBtnsLayoutV2 skuBtnslayoutv2 = (SKUBtnsLayoutV2) DisplayUtils.findView(kindView, R.id.sku_btns_layoutv2);

            // 设置品类名称
            tv_property.setText(kind.label);

            List<SKU.SKUValue> values = kind.getValues();
            // For "c2c" items every value becomes a button; otherwise values are narrowed to those
            // that have thumbnails, when any match.
            if ("c2c".equals(skuPanel.item.mEventType)) {
                skuBtnslayoutv2.setItems(values);
            } else {
                skuBtnslayoutv2.setItems(filterByThumbnails(values));
            }
            skuBtnslayoutv2.setmActivity(skuPanel.activity);
            ArrayList<View> use = skuBtnslayoutv2.buildButtons();
            //给每个SKU类型按钮加上监听
            for (int j = 0; j < use.size(); j++) {
                View v = use.get(j);
                final SKU.SKUValue value = (SKU.SKUValue) v.getTag();
                //有尺码表时显示尺码表入口
                if (skuPanel.item.mProductSize != null && skuPanel.item.mProductSize.size() > 0) {
                    // The size-chart link shows on a row when one of its values matches the first
                    // size entry's mVid, which is parsed as a long.
                    if (Long.valueOf(skuPanel.item.mProductSize.get(0).mVid) == value.id) {
                        tv_sku_size.setVisibility(View.VISIBLE);
                        tv_sku_size.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (skuPanel.activity instanceof PdtDetailActivity) {
                                    ((PdtDetailActivity) skuPanel.activity).trackEvent("商品详情页_sku选择_尺码表_点击");
                                }
                                // Opens the router's webview route with the item's size-chart URL,
                                // a fixed title and sharing turned off.
                                String url = "minebex://bb/base/webview?url=" + skuPanel.item.mProductSizeUrl + "&title=" + "尺码表" + "&display_share=false";
                                HBRouter.open(activity, url);
                            }
                        });
                    }
                }
                // All buttons share tagClickListener, which routes to onKindClick.
                v.setOnClickListener(tagClickListener);
            }

            kindRows.add(use);

            // add to container view
            layout.addView(kindView);
            SkuPanel.KindGroup kindGroup = new SkuPanel.KindGroup(kind.label, kindView, use);
            kindGroups.add(kindGroup);
        }
    }


    /**
     * 找出库存中图片中的值
     */
    private List<SKU.SKUValue> filterByThumbnails(List<SKU.SKUValue> larges) {
        // Returns values in thumbnail order, one per thumbnail whose vid matches. It falls back to
        // the full list when there are no thumbnails, no kinds or no match. For example, values
        // [A, B, C] with thumbnails for C then A give [C, A].
        if (skuPanel.item.getThumbnails() == null || skuPanel.item.mSKU == null
                || skuPanel.item.mSKU.getKinds().size() == 0) {
            return larges;
        }
        List<SKU.SKUValue> smalls = new ArrayList<SKU.SKUValue>();
        //取出保存图集中的vid
        List<ItemDetail.Thumbnail> thumbnails = skuPanel.item.getThumbnails();
        if (thumbnails == null || thumbnails.size() == 0) {
            return larges;
        }
        for (int i = 0; i < thumbnails.size(); i++) {
            ItemDetail.Thumbnail thumb = thumbnails.get(i);
            long vid = thumb.vid;//标识插图类型的vid
            //找出关联的SKU值
            for (SKU.SKUValue value : larges) {
                if (value.id == vid) {
                    smalls.add(value);
                    break;
                }
            }
        }
        //如果没有关联到任何的SKU，则返回全部的SKU。
        if (smalls.size() == 0) {
            smalls = larges;
        }
        return smalls;
    }


    /**
     * The selection runs first, so the isSelected() checks below already reflect this click.
     */
    public void onKindClick(View v) {
        selectKindView(v);
        List<View> kind = null;
        for (ArrayList<View> group : kindRows) {
            if (group.contains(v)) {
                kind = group;
                break;
            }
        }

        // 属性品类必须是SKU的第一个，需要控制参数
        if (skuPanel.syncThumbnails && kind == kindRows.get(0)) {
            // Thumbnail popups apply only to the first kind row and only when syncThumbnails is
            // set. A newly selected value in a row with more than one value shows its thumbnail;
            // otherwise open popups close.
            SKU.SKUValue value = (SKU.SKUValue) v.getTag();
            //获取插图包
            final List<ItemDetail.Thumbnail> thumbnails = skuPanel.item.getThumbnails();
            final int n = thumbnails.size();
            for (int i = 0; i < n; i++) {
                final ItemDetail.Thumbnail thumb = thumbnails.get(i);
                if (thumb.vid == value.id) {
                    // Not removed or selected, show it.
                    if (v.isSelected() && kind.size() > 1) {
                        final int pos = i;
                        // Posted so the popup is shown after the current click handling has
                        // finished.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                showThumbnailPopup(v, pos, thumbnails);
                            }
                        });
                        break;
                    } else {
                        dismissPopups();
                    }
                }
            }
        }
        List<SizeItem> mProductSize = skuPanel.item.mProductSize;
        if (mProductSize != null && mProductSize.size() > 0) {
            SKU.SKUValue value = (SKU.SKUValue) v.getTag();
            for (SizeItem item : mProductSize) {
                // Each size entry matching the clicked value opens the size popup when the button
                // ends up selected, provided the item has a size-chart URL; otherwise the popups
                // close.
                if (value.id == Long.valueOf(item.mVid)) {
                    if (v.isSelected() && kind.size() > 0) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (skuPanel.item.mProductSizeUrl != null) {
                                    showSizePopup(v, item);
                                }
                            }
                        });

                    } else {
                        dismissPopups();
                    }
                }
            }
        }

    }

    public void showThumbnailPopup(View v, final int pos, final List<ItemDetail.Thumbnail> thumbs) {
        LayoutInflater inf = LayoutInflater.from(skuPanel.activity);
        View contentView = inf.inflate(R.layout.pdt_dialog_sku, null);

        //调整尺寸
        int w = DisplayUtils.dpToPx(skuPanel.activity, 90);
        int h = DisplayUtils.dpToPx(skuPanel.activity, 95);

        infoPopup = new PopupWindow(contentView, w, h);
        infoPopup.setFocusable(false); // 设置PopupWindow不获取焦点
        infoPopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触
        infoPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        final int device_w = v.getWidth();
        int center_position = 0;
        // Centres the 90x95 dp popup on the button and then shifts it right by 5 dp. Both branches
        // give the same offset; for example, a 60 px button at x=100 with a 90 px popup gives 100
        // - 15 = 85 px plus 5 dp.
        if (device_w <= w) {
            center_position = location[0] - (infoPopup.getWidth() - v.getWidth()) / 2 + DisplayUtils.dpToPx(skuPanel.activity, 5);
        } else {
            center_position = location[0] + (v.getWidth() - infoPopup.getWidth()) / 2 + DisplayUtils.dpToPx(skuPanel.activity, 5);
        }

        // 显示于目标View的上方居中,需要负值
        PopupUtils.showPopupWindow(skuPanel.activity, infoPopup, v, 0, center_position, (location[1] - infoPopup.getHeight()) - getScreenTop(v));
        // Tapping the popup opens the image viewer at this thumbnail's index with every thumbnail
        // URL, each given the "!640x640.jpg" suffix.
        final ArrayList<String> imageIds = new ArrayList<String>(thumbs.size());
        for (ItemDetail.Thumbnail t : thumbs) {
            imageIds.add(t.url + "!640x640.jpg");
        }

        ImageView imageView = (ImageView) contentView.findViewById(R.id.sku_img);
        RelativeLayout windows = (RelativeLayout) contentView.findViewById(R.id.popup_window);
        windows.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(skuPanel.activity, DisplayImageActivity.class);
                intent.putExtra("index", pos);
                intent.putStringArrayListExtra("images", imageIds);
                WebViewLauncher.startActivity(skuPanel.activity, intent);
            }
        });
        // 点击关闭按钮关闭弹窗
        ImageView img_close = (ImageView) contentView.findViewById(R.id.sku_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopups();

            }
        });
        ImageLoader.with(skuPanel.activity).load(thumbs.get(pos).url).asBitmap().into(imageView);

        // 显示4s
        handler.removeMessages(1004);
        // Any earlier auto-close is cancelled first, so the popup closes 4 s after the latest
        // show.
        handler.sendEmptyMessageDelayed(1004, 4000);

    }


    /**
     * 显示尺码弹窗
     */
    public void showSizePopup(View v, SizeItem item) {
        // Closes any open popup before building this one.
        dismissPopups();
        LayoutInflater inf = LayoutInflater.from(skuPanel.activity);
        View sizeView = inf.inflate(R.layout.pdt_kind_size, null);
        LinearLayout llSize = (LinearLayout) sizeView.findViewById(R.id.ll_size_panel);
        float textwidth = 0;
        // Width is summed per entry as the wider of the key and value text, plus 8 dp and 1 px.
        // Two entries whose wider texts are 40 and 30 px, with 8 dp = 16 px, give 57 + 47 = 104
        // px.
        for (int i = 0; i < item.mSizes.size(); i++) {
            SizeItem.SizeKV kv = item.mSizes.get(i);
            View view = LayoutInflater.from(skuPanel.activity).inflate(R.layout.pdt_size_item_view, null);
            llSize.addView(view);
            TextView sizeNum = (TextView) view.findViewById(R.id.size_key);
            TextView sizeSpec = (TextView) view.findViewById(R.id.size_value);
            View divider = view.findViewById(R.id.size_line_vertical);
            sizeNum.setText(kv.mKey);
            if (TextUtils.isEmpty(kv.mValue)) {
                sizeSpec.setText("-");
            } else {
                sizeSpec.setText(kv.mValue);
            }
            TextPaint keypaint = sizeNum.getPaint();
            TextPaint valpaint = sizeSpec.getPaint();
            float keytextwidth = keypaint.measureText(kv.mKey);
            float valuetextwidth = valpaint.measureText(sizeSpec.getText().toString());
            if (keytextwidth > valuetextwidth) {
                textwidth = keytextwidth + DisplayUtils.dpToPx(skuPanel.activity, 8) + 1.0F + textwidth;
            } else {
                textwidth = DisplayUtils.dpToPx(skuPanel.activity, 8) + valuetextwidth + 1.0F + textwidth;
            }
            // Only the last entry hides its divider.
            if (i == item.mSizes.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        // 点击关闭按钮关闭弹窗
        ImageView img_close = (ImageView) sizeView.findViewById(R.id.sku_close);
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopups();
            }
        });
        ImageView arrow = (ImageView) sizeView.findViewById(R.id.size_arrow);

        int screenWidth = DisplayUtils.getScreenWidth(skuPanel.activity);
        int width;
        // Content width is capped at two thirds of the screen width.
        if ((int) textwidth < screenWidth * 2 / 3) {
            width = (int) textwidth;
        } else {
            width = screenWidth * 2 / 3;
        }
        int height = DisplayUtils.dpToPx(skuPanel.activity, 44);

        int x;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 目标View的中心位置
        int midaddress = location[0] + v.getWidth() / 2;
        // y is the distance from the button's centre to the right screen edge. The popup centres
        // on the button but is moved to a 12 dp margin from the nearer edge when half its width
        // would cross it. For example, screen 1080, centre 100, width 400 and margin 36 give 200
        // >= 64, so x = 36.
        int y = screenWidth - midaddress;
        int margin = DisplayUtils.dpToPx(skuPanel.activity, 12);
        if (midaddress < y) {
            if ((width / 2) >= (midaddress - (margin))) {
                x = DisplayUtils.dpToPx(skuPanel.activity, 12);
            } else {
                x = midaddress - width / 2;
            }
        } else {
            if (width / 2 >= (y - (margin))) {
                x = screenWidth - width - margin;
            } else {
                x = midaddress - width / 2;
            }
        }
        // The arrow's left margin points it at the button centre, measured from the popup's x and
        // shifted left by 4 dp.
        int arrowx = location[0] - x + v.getWidth() / 2 - DisplayUtils.dpToPx(skuPanel.activity, 4);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        if (linearParams != null) {
            linearParams.leftMargin = arrowx;
        }
        // The popup is 10 dp wider than the measured content and has a fixed height of 44 dp.
        sizePopup = new PopupWindow(sizeView, width + DisplayUtils.dpToPx(skuPanel.activity, 10), height);
        sizePopup.setFocusable(false); // 设置PopupWindow不获取焦点
        sizePopup.setOutsideTouchable(true); // 设置非PopupWindow区域可触
        sizePopup.setBackgroundDrawable(new BitmapDrawable());

        // 显示于目标View的上方居中,需要负值
        PopupUtils.showPopupWindow(skuPanel.activity, sizePopup, v, 0, x, (location[1] - height) - getScreenTop(v));
        // 显示4s
        handler.removeMessages(1004);
        handler.sendEmptyMessageDelayed(1004, 4000);
    }

    /**
     * 获取手机状态栏
     */
    private int getScreenTop(View v) {
        // 获取状态栏高度
        View rootview = v.getRootView();
        // The root view's top on screen is subtracted from the y offsets passed to
        // PopupUtils.showPopupWindow.
        int[] location = new int[2];
        rootview.getLocationOnScreen(location);
        // 2、获取状态栏高度［相对与整个手机屏幕的顶部］
        return location[1];
    }

    /**
     * Only a showing popup is dismissed and its reference dropped; a hidden one keeps its
     * reference.
     */
    final void dismissPopups() {
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
            infoPopup = null;
        }
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    /**
     * A SKU is resolved only when the selection holds one value per row. For example, 2 of 3 kinds
     * chosen clears selectedSku and sends listeners a null price, quantity 8 and a null SKU. The
     * stock listener is called in both cases.
     */
    private void notifySkuChanged(List<SKU.SKUValue> selectedTags) {
        // 当所有的sku属性都选中之后才去计算选中的库存SKU

        if (selectedTags.size() == kindRows.size()) {
            selectedSku = skuPanel.item.mSKU.getSingleStock(selectedTags);
            skuPanel.refreshSkuSummary(null, selectedSku);

        } else {
            selectedSku = null;
            skuPanel.notifySelectionListeners(null, 8, selectedSku);
        }
        // 检查
        skuPanel.stockListener.onStockChanged(selectedSku, allOutOfStock);
    }

    /**
     * The dialog's action clears the item's block interval and retries with the cached options, so
     * the time check in checkAndAdd no longer blocks.
     */
    private void showBlockDialog() {
        new BlockDialog(skuPanel.activity, new Runnable() {

            @Override
            public void run() {
                skuPanel.item.local_block_interval = 0;
                checkAndAdd(skuPanel.cartOptions);
            }
        }).show();
    }

    /**
     * The options are cached before the login check, so the dialogs and the callback can reuse
     * them.
     */
    private void checkAndAdd(CartOptions options) {
        // cache this operation
        skuPanel.cartOptions = options;

        // A true result from checkLogin ends the attempt here.
        if (WebViewLauncher.checkLogin(skuPanel.activity)) {
            return;
        }

        // 首先判断是否已经选择SKU
        if (selectedSku == null) {
            ToastUtil.showShortToast(R.string.no_selected_sku);
            // Scrolls to the first kind that still lacks a choice, using that row's top within the
            // layout.
            for (SkuPanel.KindGroup group : kindGroups) {
                if (group.selected == null) {
                    int top = group.kindView.getTop();
                    scrollView.smoothScrollTo(0, top);
                    break;
                }
            }

        } else {
            long currentTime = TimeUtils.currentTime(0);
            // Adds are blocked while the current time lies strictly between mBeginTime and
            // mBeginTime + local_block_interval. For example, begin 1000, interval 60 and now 1030
            // show the block dialog.
            if (skuPanel.item.local_block_interval > 0
                    && currentTime > skuPanel.item.mBeginTime
                    && currentTime < skuPanel.item.mBeginTime
                    + skuPanel.item.local_block_interval) {
                //处于限制时间内，弹出提示框
                showBlockDialog();
            } else if (skuPanel.item.donotdAddToCart) {
                //如果不需要加入购物车，直接完成
                if (skuPanel.cartListener != null) {
                    skuPanel.cartListener.onCartAdded(selectedSku.skuId, skuPanel.cartOptions.quantity);
                }
            } else {
                sendAddCartRequest(options);
            }

        }

    }

    private void sendAddCartRequest(CartOptions options) {
        // A new request is built only when none exists or the last one finished, so a click while
        // one is pending does nothing.
        if (cartRequest == null || cartRequest.isFinish()) {
            cartRequest = new AddProductCartRequest();
            cartRequest.setSkuId(selectedSku.skuId);
            if (options.payNow) {
                //是否立即购买
                cartRequest.payDirect();
                cartRequest.setPayDirectType(11);
            }

            // Presell replaces the pay type set above with 8 and always sends a group code. The
            // code is "1" unless paying now; then it comes from the model's pintuanToken inside
            // PdtDetailActivity, or from the item's non-empty groupCode elsewhere.
            if (options.presell) {
                // 对预售商品立即购买的支付类型改写
                cartRequest.setPayDirectType(8);

                String groupCode = "1";
                if (options.payNow) {
                    if (skuPanel.activity instanceof PdtDetailActivity) {
                        groupCode = ((PdtDetailActivity) skuPanel.activity).detailModel.pintuanToken;
                    } else {
                        if (!TextUtils.isEmpty(skuPanel.item.groupCode)) {
                            groupCode = skuPanel.item.groupCode;
                        }
                    }
                }
                cartRequest.setGroupCode(groupCode);
            }

            cartRequest.setIid(skuPanel.item.mId);
            cartRequest.setRetryTime(ProductViewTracker.getCount());
            // addToCart is sent as the shipping-check flag; the failure dialog's continue button
            // sets it to false before it retries.
            cartRequest.setCheckShipping(options.addToCart);
            //设置加购物车的数量
            cartRequest.setNum(options.quantity);
            cartRequest.setPurchaseType(options.type);
            if (skuPanel.item.mCanPreAddCart) {
                //如果可以加入预购商品
                cartRequest.setCartAddTag("pre");
            }
            cartRequest.setRequestListener(cartCallback);
            ApiBlockManager.sendRequest(cartRequest);
            if (skuPanel.activity instanceof PdtDetailActivity) {
                //显示加载框
                ((PdtDetailActivity) skuPanel.activity).showLoadingDialog(R.string.loading_message_process, true);
            }
        }
    }


    /**
     * 立即购买
     */
    public void goToPay(String cartId) {
        if (CollectionUtils.isEmpty(skuPanel.activity) && CollectionUtils.isEmpty(skuPanel.cartOptions)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("cart_ids", cartId);
        bundle.putBoolean("pay_direct", true);
        // Quantity is sent as a string, with 0 or a negative value replaced by 1.
        bundle.putString("nums", String.valueOf(skuPanel.cartOptions.quantity > 0 ? skuPanel.cartOptions.quantity : 1));
        String groupCode = "1";
        // Inside PdtDetailActivity an empty pintuanToken falls back to "1"; elsewhere the item's
        // groupCode is used when it is not empty.
        if (skuPanel.activity instanceof PdtDetailActivity) {
            groupCode = ((PdtDetailActivity) skuPanel.activity).detailModel.pintuanToken;
            if (TextUtils.isEmpty(groupCode)) {
                groupCode = "1";
            }
        } else {
            if (!TextUtils.isEmpty(skuPanel.item.groupCode)) {
                groupCode = skuPanel.item.groupCode;
            }
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Pay type 11 and the group code are serialised to JSON and sent as pay_params.
        params.put("payDirectType", 11);
        params.put("groupCode", groupCode);
        String payParams = GsonUtil.toJson4(params);
        bundle.putString("pay_params", payParams);
        //处理虚拟购买
        if (skuPanel.cartOptions.virtualPurchase) {
            bundle.putInt("virtual_purchase_type", 1);
        }

        String url = "minebex://bb/trade/pay";
        HBRouter.open(skuPanel.activity, url, bundle);
        // The tracking event records num as "1" whatever quantity was sent.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("cartId", cartId);
        eventMap.put("num", "1");
        eventMap.put("pay_direct", true);
        Analytics.getTracker().trackEvent("pre_treat", eventMap);
    }

    //加入购物车失败的处理
    private void showAddFailedDialog(AddCartResult result) {
        // Shown for a shipping_deny failure. "继续添加" resends through checkAndAdd with addToCart set
        // to false, while the other two buttons only close the dialog.
        final Dialog dialog = new Dialog(skuPanel.activity, R.style.dialog_dim);
        LayoutInflater inf = LayoutInflater.from(skuPanel.activity);
        View itemView = inf.inflate(R.layout.pdt_dialog_addfailed_view, null);
        ImageView ivCancel = (ImageView) itemView.findViewById(R.id.iv_cancel);
        TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_failed_title);
        TextView tvFailed = (TextView) itemView.findViewById(R.id.tv_failed_message);
        TextView tvPostion = (TextView) itemView.findViewById(R.id.tv_change_position);
        TextView tvContinue = (TextView) itemView.findViewById(R.id.tv_back_cart);
        TextView tvGoh5 = (TextView) itemView.findViewById(R.id.tv_goh5);
        tvTitle.setText("添加购物车失败");
        tvFailed.setText(result.message);
        tvGoh5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvContinue.setText("继续添加");
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                skuPanel.cartOptions.addToCart = false;
                checkAndAdd(skuPanel.cartOptions);
            }
        });
        tvPostion.setText("再看看");
        tvPostion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(itemView);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Re-publishes the cached selection, or an empty one before any choice, so listeners get fresh
     * state after each run and selectedSku is recomputed from the current item.
     */
    private void reapplySelection() {
        if (selectedKinds != null) {
            notifySkuChanged(selectedKinds);
        } else {
            notifySkuChanged(new ArrayList<SKU.SKUValue>());
        }
    }
}
