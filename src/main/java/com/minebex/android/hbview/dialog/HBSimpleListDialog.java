/*
 * A dialog base that maps each list type to an item layout and sends clicks on its positive and
 * negative views to listeners held in a ButtonConfig.
 */
package com.minebex.android.hbview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.minebex.android.hbview.R;

public class HBSimpleListDialog extends Dialog implements View.OnClickListener {

    protected enum ListType {
        REGULAR, SINGLE;

        /**
         * Each of the two constants has a layout. A null type throws NullPointerException from the
         * switch itself, before default is reached.
         */
        public static int getLayoutForType(ListType type) {
            int layout;
            switch (type) {
                case REGULAR:
                    layout = R.layout.hb_simple_list_item;
                    break;
                case SINGLE:
                    layout = R.layout.hb_simple_list_item_single;
                    break;
                default:
                    throw new IllegalArgumentException("Not a valid list type");
            }
            return layout;
        }
    }

    public interface OnDialogClickListener {
        void onClick(HBSimpleListDialog dialog);
    }

    public static class ButtonConfig {
        protected OnDialogClickListener positiveListener;
        protected OnDialogClickListener negativeListener;
        protected boolean dismissOnClick;
    }

    /**
     * onClick reads this config, so it must be assigned before either button can be clicked.
     */
    protected ButtonConfig config;

    protected HBSimpleListDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Unlike HBCustomContentDialog, the listener runs first, and dismiss() follows only when
        // dismissOnClick is set. Clicks on views with any other id are ignored.
        if (v.getId() == R.id.tv_positive) {
            if (config.positiveListener != null) {
                config.positiveListener.onClick(this);
            }
            if (config.dismissOnClick)
                dismiss();
        } else if (v.getId() == R.id.tv_negative) {
            if (config.negativeListener != null) {
                config.negativeListener.onClick(this);
            }
            if (config.dismissOnClick)
                dismiss();
        }
    }
}
