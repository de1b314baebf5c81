/*
 * Shows the agent count and stock text for the product: createView inflates the layout, binds its
 * two text views and then observes the item detail, and each update writes both texts through
 * setTextOrHide.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.DetailViewModel;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.PdtDetailAgentStockArea;
import com.valsaro.xdian.xsdk.util.TextViewUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 楼层逻辑
 */
public class StockPresenter extends AutumnCellPresenter implements Observer {

    private TextView stockNumView;
    private TextView agentNumView;

    public StockPresenter(PdtDetailActivity activity, DetailViewModel config) {
        super(activity, config);
    }

    public View createView(ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_agent_stock, container, false);
        bindViews(view);
        // Registered after bindViews so the text views exist by the time an update arrives.
        config.addObserver(config.itemDetail, this);
        return view;
    }

    private void bindViews(View view) {

        stockNumView = (TextView) view.findViewById(R.id.pdt_stock_num);
        agentNumView = (TextView) view.findViewById(R.id.pdt_agent_num);

    }

    @Override
    public void update(Observable observable, Object data) {
        ItemDetail itemDetail = config.itemDetail.getValue();
        // Without a detail or a stock area the views keep their current text.
        if (itemDetail != null && itemDetail.mPdtDetailAgentStockArea != null) {
            PdtDetailAgentStockArea agentStockArea = itemDetail.mPdtDetailAgentStockArea;
            // The agent count is joined with its postfix into one string before display.
            TextViewUtils.setTextOrHide(agentNumView, agentStockArea.mAgentNum + agentStockArea.mAgentNumPostfix);

            TextViewUtils.setTextOrHide(stockNumView, agentStockArea.mStockText);
        }
    }
}
