/*
 * Event posted when a sort tab cell is tapped; it carries that cell's tab model, including its
 * order name and current sort type.
 */
package com.valsaro.xdian.vip.wxgroupdetail.event;

import com.valsaro.xdian.vip.wxgroupdetail.model.TabInfoModel;

public class TabItemClickEvent {
    public TabInfoModel.TabItemModel item;
    public TabItemClickEvent(TabInfoModel.TabItemModel item){
        this.item = item;
    }
}
