/*
 * Loads the share template for one item and feeds it into the share flow inherited from
 * ShareHelper, adding a custom top view with the dialog title, description and tip. Every show
 * method ends in loadShareInfo. That method shows loading, finishes any unfinished earlier request
 * and sends a new one. On success it applies the info and calls prepareShare; on failure it hides
 * loading. Optional callbacks are kept per item id and receive the info on success, or null on
 * failure or error. createShareTopView reads shareParams, set by the latest load, and shareInfo,
 * set by applyShareInfo.
 */
package com.valsaro.xdian.xsdk.share;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.HtmlUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.base.ShareHelper;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.util.PriceUtils;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

import java.util.HashMap;

public class ShareDialogPresenter extends ShareHelper {

    private BxGetShareInfoRequest shareRequest;

    private ShareParams shareParams;

    /**
     * Keyed by item id, so a later call for the same item id replaces that item's earlier
     * callback.
     */
    private HashMap<String, ShareInfoCallback> pendingCallbacks = new HashMap<>();

    /**
     * Set in applyShareInfo and read by createShareTopView for the product_proxy flag.
     */
    private BxShareInfo shareInfo;

    public ShareDialogPresenter(Context context) {
        super(context);
    }

    public void show(ShareParams shareParams) {
        // An empty scene id is still sent as scene_id, because setSceneId puts it without
        // checking.
        showForScene(shareParams, "");
    }

    public void showWithCallback(ShareParams shareParams, ShareInfoCallback callback) {
        showForSceneWithCallback(shareParams, "", callback);
    }

    public void showForScene(ShareParams shareParams, String sceneId) {
        showForSceneWithCallback(shareParams, sceneId, null);
    }

    public void showForSceneWithCallback(ShareParams shareParams, String sceneId, ShareInfoCallback callback) {
        loadShareInfo(shareParams, sceneId, callback);
    }

    @Override
    public void applyShareInfo(BxShareInfo shareInfo) {
        super.applyShareInfo(shareInfo);
        // Stored after the base class has applied it, so createShareTopView can read
        // mProductProxy.
        this.shareInfo = shareInfo;
    }

    @Override
    protected View createShareTopView() {
        View view = LayoutInflater.from(context).inflate(R.layout.xsdk_share_top_view, null);

        TextView title = (TextView) view.findViewById(R.id.tv_share_title);

        TextView desc = (TextView) view.findViewById(R.id.tv_share_desc);

        // Title cases: an empty title is hidden; a title without a trailing @@cashback@@ is shown
        // as HTML; a title with the marker shows only when a cashback amount is known and is
        // hidden otherwise.
        if (TextUtils.isEmpty(shareModel.mDialogTitle)) {
            title.setVisibility(View.GONE);
        } else if (!shareModel.mDialogTitle.endsWith("@@cashback@@")) {
            title.setVisibility(View.VISIBLE);
            TextViewUtils.setHtmlText(title, shareModel.mDialogTitle);
        } else if (shareParams != null && shareParams.cashbackAmount != null) {
            title.setVisibility(View.VISIBLE);
            CharSequence cashback = PriceUtils.buildPriceSpan("¥", shareParams.cashbackAmount.intValue(), 21, 26);

            // Example: "Earn @@cashback@@" becomes the HTML "Earn " followed by the price span
            // built from cashbackAmount, in bold and in the main colour. replaceAll removes every
            // marker, not only the trailing one.
            String html = TextViewUtils.toHtmlLineBreaks(shareModel.mDialogTitle.replaceAll("@@cashback@@", ""));
            SpannableStringBuilder builder = new SpannableStringBuilder(HtmlUtils.fromHtml(html, 0));
            // start marks where the price span begins, so the colour and bold spans cover only the
            // price.
            int start = builder.length();
            builder.append(cashback);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.xsdk_main_color)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setText(builder);
        } else {
            title.setVisibility(View.GONE);
        }

        TextViewUtils.setHtmlText(desc, shareModel.mDialogDesc);

        View tipsContainer = view.findViewById(R.id.share_tip_container);

        // The tip shows only for product_proxy items that have tip text. Its top margin is 12dp
        // below a visible title and 24dp otherwise.
        if (shareInfo.mProductProxy && !TextUtils.isEmpty(shareModel.mDialogTip)) {
            tipsContainer.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = tipsContainer.getLayoutParams();
            // The margin is changed only when the container's layout params support margins.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (title.getVisibility() == View.VISIBLE) {
                    marginLayoutParams.topMargin = DisplayUtils.dipToPx(12);
                } else {
                    marginLayoutParams.topMargin = DisplayUtils.dipToPx(24);
                }
                tipsContainer.setLayoutParams(marginLayoutParams);
            }

            TextView text = (TextView) tipsContainer.findViewById(R.id.tv_share_tip);
            text.setText(shareModel.mDialogTip);
        } else {
            tipsContainer.setVisibility(View.GONE);
        }

        return view;
    }

    private void loadShareInfo(final ShareParams shareParams, String sceneId, ShareInfoCallback callback) {
        // Stored before sending, so createShareTopView sees this call's cashback amount.
        this.shareParams = shareParams;
        showLoading(context.getString(R.string.loading_message));

        if (callback != null) {
            // The listener below removes this entry under the same itemId key.
            pendingCallbacks.put(shareParams.itemId, callback);
        }

        // Finishes any earlier request that is still unfinished before a new one is sent.
        if (shareRequest != null && !shareRequest.isFinish()) {
            shareRequest.finish();
        }

        shareRequest = new BxGetShareInfoRequest()
                .setIid(shareParams.itemId)
                .setSceneId(sceneId)
                .setShopCode(BxAccount.getShopCode());
        // The listener captures this call's shareParams, so the callback lookup uses this
        // request's item id even if a later call replaces the field.
        shareRequest.setRequestListener(new RequestListener<BxShareData>() {
            @Override
            public void onComplete() {
                //Nothing to do.
            }

            @Override
            public void onSuccess(BxShareData result) {
                if (result.mSuccess) {
                    // applyShareInfo runs first so that shareInfo is set before prepareShare, and
                    // the callback runs after both.
                    applyShareInfo(result.mBxShareInfo);
                    prepareShare();

                    ShareInfoCallback pendingCallback = pendingCallbacks.remove(shareParams.itemId);
                    if (pendingCallback != null) {
                        pendingCallback.onShareInfoLoaded(result.mBxShareInfo);
                    }
                } else {
                    // On failure: hide loading, show the server message when there is one, and
                    // pass null to the callback.
                    hideLoading();
                    if (!TextUtils.isEmpty(result.mMessage)) {
                        ToastUtil.showShortToast(result.mMessage);
                    }

                    ShareInfoCallback pendingCallback = pendingCallbacks.remove(shareParams.itemId);
                    if (pendingCallback != null) {
                        pendingCallback.onShareInfoLoaded(null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors hide loading without a toast and pass null to the callback.
                hideLoading();
                ShareInfoCallback pendingCallback = pendingCallbacks.remove(shareParams.itemId);
                if (pendingCallback != null) {
                    pendingCallback.onShareInfoLoaded(null);
                }
            }
        });
        NetClient.send(shareRequest);
    }

    public interface ShareInfoCallback {
        void onShareInfoLoaded(BxShareInfo shareInfo);
    }
}
