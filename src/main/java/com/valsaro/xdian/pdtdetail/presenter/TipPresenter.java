/*
 * Turns handler messages into tip callbacks: 100 reports data ready, 201 shows the xianlianggou
 * top tip and 202 hides it; messages are sent through getHandler and all are cleared on destroy.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.os.Handler;
import android.os.Message;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtDetailPriceArea;

/**
 * 限量购加载逻辑
 */
public class TipPresenter extends AutumnCellPresenter {
    private TipListener callback;

    public TipPresenter(PdtDetailActivity activity, DetailViewModel config, TipListener callback) {
        super(activity, config);
        this.callback = callback;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread creating the
     * presenter.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (100 == msg.what) {
                if (callback != null) callback.onDataReady();
            } else if (201 == msg.what) {
                if (config.itemDetail == null || config.itemDetail.getValue() == null) {
                    return;
                }
                ItemDetail itemDetail = config.itemDetail.getValue();
                PdtDetailPriceArea priceArea = itemDetail.getPriceArea(config.sceneTag);
                // The tip shows only when the price area for the current sceneTag exists, is of
                // type xianlianggou and has its item; a 201 message with arg1 3000 calls
                // showTip(topTip, 3000).
                if(priceArea == null || !"xianlianggou".equals(priceArea.type) || priceArea.xianLiangGouItem == null){
                    return;
                }
                if (callback != null) callback.showTip(priceArea.xianLiangGouItem.topTip, msg.arg1);
            } else if (202 == msg.what) {
                if (callback != null) callback.hideTip();
                // Drops further pending hide messages since the tip is already hidden.
                if (messageHandler.hasMessages(202)) messageHandler.removeMessages(202);
            }
        }
    };

    public Handler getHandler() {
        return messageHandler;
    }


    @Override
    public void onDestroy() {
        messageHandler.removeCallbacksAndMessages(null);
    }
}
