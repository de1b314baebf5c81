/*
 * Gson model of the stock block: a number kept as a string, its postfix text and a stock label.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtDetailAgentStockArea extends MineBexBaseModel{

    @SerializedName("agent_num")
    public String mAgentNum; //数量
    @SerializedName("stock_text")
    public String mStockText;
    @SerializedName("agent_num_postfix")
    public String mAgentNumPostfix;
}
