/*
 * Bottom-anchored dialog for editing a price and a stock count, which hands both values to a
 * subclass through onConfirm when it closes. The constructor inflates the layout, binds the two
 * fields with ButterKnife and wires their listeners. A watcher trims the price to two decimals,
 * and the Done key on either field dismisses the dialog. Dismissal, however it is triggered, is
 * the only path that reports values, so callers preset text with setPrice and setStock and then
 * call showAndFocus.
 */
package com.valsaro.xdian.product.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.xdian.product.R;

public abstract class PriceStockEditDialog extends Dialog {
    @BindView(R.id.price_edittext)
    EditText mEtPrice;
    @BindView(R.id.stock_edittext)
    EditText mEtStock;

    public PriceStockEditDialog(Context context) {
        super(context, R.style.ProductEditDialogStyle);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        setContentView(R.layout.product_dialog_price_stock_edit);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; mEtPrice and mEtStock stay null until this runs.
        ButterKnife.bind(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String price = mEtPrice.getText().toString().trim();
                String stock = mEtStock.getText().toString().trim();
                // A price typed as ".5" is reported as "0.5"; stock gets no such fix, and both
                // values are passed trimmed and may be empty.
                if (price.startsWith(".")) {
                    price = "0" + price;
                }

                onConfirm(price, stock);
            }
        });
        mEtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //小数点后最多保留两位
                String content = s.toString();
                // Example: "12.345" has its dot at index 2, so 6 - 2 - 1 = 3 decimals and the
                // character at index 5 is deleted, leaving "12.34". Changing the Editable calls
                // this watcher again, so a longer paste loses one character per call until two
                // decimals remain.
                int part = content.indexOf(".");
                if (part >= 0) {
                    if (content.length() - part - 1 > 2) {
                        s.delete(part + 3, part + 4);
                    }
                }
            }
        });
        mEtPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning true only for Done consumes that action; other editor actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismiss();
                    handled = true;
                }
                return handled;

            }
        });
        mEtStock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Called from the dismiss listener with both trimmed texts; subclasses decide how to parse or
     * reject them.
     */
    public abstract void onConfirm(String price, String stock);

    /**
     * @param from 0:price;1:stock
     */
    public void showAndFocus(int from) {
        super.show();
        // 0 focuses the price field and any other value focuses stock. Posting defers requestFocus
        // until after show() has attached the window.
        if (from == 0) {
            mEtPrice.post(new Runnable() {
                @Override
                public void run() {
                    mEtPrice.requestFocus();
                }
            });
        } else {
            mEtStock.post(new Runnable() {
                @Override
                public void run() {
                    mEtStock.requestFocus();
                }
            });
        }
    }

    /**
     * setText also runs the price watcher, so a preset price with more than two decimals is
     * trimmed.
     */
    public void setPrice(String price) {
        mEtPrice.setText(price);
    }

    public void setStock(String stock) {
        mEtStock.setText(stock);
    }
}
