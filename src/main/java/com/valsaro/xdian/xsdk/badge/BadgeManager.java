/*
 * Fetches message badge counts for a logged-in user and publishes them on the default EventBus,
 * both as a normal and as a sticky event. getTotalBadgeCount later reads the sticky copy, and
 * setBadgeText renders a single count into a TextView.
 */
package com.valsaro.xdian.xsdk.badge;

import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.account.UserSession;
import com.valsaro.minebex.net.ApiBlockManager;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import de.greenrobot.event.EventBus;

public class BadgeManager {

    public static void fetchBadges() {
        // Logged-out users get no request and no event.
        if (!UserSession.isLoggedIn())
            return;
        RequestTerminator<MessageBadgeCnt> request = new RequestTerminator<MessageBadgeCnt>() {
            @Override
            public void onSuccess(MessageBadgeCnt response) {
                if (response.success) {
                    EventBus.getDefault().post(response);
                    // The sticky post keeps the latest counts for code that calls
                    // getTotalBadgeCount after the event has already fired.
                    EventBus.getDefault().postSticky(response);
                }
            }
        }.withApiMethod("xshop.push.badge.message.get");
        ApiBlockManager.sendRequest(request);
    }

    public static void setBadgeText(TextView textView, int count) {
        if (count > 0) {
            // Counts are capped for display, so 150 shows "99".
            if (count > 99)
                textView.setText("99");
            else
                textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static int getTotalBadgeCount() {
        int totalCount = 0;
        MessageBadgeCnt cnt = EventBus.getDefault().getStickyEvent(MessageBadgeCnt.class);
        if (cnt != null) {
            totalCount = cnt.assets_message_cnt + cnt.trade_message_cnt;
        }
        return totalCount;
    }
}
