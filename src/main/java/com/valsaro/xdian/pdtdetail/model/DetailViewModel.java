/*
 * Holds the state of a product detail page: it parses the launch Intent extras into public fields
 * and creates ObservableValue holders for the page data. It also keeps a list of observers for
 * each target object. notifyChanged runs the observers registered for one target, then asks the
 * PageModuleManager to update its sections. The constructor creates the holders, opens the
 * preferences and only then parses extras, so isValid reports whether parsing succeeded. In
 * debuggable builds a parse exception escapes the constructor instead of clearing valid.
 */
package com.valsaro.xdian.pdtdetail.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.xdian.pdtdetail.module.PageModuleManager;
import com.valsaro.xdian.pdtdetail.promotion.data.PromotionTipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

public class DetailViewModel {
    private static String TAG = DetailViewModel.class.getSimpleName();

    public ObservableValue<ItemDetail> itemDetail;
    public ObservableValue<Boolean> loading;
    public ObservableValue<Object> refreshSignal;
    public ObservableValue<Object> updateSignal;
    public ObservableValue<PromotionTipModel> promotionTip;
    public ObservableValue<SKU> sku;
    public ObservableValue<List> extraList;
    public long iid;
    public long sid;
    public boolean isReady = false;
    public boolean payDirectEnabled;
    public String h5Source;
    public String title;
    public int tuanSoldNum; // 已团数量
    public int productSaleNum;// 已售
    public int productFollowNum; // 关注数
    public int count = 0;
    public int pintuanJoinNum; // 拼团参团人数
    public String pintuanType;// 拼团类型
    public String pintuanToken; //  前链路带过来的pintuanToken
    public String biz;
    public int sortType;
    public String eventId = "0";
    public String familySaleNum;
    public boolean isPaused;
    /**
     * Set to true just before parsing so that a caught parse failure in a release build can reset
     * it to false.
     */
    private boolean valid = false;

    public SharedPreferences preferences;
    /**
     * Maps each target to its observers in the order they were added. Lookup uses the target's
     * equals and hashCode.
     */
    private HashMap<Object, List<Observer>> observerMap;

    /**
     * The string "-1" is the default for missing numeric extras, so an absent count parses to -1.
     */
    public final String defaultNumber = Integer.toString(-1);
    public String sceneTag = "default"; // 商品详情页使用场景
    private PageModuleManager callback;

    /**
     * Fields parsed before a failure keep their values even when valid ends up false, and the
     * holders and preferences are always set first.
     */
    public DetailViewModel(Intent intent, PageModuleManager callback) {
        this.callback = callback;
        observerMap = new HashMap<>();
        itemDetail = new ObservableValue<>(null);
        this.loading = new ObservableValue<>(Boolean.FALSE);
        this.refreshSignal = new ObservableValue<>(new Object());
        this.updateSignal = new ObservableValue<>(new Object());
        this.promotionTip = new ObservableValue<>(null);
        this.sku = new ObservableValue<>(null);
        this.extraList = new ObservableValue<>(null);
        isPaused = false;

        // Opened before extras are parsed, so preferences is non-null even for an invalid model.
        preferences = AppContext.getContext().getSharedPreferences("detail_dialog_tips", Context.MODE_PRIVATE);
        valid = true;
        Bundle extras = intent.getExtras();
        // Debuggable builds let a parse exception propagate to the caller. Release builds print it
        // and mark the model invalid.
        if (DeviceInfoUtils.isDebuggable()) {
            parseExtras(extras, intent);
        } else {
            try {
                parseExtras(extras, intent);
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }
        }
    }

    private void parseExtras(Bundle arguments, Intent intent) {
        // iid is required: if the extra is missing, getString returns null and Long.parseLong
        // throws. A null Bundle, which Intent.getExtras returns when there are no extras, throws
        // as well.
        iid = Long.parseLong(arguments.getString("iid"));
        sid = Long.parseLong(arguments.getString("sid", "-1"));
        eventId = arguments.getString("event_id", "0");
        // Present but non-numeric values throw NumberFormatException, which the constructor
        // handles as described above.
        productSaleNum = Integer.parseInt(arguments.getString("product_sale_num", defaultNumber));
        productFollowNum = Integer.parseInt(arguments.getString("product_follow_num", defaultNumber));
        pintuanToken = arguments.getString("pintuan_token", null);
        // A missing or empty token is replaced with "1", so pintuanToken is never null or empty
        // after parsing.
        if (TextUtils.isEmpty(pintuanToken)) {
            pintuanToken = "1";
        }
        biz = arguments.getString("biz", null);
        pintuanJoinNum = Integer.parseInt(arguments.getString("pintuan_join_num", "-1"));
        tuanSoldNum = Integer.parseInt(arguments.getString("tuan_sold_num", defaultNumber));
        h5Source = arguments.getString("h5_source", null);
        title = arguments.getString("title", null);
        // Unlike the counts above, this and pintuanType stay strings and default to empty rather
        // than null.
        familySaleNum = arguments.getString("family_sale_num", "");
        pintuanType = arguments.getString("pintuan_type", "");
        sceneTag = arguments.getString("scene_tag", "default");
    }

    public boolean isValid() {
        return valid;
    }

    public void refresh() {
    }


    /**
     * True when 1 to 50 units remain, or when at least 95% of a positive total is taken but not
     * all of it. For example, total 1000 and current 960 leave 40, so it is true; total 10000 and
     * current 9600 leave 400 but are 96%, so it is true; current equal to total is false under
     * both tests. With both progress methods returning -1, remain is 0 and total is negative, so
     * the result is false.
     */
    public boolean isAlmostSoldOut() {
        int current = getCurrentProgress();
        int total = getTotalProgress();
        int remain = total - current;
        return (remain > 0 && remain <= 50) || (total > 0 && current < total && (float)current * 100 / (float)total >= 95);
    }

    /**
     * Returns -1 here, as does getTotalProgress, which keeps isAlmostSoldOut false unless a
     * subclass overrides both.
     */
    public int getCurrentProgress() {
        return -1;
    }

    public int getTotalProgress() {
        return -1;
    }

    /**
     * The list for a target is created on its first registration. Adding the same observer twice
     * makes it run twice per notification.
     */
    public void addObserver(Object target, Observer observer) {
        if (!observerMap.containsKey(target)) {
            observerMap.put(target, new ArrayList<Observer>());
        }
        observerMap.get(target).add(observer);
    }

    /**
     * If dispatch throws, the exception propagates in both build types and updateSections is
     * skipped. Otherwise updateSections runs after every notification, even when no observer is
     * registered for the target.
     */
    public void notifyChanged(Object target) {
        if (DeviceInfoUtils.isDebuggable()) {
            dispatchUpdate(target);
        } else {
            try {
                dispatchUpdate(target);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        callback.updateSections();
    }

    private void dispatchUpdate(Object target) {
        List<Observer> observers = observerMap.get(target);
        if (observers != null) {
            for (Observer observer : observers) {
                // Both arguments are null, so an observer cannot learn from them which target
                // changed.
                observer.update(null, null);
            }
        }
    }
}
