/*
 * Shows up to four platform-promise labels for the current item as one line of text, and opens a
 * tips dialog when that line is tapped. inflateView must run before any bind, since it creates and
 * caches the root view and the label container that bindDetail uses. publish wraps a detail in a
 * Single and subscribes this Consumer, so accept receives it and calls bindDetail. bindDetail
 * hides the panel when there are no promises. Otherwise it trims the list, fills the text and
 * installs the click handler.
 */
package com.valsaro.xdian.pdtdetail.panel;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.views.PlatformPromiseDialog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Iterator;

/**
 * 正品保证
 */

public class GuaranteePanel implements Consumer {
    private PdtDetailActivity activity;
    private View rootView;
    private LinearLayout containerLayout;
    /**
     * Kept so that tapping while a dialog is showing does not open a second one.
     */
    private PlatformPromiseDialog tipsDialog;

    public GuaranteePanel(PdtDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Inflates only on the first call; later calls return the cached view and ignore parent.
     */
    public View inflateView(ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_guarantee_pannel, parent, false);
            containerLayout = rootView.findViewById(R.id.ll_label_container);
        }
        return rootView;
    }

    public void bindDetail(ItemDetail detail) throws Exception {
        // The item is read from the activity's detail model, not from the detail argument, and the
        // click handler below captures it.
        final ItemDetail item = activity.getDetailModel().itemDetail.getValue();

        if (item != null && item.mPlatformPromisesArea != null && item.mPlatformPromisesArea.mPlatformPromises != null && !item.mPlatformPromisesArea.mPlatformPromises.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
            return;
        }

        if (item.mPlatformPromisesArea.mPlatformPromises.size() > 4) {//平台保证最多展示四条
            // subList stores a view of the first four entries back into the model, so the trimmed
            // list replaces the original on the shared item.
            item.mPlatformPromisesArea.mPlatformPromises = item.mPlatformPromisesArea.mPlatformPromises.subList(0, 4);
        }

        fillPromiseText(item);


        // Each bind replaces the container's listener. A tap opens the dialog only when tips
        // exist, but it is tracked every time.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.mPlatformPromisesArea != null && item.mPlatformPromisesArea.mPromisesTips != null && !item.mPlatformPromisesArea.mPromisesTips.isEmpty()) {
                    if (tipsDialog == null || !tipsDialog.isShowing()) {
                        // Failures while building or showing the dialog are printed and swallowed,
                        // so the tracking call below still runs.
                        try {
                            tipsDialog = new PlatformPromiseDialog(activity, item.mPlatformPromisesArea.mPromisesTips);
                            tipsDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                activity.trackEvent("正品保证_点击", "title", "正品保证的链接信息");
            }
        });

    }

    /**
     * Joins the promise texts with a spaced grey middle dot between neighbours and renders the
     * result as HTML. For example, A, B and C become "A · B · C" with grey dots, and a single
     * entry gets no separator.
     */
    private void fillPromiseText(ItemDetail item) {
        StringBuilder order = new StringBuilder();

        Iterator<ItemDetail.PlatformPromise> iterator = item.mPlatformPromisesArea.mPlatformPromises.iterator();
        while (iterator.hasNext()) {
            order.append(iterator.next().text);
            if (iterator.hasNext()) {
                order.append(" <font color='#999999'>·</font> ");
            }
        }

        ((TextView) containerLayout.findViewById(R.id.desc)).setText(Html.fromHtml(order.toString()));
    }

    @Override
    public void accept(Object value) throws Exception {
        bindDetail((ItemDetail) value);
    }

    /**
     * Single.create with no scheduler runs the emitter when subscribed, so accept and bindDetail
     * execute synchronously on the calling thread.
     */
    @SuppressLint("CheckResult")
    public void publish(final ItemDetail detail) {
        Single.create((SingleOnSubscribe<ItemDetail>) emitter -> emitter.onSuccess(detail)).subscribe(this);
    }
}
