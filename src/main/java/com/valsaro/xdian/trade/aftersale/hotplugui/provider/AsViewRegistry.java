/*
 * Extends the Autumn hot-plug provider so that, on top of whatever the base class registers, every
 * after-sale cell class is paired with the factory for its matching view. Construction only
 * forwards to the base class, optionally with an Autumn instance; all the work is in register,
 * which a caller invokes with the ItemViewRegistry to fill. Each pairing uses the cell's Class
 * object as key and a fresh factory instance as value.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.provider;

import com.minebex.android.hbautumn.Autumn;
import com.valsaro.minebex.hbhotplugui.registry.ItemViewRegistry;
import com.valsaro.minebex.hbhotplugui.provider.AutumnHotPlugProvider;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsOnlineServiceCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsProductCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagBottomBlankCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagCommonTextCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagLineCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagMailCodeButtonCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagMiddleBlankCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSpecialColorTextCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSpecialTextCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubBlankCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubNamePhoneCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagTitleCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTagTitleTimerCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsTimerTextCell;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsInfoImgView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsOnlineServiceView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsProductView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsRefundInfoTextView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagBottomBlankView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagCommonTextView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagLineView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagMailCodeButtonView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagMiddleBlankView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSpecialColorTextView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSpecialTextView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubAddressTitleView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubBlankView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubBottomBlankView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubInfoTextView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubLineView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubNamePhoneView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubRefundCodeView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagSubRefundTitleView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagTitleTimerView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTagTitleView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTimeLineView;
import com.valsaro.xdian.trade.aftersale.hotplugui.view.AsTimerTextView;

public class AsViewRegistry extends AutumnHotPlugProvider {

    /**
     * Forwards to the base no-argument constructor and holds no state of its own.
     */
    public AsViewRegistry() {
        super();
    }

    /**
     * Passes the given Autumn instance to the base class; this class keeps no reference of its own
     * to it.
     */
    public AsViewRegistry(Autumn autumn) {
        super(autumn);
    }

    @Override
    public void register(ItemViewRegistry registry) {
        // Runs the base registration first, so its entries are in the registry before any
        // after-sale pairing below is added.
        super.register(registry);
        // Each line pairs one cell class with a new instance of the nested factory class of its
        // view, named after the cell with Cell replaced by View, e.g. AsInfoImgCell with
        // AsInfoImgView.AsInfoImgViewFactory.
        registry.register(AsInfoImgCell.class, new AsInfoImgView.AsInfoImgViewFactory());
        registry.register(AsOnlineServiceCell.class, new AsOnlineServiceView.AsOnlineServiceViewFactory());
        registry.register(AsProductCell.class, new AsProductView.AsProductViewFactory());
        registry.register(AsRefundInfoTextCell.class, new AsRefundInfoTextView.AsRefundInfoTextViewFactory());
        // AsTagBottomBlankCell and AsTagMiddleBlankCell both read only "back_color", yet each is
        // keyed separately and so maps to its own view factory.
        registry.register(AsTagBottomBlankCell.class, new AsTagBottomBlankView.AsTagBottomBlankViewFactory());
        registry.register(AsTagCommonTextCell.class, new AsTagCommonTextView.AsTagCommonTextViewFactory());
        registry.register(AsTagLineCell.class, new AsTagLineView.AsTagLineViewFactory());
        registry.register(AsTagMiddleBlankCell.class, new AsTagMiddleBlankView.AsTagMiddleBlankViewFactory());
        // The plain and color variants of the special text cell are distinct classes;
        // AsTagSpecialColorTextCell also carries a special-text color, and each maps to its own
        // view factory.
        registry.register(AsTagSpecialTextCell.class, new AsTagSpecialTextView.AsTagSpecialTextViewFactory());
        registry.register(AsTagSpecialColorTextCell.class, new AsTagSpecialColorTextView.AsTagSpecialColorTextViewFactory());
        // The Sub-prefixed cells all read both "back_color" and "sub_back_color", a main and a sub
        // background color, beside their own content keys.
        registry.register(AsTagSubAddressTitleCell.class, new AsTagSubAddressTitleView.AsTagSubAddressTitleViewFactory());
        registry.register(AsTagSubBlankCell.class, new AsTagSubBlankView.AsTagSubBlankViewFactory());
        registry.register(AsTagSubBottomBlankCell.class, new AsTagSubBottomBlankView.AsTagSubBottomBlankViewFactory());
        registry.register(AsTagSubInfoTextCell.class, new AsTagSubInfoTextView.AsTagSubInfoTextViewFactory());
        registry.register(AsTagSubLineCell.class, new AsTagSubLineView.AsTagSubLineViewFactory());
        registry.register(AsTagSubNamePhoneCell.class, new AsTagSubNamePhoneView.AsTagSubNamePhoneViewFactory());
        registry.register(AsTagSubRefundCodeCell.class, new AsTagSubRefundCodeView.AsTagSubRefundCodeViewFactory());
        registry.register(AsTagSubRefundTitleCell.class, new AsTagSubRefundTitleView.AsTagSubRefundTitleViewFactory());
        // The title, title timer, time line and timer text cell classes are imported from the same
        // cell package as the others and registered the same way.
        registry.register(AsTagTitleCell.class, new AsTagTitleView.AsTagTitleViewFactory());
        registry.register(AsTagTitleTimerCell.class, new AsTagTitleTimerView.AsTagTitleTimerViewFactory());
        registry.register(AsTimeLineCell.class, new AsTimeLineView.AsTimeLineViewFactory());
        registry.register(AsTimerTextCell.class, new AsTimerTextView.AsTimerTextViewFactory());
        // Adding a cell type here takes its cell class and the nested factory of its view, in the
        // same form as the lines above.
        registry.register(AsTagMailCodeButtonCell.class, new AsTagMailCodeButtonView.AsTagMailCodeButtonViewFactory());
    }
}
