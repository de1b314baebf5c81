/*
 * Builds a bottom-anchored sheet at full screen width that shows a tax price, an optional
 * struck-through price, a tip and a description. All binding happens once in the constructor from
 * the TaxInfo model. The close icon only dismisses the sheet. Prices are stored in hundredths of a
 * yuan and are converted for display.
 */
package com.valsaro.xdian.pdtdetail.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.model.PdtOverseaInfo;

public class TaxInfoDialog extends Dialog {

    public TaxInfoDialog(Context context, PdtOverseaInfo.TaxInfo model) {
        super(context, R.style.dialog_dim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pdtdetail_tax_dialog, null);
        // The sheet is fixed at the screen width and 200 dp tall, whatever its content.
        setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context), DisplayUtils.dpToPx(context, 200)));
        View closeIV = contentView.findViewById(R.id.iv_close_pop);
        final View taxLayout = DisplayUtils.findView(contentView, R.id.tax_layout);
        final TextView taxPrice = DisplayUtils.findView(contentView, R.id.tax_price);
        final TextView deleteTaxPrice = DisplayUtils.findView(contentView, R.id.delete_tax_price);
        // setFlags replaces all of the paint's flags, leaving only anti-aliasing plus the
        // strike-through line.
        deleteTaxPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        final View taxDescLeft = DisplayUtils.findView(contentView, R.id.tax_price_desc_left);
        final TextView taxDescRight = DisplayUtils.findView(contentView, R.id.tax_price_desc);
        final TextView desc = DisplayUtils.findView(contentView, R.id.desc);

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The whole tax row is hidden only when both prices are exactly zero and there is no tip.
        // Otherwise every part starts hidden and is shown only when its own value is present.
        if (model.mPrice == 0f && model.mDeletePrice == 0f && TextUtils.isEmpty(model.mPriceTip)) {
            taxLayout.setVisibility(View.GONE);
        } else {
            taxLayout.setVisibility(View.VISIBLE);
            taxPrice.setVisibility(View.GONE);
            deleteTaxPrice.setVisibility(View.GONE);
            taxDescRight.setVisibility(View.GONE);
            taxDescLeft.setVisibility(View.GONE);

            if (model.mPrice > 0f) {
                // 单位是分
                taxPrice.setText("\uffe5" + DisplayUtils.formatTrimmedDivision((int) model.mPrice, 100));
                taxPrice.setVisibility(View.VISIBLE);
            }
            if (model.mDeletePrice > 0f) {
                deleteTaxPrice.setText("\uffe5" + DisplayUtils.formatTrimmedDivision((int) model.mDeletePrice, 100));
                deleteTaxPrice.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(model.mPriceTip)) {
                taxDescRight.setText(model.mPriceTip);
                taxDescRight.setVisibility(View.VISIBLE);
                // The tip turns on both description views together, so the left label never
                // appears without its text.
                taxDescLeft.setVisibility(View.VISIBLE);
            }
        }
        // The description is set whatever the visibility of the tax row.
        desc.setText(model.mDesc);
    }

}
