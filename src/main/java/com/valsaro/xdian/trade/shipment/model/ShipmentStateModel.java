/*
 * Holds one shipment timeline entry whose time is in epoch seconds. It renders that time in three
 * ways: a full localized timestamp, a month-day label that becomes "今天" or "昨天" for recent
 * entries, and an hour-minute label. The last two are cut by fixed indices out of the "yyyy-MM-dd
 * HH:mm:ss" form.
 */
package com.valsaro.xdian.trade.shipment.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShipmentStateModel extends MineBexBaseModel {
    @SerializedName("status")
    public int mStatus;
    @SerializedName("create")
    public int mTime;
    @SerializedName("desc")
    public String mDesc;

    public String getDisplayTime() {
        return getDisplayTime("yyyy年MM月dd日 HH:mm");
    }

    public String getDisplayTimenew() {
        return getDisplayTime("yyyy-MM-dd HH:mm:ss");
    }

    //展示月日（今天/昨天）
    public String getDisplayDate() {
        String dateTime = getDisplayTimenew();
        String displayDate = "";
        try {
            // The current time is divided by 1000 so that both arguments are in seconds, matching
            // mTime.
            if (TimeUtils.isToday(mTime, System.currentTimeMillis() / 1000)) {
                displayDate = "今天";
            } else if (TimeUtils.isYesterday(mTime, System.currentTimeMillis() / 1000)) {
                displayDate = "昨天";
            } else {
                // In "yyyy-MM-dd HH:mm:ss", indices 5 to 10 cover "MM-dd". If an exception is
                // caught here, the method returns the empty string.
                displayDate = dateTime.substring(5, 10);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    //展示时分
    public String getDisplayDTime() {
        String dateTime = getDisplayTimenew();
        String displayTime = "";
        try {
            // Indices 11 to 16 of "yyyy-MM-dd HH:mm:ss" cover "HH:mm".
            displayTime = dateTime.substring(11, 16);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return displayTime;
    }

    public String getDisplayTime(String format) {
        // mTime is widened to long before the multiplication; an int times 1000 would overflow for
        // present-day timestamps.
        return new SimpleDateFormat(format, Locale.getDefault()).format((long) mTime * 1000);
    }
}
