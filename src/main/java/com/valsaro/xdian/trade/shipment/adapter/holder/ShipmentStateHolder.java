/*
 * Draws one entry of a tracking timeline. bind hides every marker layout, and then
 * updateStatusViews shows one marker based on whether this is the last row, on the status code and
 * on whether the row is the current one. bind then colours the text, turns phone numbers in the
 * description into links and fills in the date and time. Tapping a linked number opens this
 * holder's picker popup, and choosing the entry opens the dialer with that number.
 */
package com.valsaro.xdian.trade.shipment.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.views.PickerPopup;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.common.PhoneNumberLinker;
import com.valsaro.xdian.trade.shipment.model.ShipmentStateModel;
import com.valsaro.xdian.xsdk.util.ColorUtils;

public class ShipmentStateHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rl_logistics_current_arrived)
    RelativeLayout rlCurrentArrived;
    @BindView(R.id.rl_logistics_current_normal)
    RelativeLayout rlCurrentNormal;
    @BindView(R.id.rl_logistics_special)
    RelativeLayout rlSpecial;
    @BindView(R.id.rl_logistics_normal)
    RelativeLayout rlNormal;
    @BindView(R.id.rl_logistics_start)
    RelativeLayout rlStart;
    @BindView(R.id.tv_status_label)
    TextView statusLabel;
    @BindView(R.id.tv_item_logistics_address)
    TextView tvAddress;
    @BindView(R.id.h_line)
    View hLine;
    @BindView(R.id.rl_logistics_special_top_line)
    View specialTopLine;
    @BindView(R.id.tv_day)
    TextView day;
    @BindView(R.id.tv_time)
    TextView time;

    /**
     * One popup per holder, created once in the constructor and reused on every bind.
     */
    private PickerPopup pickerPopup;

    public static ShipmentStateHolder create(Context context, ViewGroup parent) {
        return new ShipmentStateHolder(context,
                LayoutInflater.from(context).inflate(R.layout.trade_item_logistics, parent, false));
    }

    public ShipmentStateHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        pickerPopup = new PickerPopup((Activity) context);
        pickerPopup.setListener(new PickerPopup.PickerListener() {
            @Override
            public void onItemSelected(String name, int position, String data) {
                // Strips both ASCII and full-width hyphens before building the tel: URI, so
                // "010-1234" becomes "0101234".
                String phoneNumber = data.replaceAll("-", "").replaceAll("－", "");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // NEW_TASK lets the dialer start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(intent);
            }

            @Override
            public void onDelete() {

            }
        });
    }

    public void bind(ShipmentStateModel model, int currentIndex, int index, int size) {
        // Resets every marker so a recycled holder shows only what this bind chooses; hLine stays
        // hidden in every case.
        rlCurrentArrived.setVisibility(View.GONE);
        rlCurrentNormal.setVisibility(View.GONE);
        rlSpecial.setVisibility(View.GONE);
        rlNormal.setVisibility(View.GONE);
        rlStart.setVisibility(View.GONE);
        hLine.setVisibility(View.GONE);

        updateStatusViews(model, currentIndex, index, size);

        // Only the current row with status 3 gets the highlight colour on both texts; every other
        // row, including a current row with another status, gets the muted colour.
        if (index == currentIndex && model.mStatus == 3) {
            statusLabel.setTextColor(ColorUtils.parseColorOrDefault("#4B976B"));
            tvAddress.setTextColor(ColorUtils.parseColorOrDefault("#4B976B"));
        } else {
            statusLabel.setTextColor(ColorUtils.parseColorOrDefault("#999999"));
            tvAddress.setTextColor(ColorUtils.parseColorOrDefault("#999999"));
        }

        // Links are rebuilt on each bind with the new description; a tapped number is offered in
        // the popup as its only choice.
        PhoneNumberLinker.linkNumbers(tvAddress, model.mDesc, new PhoneNumberLinker.NumberClickListener() {
            @Override
            public void onNumberClick(String number) {
                pickerPopup.show(new String[]{number});
            }
        });

        // Date and time text both come from the model's own formatting methods.
        day.setText(model.getDisplayDate());
        time.setText(model.getDisplayDTime());
    }

    /**
     * pos is the adapter's current index; index and size place this row in the list.
     */
    private void updateStatusViews(ShipmentStateModel logistics, int pos, int index, int size) {
        // Restores the default size, since a recycled row may still have the smaller size.
        day.setTextSize(13);
        // The last row always gets the start marker, no label and no top line, whatever its
        // status; for example, with size 5 this is index 4. The early return skips the status
        // switch.
        if (index == size - 1) {
            rlStart.setVisibility(View.VISIBLE);
            statusLabel.setVisibility(View.GONE);
            specialTopLine.setVisibility(View.GONE);
            day.setTextSize(10);
            return;
        }
        // Statuses 1 and 5 share the special marker and differ only in label; status 3 uses the
        // arrived marker; any other value hides the label, uses the normal or current-normal
        // marker depending on whether this row is current, and shrinks the date.
        switch (logistics.mStatus) {
            case 1:
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("已揽件");
                rlSpecial.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("已签收");
                rlCurrentArrived.setVisibility(View.VISIBLE);
                break;
            case 5:
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText("派送中");
                rlSpecial.setVisibility(View.VISIBLE);
                break;
            default:
                statusLabel.setVisibility(View.GONE);
                if (index != pos) {
                    rlNormal.setVisibility(View.VISIBLE);
                } else {
                    rlCurrentNormal.setVisibility(View.VISIBLE);
                }
                day.setTextSize(10);
                break;
        }
        // Every row except the current one shows the top line; with currentIndex 0, row 0 hides it
        // and rows 1 to size-2 show it.
        if (index != pos) {
            specialTopLine.setVisibility(View.VISIBLE);
        } else {
            specialTopLine.setVisibility(View.GONE);
        }
    }

}
