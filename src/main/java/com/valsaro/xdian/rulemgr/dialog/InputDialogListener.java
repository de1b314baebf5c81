/*
 * Callback contract reporting either a chosen index or a cancellation.
 */
package com.valsaro.xdian.rulemgr.dialog;

public interface InputDialogListener {

    void onSelected(int index);

    void onCancel();
}
