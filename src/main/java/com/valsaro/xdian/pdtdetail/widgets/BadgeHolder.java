/*
 * Holds one order badge and one message badge in public static fields, shared by every caller in
 * the process.
 */
package com.valsaro.xdian.pdtdetail.widgets;

import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.xdian.pdtdetail.model.OrderBadge;

public class BadgeHolder {

    public static OrderBadge orderBadge = new OrderBadge();
    public static MessageBadge messageBadge = new MessageBadge();

    public static MessageBadge getMessageBadge() {
        return messageBadge;
    }
}
