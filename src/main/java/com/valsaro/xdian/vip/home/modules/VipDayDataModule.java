/*
 * Shows one selectable time slot for each VipDataDetail in the home response. For the chosen slot,
 * it fills up to three top tiles and four bottom tiles from that detail's two lists. bindData
 * passes the list through the base class refresh to render. render stores the list, rebuilds the
 * slot views, labels them through the update callback and selects slot 0. Tapping a slot calls
 * selectDetail with its index, which marks that slot and rebinds every tile, and tapping a tile
 * opens its target. createView must run before bindData because it sets the views that every later
 * step uses.
 */
package com.valsaro.xdian.vip.home.modules;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.home.model.VipData;
import com.valsaro.xdian.vip.home.model.VipDataDetail;
import com.valsaro.xdian.vip.home.view.VipHeaderTimeSlot;
import com.valsaro.xdian.vip.view.CustomDoubleLineView;
import com.valsaro.xdian.xsdk.util.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class VipDayDataModule extends BaseVipModule<VipDataDetail> {

    /**
     * Kept so the tile click handlers can open targets from it.
     */
    private Activity activity;
    private VipHeaderTimeSlot timeSlot;
    private ViewGroup detailContainer;


    /**
     * 数据详情 子view
     */
    private CustomDoubleLineView customerInfoViews[] = new CustomDoubleLineView[3];
    /**
     * The three top slots and these four bottom slots cap what is shown, so list entries past the
     * array length are ignored.
     */
    private CustomDoubleLineView customerDataViews[] = new CustomDoubleLineView[4];
    /**
     * Set by showDetails and read by the slot callback and selectDetail; it is null until the
     * first non-empty bind, so neither of those may run before then.
     */
    private List<VipDataDetail> details;

    //更新时间
    private VipHeaderTimeSlot.UpdateViewCallBack timeSlotCallback = new VipHeaderTimeSlot.UpdateViewCallBack() {
        // Expects timeSlotHolders to hold at least details.size() entries, in the same order as
        // the slots added in showDetails. Each holder gets its detail's title, a click handler
        // that selects its index, and a tracking tag with the detail's getNeZha data.
        @Override
        public void onUpdate(ArrayList<VipHeaderTimeSlot.TimeSlotHolder> timeSlotHolders) {
            for (int i = 0; i < details.size(); ++i) {
                // Copied to a final local so each click listener captures its own index rather
                // than the loop variable.
                final int index = i;
                VipDataDetail detail = details.get(i);
                VipHeaderTimeSlot.TimeSlotHolder holder = timeSlotHolders.get(i);
                holder.timeText.setText(detail.mTitle);
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDetail(index);
                    }
                });
                ViewBindHelper.setViewTag(holder.root, "顶部数据区域时间切换");
                ViewBindHelper.manualBindNezhaData(holder.root, detail.getNeZha());
            }
        }
    };


    @Override
    public View createView(Activity activity, ViewGroup root) {
        this.activity = activity;
        // Inflated without attaching, so the caller adds the returned view to root.
        view = LayoutInflater.from(activity).inflate(R.layout.vip_module_day_data_layout, root, false);
        timeSlot = (VipHeaderTimeSlot) view.findViewById(R.id.vip_title_day);
        detailContainer = (ViewGroup) view.findViewById(R.id.vip_title_detail_container);
        // Array order sets display order: entry i of mCustomerInfos goes to the i-th of these
        // three views.
        customerInfoViews[0] = (CustomDoubleLineView) view.findViewById(R.id.ctv_hor_pos1);
        customerInfoViews[1] = (CustomDoubleLineView) view.findViewById(R.id.ctv_hor_pos2);
        customerInfoViews[2] = (CustomDoubleLineView) view.findViewById(R.id.ctv_hor_pos3);
        // Entry i of mCustomerDatas goes to the i-th of these four views, in this order.
        customerDataViews[0] = (CustomDoubleLineView) view.findViewById(R.id.active_user);
        customerDataViews[1] = (CustomDoubleLineView) view.findViewById(R.id.new_user);
        customerDataViews[2] = (CustomDoubleLineView) view.findViewById(R.id.repurchase_user);
        customerDataViews[3] = (CustomDoubleLineView) view.findViewById(R.id.loss_user);
        return view;
    }

    @Override
    public void bindData(VipData vipData) {

        // Without mData, the module is left as it was; otherwise refresh hides it for a null or
        // empty list.
        if (vipData.mData != null) {
            refresh(vipData.mData.mVipDataDetails);
        }
    }

    @Override
    protected void render(VipDataDetail data, List<VipDataDetail> datas) {
        showDetails(datas);
    }

    private void showDetails(List<VipDataDetail> details) {
        // Returns early on an empty list, so details keeps its previous value.
        if (details == null || details.size() == 0) {
            return;
        }
        // Clears the old slot views before adding new ones, so a rebind with fewer details leaves
        // no stale slots.
        timeSlot.removeAllViews();
        this.details = details;
        // details is stored and the callback set before notifyUpdate, because the callback reads
        // details to label each slot.
        timeSlot.setUpdateViewCallBack(timeSlotCallback);
        timeSlot.addSlots(details.size());
        timeSlot.notifyUpdate();
        // Always opens on the first slot; for example, a rebind with three details goes back to
        // slot 0 even if slot 2 was showing.
        selectDetail(0);
    }

    /**
     * position must be within details. Each call rewrites every tile's visibility, text and
     * listener, so nothing from the previous selection stays.
     */
    private void selectDetail(int position) {
        VipDataDetail detail = details.get(position);
        timeSlot.unselectAll();
        timeSlot.selectSlot(position);


        //顶部信息
        int infoSize = detail.mCustomerInfos.size();
        // Reads mCustomerInfos.size() directly, so the list must be present. Views past its size
        // are hidden: with two entries, views 0 and 1 show and view 2 is GONE.
        for (int i = 0, size = customerInfoViews.length; i < size; ++i) {
            if (i >= infoSize) {
                customerInfoViews[i].setVisibility(View.GONE);
            } else {
                customerInfoViews[i].setVisibility(View.VISIBLE);
                final VipDataDetail.DetailInfoModel info = detail.mCustomerInfos.get(i);
                customerInfoViews[i].setTitle(info.mDesc);
                customerInfoViews[i].setLabel(info.mValue);
                // The listener is replaced on every selection and captures this entry, so a tap
                // opens the target of the currently selected detail.
                customerInfoViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openTarget(info.mTarget, activity);
                    }
                });
            }
        }

        //底部模块
        int dataSize = detail.mCustomerDatas.size();
        // Same pattern for the four bottom tiles, and mCustomerDatas must be present: with a data
        // size of 3, only the fourth view is hidden.
        for (int i = 0, size = customerDataViews.length; i < size; ++i) {
            if (i >= dataSize) {
                customerDataViews[i].setVisibility(View.GONE);
            } else {
                customerDataViews[i].setVisibility(View.VISIBLE);
                final VipDataDetail.DetailInfoModel info = detail.mCustomerDatas.get(i);
                customerDataViews[i].setTitle(info.mDesc);
                customerDataViews[i].setLabel(info.mValue);
                customerDataViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openTarget(info.mTarget, activity);
                    }
                });
            }
        }
    }
}
