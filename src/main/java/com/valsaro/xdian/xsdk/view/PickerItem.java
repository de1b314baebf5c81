package com.valsaro.xdian.xsdk.view;

/** An entry of {@link StringPickerDialog}: the label shown and the value picked. */
public interface PickerItem {
    /**
     * The wheel shows this label; the dialog itself never reads getValue.
     */
    String getLabel();

    String getValue();
}
