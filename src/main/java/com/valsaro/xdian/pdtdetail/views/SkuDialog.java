/*
 * Bottom sheet for choosing a product SKU, a quantity and a purchase action. The constructor
 * inflates the layout and builds the thumbnail URL and title lists. SkuViewHolder then wires the
 * views and a SkuPanel whose listeners push stock, price, thumbnail and summary changes back into
 * the header and buttons. showWithMode resets the per-show state and either shows the sheet or
 * submits directly. submitAction writes quantity and purchase flags into the panel's
 * cartOptionsChain, and cart results reach the SkuCallback. dismiss reports a manual close to that
 * callback unless dismissSilently was used, and it clears entrance.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.common.analyse.Analytics;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.SkuPanel;
import com.valsaro.xdian.pdtdetail.activity.DisplayImageActivity;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.xdian.pdtdetail.model.SKU;
import com.valsaro.xdian.pdtdetail.sku.SkuCallbacks;
import com.valsaro.xdian.pdtdetail.widgets.VarargsInvoker;
import com.valsaro.xdian.pdtdetail.widgets.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuDialog extends Dialog {
    /**
     * Copied into CartOptions.type on every submit.
     */
    private int selectedType;
    private ArrayList<String> thumbnailUrls;// 商品图片
    private ArrayList<String> thumbnailTitles;
    public ItemDetail itemDetail; // 商品的基本信息
    private long itemId = 0;
    private int imageIndex;// 当前显示商品的下标

    /**
     * Reset to -1 on every showWithMode. Values 1 and 2 make submitAction set payNow and presell,
     * and make the selection listener update the price only during the buy-now flow; any other
     * value takes the default path.
     */
    private int purchaseMode = -1;

    /**
     * Reset to false on each show. In mode 1 it turns payNow back off at submit, and in modes 1
     * and 2 it is what lets price updates through.
     */
    private boolean buyNowFlow;
    /**
     * Passed on as CartOptions.virtualPurchase at submit.
     */
    private boolean needConfirm = false;

    // 记录商品选择器的入口
    private String entrance = "";
    /**
     * Caller-supplied origin of the show. It is sent with the confirm-click analytics event,
     * values 0 and 1 allow the single-SKU direct submit, and 1 forces payNow without presell when
     * purchaseMode is neither 1 nor 2.
     */
    private int source;
    /**
     * Kept across shows until replaced. It receives onSkuChosen after a cart add, and onError for
     * a failed add or a user close.
     */
    private SkuCallbacks.SkuCallback callback;

    private final SkuViewHolder viewHolder;
    private final Activity activity;
    private final SkuPanel.SummaryListener onSelectListener;

    /**
     * True except during a dismissSilently call, which clears it for exactly one dismiss; dismiss
     * sets it back afterwards.
     */
    private boolean dismissedByUser = true;

    /**
     * Returns the strip left above the sheet, which the constructor subtracts from screen height.
     * In landscape (height below width) it is 20% of the height, so a 1080px-tall screen gives
     * 216px; in portrait it is dip2px(173).
     */
    private int getDialogHeight(Context context) {
        int height;
        double ratio = 0.2;
        if (DisplayUtils.getScreenHeight(context) < DisplayUtils.getScreenWidth(context)) {
            height = (int) (DisplayUtils.getScreenHeight(context) * ratio);
        } else {
            height = DisplayUtils.dip2px(context, 173);
        }
        return height;
    }

    public SkuDialog(Activity activity, long itemId,
                     SkuPanel.SummaryListener listener, ItemDetail itemDetail) {
        super(activity, R.style.dialog_dim);
        this.activity = activity;
        onSelectListener = listener;
        // itemDetail and itemId are stored before buildThumbnailLists and SkuViewHolder run, since
        // both read them; the no-title feature is requested before setContentView, as Android
        // requires.
        this.itemDetail = itemDetail;
        this.itemId = itemId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.pdtdetail_sku_dialog, null);
        buildThumbnailLists();
        viewHolder = new SkuViewHolder(dialogView);
        setContentView(dialogView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(activity), DisplayUtils.getScreenHeight(activity) - getDialogHeight(activity)));
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void updateDetail(ItemDetail detail) {
        // Unlike updateItem, this goes through the panel's refreshSkuSummary rather than update.
        viewHolder.skuView.refreshSkuSummary(detail, null);
    }

    /**
     * 弹出sku选择窗口，带有回调
     */
    public void showWithCallback(boolean clickSkuFromEarnmore, int source, SkuCallbacks.SkuCallback callback) {
        // The callback stays set for later shows too; the empty entrance keeps the custom buy and
        // cart buttons hidden.
        this.callback = callback;
        showWithMode(clickSkuFromEarnmore, source, "");
    }

    /**
     * 执行sku弹窗，并执行入口参数
     */
    public void showWithMode(boolean clickSkuFromEarnmore, int source, String aEntrance) {
        // Per-show state is reset first so that flags from an earlier show cannot carry into this
        // one's price handling or submit.
        this.source = source;
        purchaseMode = -1;
        buyNowFlow = false;
        entrance = aEntrance;
        viewHolder.skuView.update(null, itemDetail);
        // When mLimitNum is 0, any quantity of 1 or more counts as over the limit, so the quantity
        // goes back to 1 on every show.
        if (viewHolder.isOverLimit()) {
            viewHolder.resetQuantity();
        }
        // This path needs the entry flag set, every SKU kind having one choice, and stock
        // available. Sources 0 and 1 then submit at once through the confirm listener without
        // showing the sheet, so the outcome arrives only through the callback; other sources still
        // show it.
        if (clickSkuFromEarnmore && itemDetail.mSKU.allKindsHasOneSKU()
                && viewHolder.skuView.stockChecker.isAvailable()) {
            // 只有单个sku时直接提交，不弹窗
            switch (source) {
                case 0:
                    viewHolder.okClickListener.onClick(null);
                    break;
                case 1:
                    viewHolder.okClickListener.onClick(null);
                    break;
                default:
                    show();
                    break;
            }
        } else {
            show();
        }
    }

    public void updateItem(ItemDetail detail) {
        viewHolder.skuView.update(null, detail);
    }

    public void clearSelection() {
        viewHolder.skuView.update(null, null);
    }

    @Override
    public void dismiss() {
        // The manual-close error is sent only after the window is dismissed and only for user
        // closes; the flag is then reset so the next dismiss counts as a user one again.
        super.dismiss();
        if (dismissedByUser && callback != null) {
            callback.onError("手动关闭");
        }
        dismissedByUser = true;

        // The panel's refresh task runs on every close, and entrance is cleared so the next show
        // decides its buttons afresh.
        viewHolder.skuView.refreshTask.run();
        entrance = "";
    }

    public void dismissSilently() {
        // Used after a successful cart add so that the callback gets onSkuChosen without an extra
        // onError.
        dismissedByUser = false;
        dismiss();
    }

    public void addOptions(List<SkuPanel.SelectionListener> extraOptionListeners) {
        // A null list is ignored; each listener is added to the panel alongside the dialog's own
        // selection listener.
        if (extraOptionListeners != null) {
            for (SkuPanel.SelectionListener optionListener : extraOptionListeners) {
                viewHolder.skuView.addSelectionListener(optionListener);
            }
        }
    }


    private void buildThumbnailLists() {
        // Old lists are emptied and then replaced by new ones, so when any guard below returns
        // early both lists are empty and the same length.
        if (thumbnailUrls != null) {
            thumbnailUrls.clear();
        }
        if (thumbnailTitles != null) {
            thumbnailTitles.clear();
        }
        thumbnailUrls = new ArrayList<>();
        thumbnailTitles = new ArrayList<>();
        if (itemDetail == null || itemDetail.getThumbnails() == null
                || itemDetail.mSKU == null || itemDetail.mSKU.getKinds() == null
                || itemDetail.mSKU.getKinds().size() == 0) {
            return;
        }

        // 从sku生成的key value
        Map<String, String> kvs = itemDetail.mSKU.mRawKV;
        if (kvs == null || kvs.size() == 0) {
            return;
        }

        List<ItemDetail.Thumbnail> thumbnails = itemDetail.getThumbnails();
        // Each thumbnail adds one URL and one title at the same index so the viewer can pair them.
        // The title is the raw SKU value under "v" plus the thumbnail's vid (vid 12 looks up key
        // v12), or an empty string when there is none.
        for (int i = 0; i < thumbnails.size(); i++) {
            String displayKey = kvs.get("v" + thumbnails.get(i).vid);
            if (!TextUtils.isEmpty(displayKey)) {
                thumbnailTitles.add(displayKey);
            } else {
                thumbnailTitles.add("");
            }
            thumbnailUrls.add(thumbnails.get(i).url);
        }
    }

    /**
     * Prices are integers passed to priceToString with divisor 100. The upper bound is appended
     * after a dash only when it exceeds the lower bound, so a range like [1990, 1990] prints a
     * single price.
     */
    private static CharSequence formatPriceRange(int[] priceRange) {
        StringBuilder sb = new StringBuilder();
        sb.append("¥").append(DisplayUtils.priceToString(priceRange[0], 100));
        if (priceRange[1] > priceRange[0]) {
            sb.append("-").append(DisplayUtils.priceToString(priceRange[1], 100));
        }
        return sb;
    }

    private static CharSequence formatPrice(int price) {
        return "¥" + DisplayUtils.priceToString(price, 100);
    }

    /**
     * Owns the sheet's view references and the chosen quantity. Its constructor must create
     * skuView before attaching listeners and before the quantity setup at the end, since
     * applyQuantity reads skuView's stock.
     */
    private class SkuViewHolder {
        private final LinearLayout container;
        private final TextView priceText;
        private final View earnCashContainer;
        private final TextView earnCashPrefixText;
        private final TextView earnCashBasePriceText;
        private final TextView stockText;

        private final ImageView image;
        private final TextView skuText;

        private SkuPanel skuView;

        // 下单
        private View sellOutView;
        private View normalButtons;
        private View customButtons;
        private View okButton;
        private View.OnClickListener okClickListener;
        private TextView earnCashPriceBuy;     // 购买价（赚钱价）
        private TextView earnCashPriceCart;    // 购物车价（赚钱价）

        private TextView quantityText;
        private final View minusButton;
        private int quantity;

        private SkuViewHolder(View root){
            root.findViewById(R.id.ll_sku_window_header);
            image = (ImageView) root.findViewById(R.id.iv_seller_img);
            skuText = (TextView) root.findViewById(R.id.tv_sku);
            stockText = (TextView) root.findViewById(R.id.tv_stock);
            priceText = (TextView) root.findViewById(R.id.price);
            earnCashContainer = root.findViewById(R.id.earncash_container);
            earnCashPrefixText = (TextView) root.findViewById(R.id.earncash_prefix);
            earnCashBasePriceText = (TextView) root.findViewById(R.id.earncash_base_price);

            container = (LinearLayout) root
                .findViewById(R.id.ll_container);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the image viewer at imageIndex with the URL and title lists built
                    // earlier. On Lollipop and above the header image is the shared element of a
                    // scene transition; on older versions WebViewLauncher starts the activity.
                    Intent i = new Intent(activity,
                            DisplayImageActivity.class);
                    i.putExtra("index", imageIndex);
                    i.putStringArrayListExtra("images", thumbnailUrls);
                    i.putStringArrayListExtra("title", thumbnailTitles);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        v.setTransitionName("pdtdetail_transition");
                        i.putExtra("args_transition_item", "pdtdetail_transition");
                        activity.startActivity(i, ActivityOptionsCompat
                            .makeSceneTransitionAnimation(activity, v, "pdtdetail_transition")
                            .toBundle());
                    } else {
                        WebViewLauncher.startActivity(activity, i);
                    }
                }
            });

            okButton = root.findViewById(R.id.btn_ok);
            //当弹出窗口pdtdetailSku取自pdtdetail页面时，把统计计入pdtdetail上面
            okClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof PdtDetailActivity){
                        Map<String, Object> args = new HashMap<>();
                        args.put("router", "bb/base/product");
                        args.put("e_name", "商品详情页_sku选择_确定_点击");
                        args.put("source", source);
                        args.put("item_id", itemDetail.mId);
                        Analytics.getTracker().track("event_click", args);
                    }
                    Analytics.getInstance().flush();
                    submitAction("ok");
                }
            };
            okButton.setOnClickListener(okClickListener);
            ViewBindHelper.setViewTag(okButton,"sku选择器确定");

            View closeButton = root.findViewById(R.id.iv_close_pop);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ViewBindHelper.setViewTag(closeButton,"sku选择器关闭");

            if (itemDetail != null
                && itemDetail.getThumbnails().size() > 0) {
                // The header starts on the first thumbnail; later thumbnail selections replace it.
                loadImage(itemDetail.getThumbnails().get(0).url);
            }

            ScrollView sv = (ScrollView) root
                .findViewById(R.id.sku_scroll_container);
            skuView = new SkuPanel(container, activity, sv, itemId, false);

            sellOutView = root.findViewById(R.id.sell_out);
            normalButtons = root.findViewById(R.id.normal_btn_container);
            customButtons = root.findViewById(R.id.custom_btn_container);
            View buyNowButton = root.findViewById(R.id.buy_now);
            /* 涨钱价相关 */
            earnCashPriceBuy = (TextView) buyNowButton.findViewById(R.id.earncash_price);
            buyNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAction("buy_now");
                }
            });
            View addCartButton = root.findViewById(R.id.add_cart);
            /* 涨钱价相关 */
            earnCashPriceCart = (TextView) addCartButton.findViewById(R.id.earncash_price);
            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAction("add_cart");
                }
            });

            skuView.stockListener = new SkuPanel.StockListener() {
                @Override
                public void onStockChanged(SKU.SKUStock stock, boolean soldOut) {
                    // Only stock from 1 to 9 gets a note: 1 to 3 shows 不足3件 and 4 to 9 shows 即将抢光,
                    // so stock 5 yields （即将抢光）. A missing, zero or larger stock hides the text.
                    // The buttons are refreshed on every change.
                    String text = null;
                    if (stock != null && stock.stock > 0 && stock.stock < 10) {
                        if (stock.stock <= 3) {
                            text = "不足3件";
                        } else {
                            text = "即将抢光";
                        }
                    }
                    if (text == null) {
                        stockText.setVisibility(View.GONE);
                    } else {
                        stockText.setVisibility(View.VISIBLE);
                        stockText.setText("（" + text + "）");
                    }
                    updateButtons(stock, soldOut);
                }
            };

            skuView.addSelectionListener(new SkuPanel.SelectionListener() {
                @Override
                public void onSelectionChanged(CharSequence summary, int id, SKU.SKUStock stock) {
                    // The price is made visible on any change. In modes 1 and 2 the text is
                    // rewritten only during the buy-now flow; otherwise every selection rewrites
                    // it.
                    SkuViewHolder.this.priceText.setVisibility(View.VISIBLE);
                    if (itemDetail != null) {
                        if (purchaseMode == 1 || purchaseMode == 2) {
                            SkuViewHolder.this.priceText.setVisibility(View.VISIBLE);
                            if (buyNowFlow) {
                                updatePrice(stock);
                            }
                        } else {
                            updatePrice(stock);
                        }
                    }
                }

                private void updatePrice(SKU.SKUStock stock) {
                    // With no SKU stock picked, the header shows the whole price range. priceRange
                    // stays null when a stock is picked, and updateEarnCash reads it only when
                    // stock is null.
                    int[] priceRange = null;
                    if (stock == null) {
                        priceRange = SKU.SKUInfo.calcStockPriceRange(itemDetail.mSKU);
                        priceText.setText(formatPriceRange(priceRange));
                    } else {
                        priceText.setText(formatPrice(stock.price));
                    }
                    updateEarnCash(stock, priceRange);
                }

                private void updateEarnCash(SKU.SKUStock stock, int[] priceRange) {
                    // Earn-cash views are hidden for a non-earn-cash item, for a price range whose
                    // ends differ, when no minimum-price stock exists, or when earnCash is 0 or
                    // below. Otherwise the prefix and amount go to the header and, joined, to both
                    // action buttons. A single-price range uses the minimum-price stock.
                    if (!itemDetail.mIsEarnCashItem) {
                        setEarnCashVisibility(View.GONE);
                        return;

                    } else {
                        if (stock == null) {
                            if (priceRange[1] > priceRange[0]) {
                                // 价格区间不唯一时
                                setEarnCashVisibility(View.GONE);
                                return;
                            }
                            stock = itemDetail.mSKU.getMinPriceStock();
                        }

                        if (stock == null) {
                            setEarnCashVisibility(View.GONE);
                        } else if (stock.earnCash <= 0) {
                            setEarnCashVisibility(View.GONE);
                        } else {
                            setEarnCashVisibility(View.VISIBLE);

                            String earnCashStr = DisplayUtils.priceToString(stock.earnCash, 100);
                            earnCashPrefixText.setText(itemDetail.mEarnCashPrefix);
                            earnCashBasePriceText.setText(earnCashStr);
                            earnCashPriceBuy.setText(String.format("%s%s", itemDetail.mEarnCashPrefix, earnCashStr));
                            earnCashPriceCart.setText(String.format("%s%s", itemDetail.mEarnCashPrefix, earnCashStr));
                        }
                    }
                }

                private void setEarnCashVisibility(int visibility) {
                    // The header block and both button labels are always toggled together.
                    earnCashContainer.setVisibility(visibility);
                    earnCashPriceBuy.setVisibility(visibility);
                    earnCashPriceCart.setVisibility(visibility);
                }
            });

            skuView.thumbnailListener = new SkuPanel.ThumbnailListener() {
                @Override
                public void onThumbnailSelected(String url, int index) {
                    // The index is kept so that tapping the header opens the viewer at the image
                    // now shown.
                    imageIndex = index;
                    loadImage(url);
                }
            };

            skuView.summaryListener = new SkuPanel.SummaryListener() {
                @Override
                public void onSummaryChanged(String content, long itemId) {
                    // The summary text is shown in the header and forwarded to the listener given
                    // to the constructor.
                    skuText.setText(content);
                    if (onSelectListener != null) {
                        onSelectListener.onSummaryChanged(content, itemId);
                    }
                }
            };

            skuView.cartListener = new SkuPanel.CartListener() {
                @Override
                public void onCartAdded(long cartId, int count) {
                    // Closed silently first so that the callback gets only onSkuChosen, not the
                    // manual-close error.
                    dismissSilently();

                    if (callback != null) {
                        callback.onSkuChosen(cartId, count);
                    }
                }

                @Override
                public void onCartFailed(String reason) {
                    if (callback != null) {
                        callback.onError(reason);
                    }
                }
            };

            quantityText = (TextView) root.findViewById(R.id.tv_num);
            minusButton = root.findViewById(R.id.tv_num_minus);
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeQuantity(-1);
                }
            });
            View plusButton = root.findViewById(R.id.tv_num_plus);
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeQuantity(+1);
                }
            });

            if (itemDetail != null) {
                // An addCartNum of 0 or 1 starts the count at 1; a larger value is taken as the
                // start and checked by applyQuantity without toasts.
                if (itemDetail.addCartNum == 0
                    || itemDetail.addCartNum == 1) {
                    resetQuantity();
                } else {
                    quantity = itemDetail.addCartNum;
                    applyQuantity(0, false);
                }
            }
        }

        private void updateButtons(SKU.SKUStock stock, boolean soldOut) {
            // Normal buttons are restored as the default each time. A null stock counts as enough;
            // sold out or stock 0 shows the sell-out view instead of the confirm button.
            customButtons.setVisibility(View.GONE);
            normalButtons.setVisibility(View.VISIBLE);
            boolean stockIsEnough = stock == null || stock.stock > 0;
            if (!soldOut && stockIsEnough) {
                sellOutView.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                // Only a show entered with this entrance inside PdtDetailActivity can swap in the
                // custom buy and cart pair. That also needs the page's foot bar to hold both an
                // add-cart type and a buy type; an empty list returns with the normal buttons.
                if ("PdtDetailActivitySKUClick".equals(entrance)
                    && activity instanceof PdtDetailActivity) {
                    List<PdtDetailFootBarArea.FootBarBtnInfo> btnInfos = ((PdtDetailActivity) activity)
                        .getBottomModule().getButtonInfos();
                    if (CollectionUtils.isEmpty(btnInfos)) {
                        return;
                    }
                    boolean containsBuyandaddcart = false;
                    boolean addcart = false;
                    boolean buy = false;
                    for (PdtDetailFootBarArea.FootBarBtnInfo footBarBtnInfo : btnInfos) {
                        // 包含"加入购物车"和"立即购买"
                        if ("add_cart".equals(footBarBtnInfo.type)
                           || "add_cart_earncash".equals(footBarBtnInfo.type)) {
                            addcart = true;
                        }
                        if ("buy_immediately".equals(footBarBtnInfo.type)
                            || "buy_immediately_earncash".equals(footBarBtnInfo.type)) {
                            buy = true;
                        }
                        if (addcart && buy) {
                            containsBuyandaddcart = true;
                            break;
                        }
                    }

                    if (containsBuyandaddcart) {
                        customButtons.setVisibility(View.VISIBLE);
                        normalButtons.setVisibility(View.GONE);
                    }
                }
            } else {
                sellOutView.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
            }
        }

        private void submitAction(String action) {
            // Fills the panel's CartOptions through its cartOptionsChain. The purchase mode sets
            // payNow and presell first, then the button action overrides payNow, while "ok" keeps
            // what the mode set. Mode 1 in the buy-now flow with "ok" ends with payNow false and
            // presell true; "buy_now" would set payNow true.
            skuView.cartOptionsChain.invoke(new VarargsInvoker() {
                @Override
                public Object[] invoke(Object... args) {
                    SkuPanel.CartOptions cartOptions = (SkuPanel.CartOptions) args[0];
                    cartOptions.quantity = quantity;
                    if (purchaseMode == 1) {
                        cartOptions.payNow = true;
                        cartOptions.presell = true;
                        if (buyNowFlow) {
                            cartOptions.payNow = false;
                        }
                    } else if (purchaseMode == 2) {
                        cartOptions.payNow = true;
                        cartOptions.presell = false;
                    } else {
                        if (source == 1) {
                            cartOptions.payNow = true;
                            cartOptions.presell = false;
                        }
                    }
                    if ("buy_now".equals(action)) {
                        cartOptions.payNow = true;
                    } else if ("add_cart".equals(action)) {
                        cartOptions.payNow = false;
                    }
                    cartOptions.type = selectedType;
                    cartOptions.virtualPurchase = needConfirm;

                    return args;
                }
            });
        }

        public boolean isOverLimit() {
            // A limit of 0 or below makes any quantity of 1 or more count as over the limit.
            return quantity > getLimit();
        }

        public void resetQuantity() {
            // changeQuantity(0) always passes the availability gate and refreshes the count text
            // and the minus-button background.
            quantity = 1;
            changeQuantity(0);
        }

        private int getLimit() {
            return itemDetail.mLimitNum;
        }

        private void changeQuantity(int modifier) {
            applyQuantity(modifier, true);
        }

        private void applyQuantity(int modifier, boolean showToast) {

            // The body runs when no toast is wanted, when the panel reports the selection
            // available, or when the step is 0; otherwise it only asks the user to pick a style.
            // The stored result is never below 1.
            if (!showToast || skuView.stockChecker.isAvailable() || modifier == 0) {
                int limit = getLimit();
                // Stock of the selected SKU takes precedence over the purchase limit. When the
                // desired count exceeds stock, a decrease drops to the stock level and an increase
                // keeps the current count, each with a toast; a step of 0 keeps the desired count
                // as it is.
                int desired = quantity + modifier;
                if (desired < 1) {
                    desired = 1;
                }
                // 当库存小于当前购买数量时
                if (skuView.fetchSku() != null && desired > skuView.fetchSku().stock) {
                    // 当前为减少数量操作，减到最大可购买数量
                    if (modifier < 0) {
                        if (modifier != 0) {
                            desired = skuView.fetchSku().stock;
                            ToastUtil.showShortToast("库存不足，请挑选其他款式~");
                        } else {
                            desired = quantity;
                            if (modifier != 0) {
                                ToastUtil.showShortToast("库存不足，请挑选其他款式~");
                            }
                        }
                        // 当前为增加数量操作，数量不变
                    } else if (modifier != 0) {
                        desired = quantity;
                        ToastUtil.showShortToast("该尺码库存不足了");
                    }
                } else {
                    // The limit applies only when positive. With quantity 3, limit 3 and a plus
                    // tap, desired 4 is rejected, 3 stays and a toast names the limit.
                    if (limit > 0 && desired > limit) {
                        desired = quantity;
                        if (modifier != 0) {
                            ToastUtil.showShortToast(String.format("单件商品最多只能购买%d件", limit));
                        }
                    }
                }
                // The floor of 1 also covers a stock level of 0 from the decrease branch; the
                // minus button gets a different background when the count is 1.
                quantity = desired < 1 ? 1 : desired;
                if (quantity != 1) {
                    minusButton.setBackgroundColor(0x102A323D);
                } else {
                    minusButton.setBackgroundColor(0x082A323D);
                }
                quantityText.setText(Integer.toString(quantity));
            } else {
                ToastUtil.showShortToast("请选择商品款式");
            }
        }

        private void loadImage(String url) {
            // The header image is center-cropped and shows the default placeholder while loading.
            ImageLoader.with(activity).load(url).centerCrop().defaultPlaceholder().into(image);
        }
    }
}
