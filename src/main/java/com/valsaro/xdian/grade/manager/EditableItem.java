/*
 * Callback for rows that react to the soft keyboard appearing, with its height, or hiding.
 */
package com.valsaro.xdian.grade.manager;

/**
 * 软键盘显示/隐藏回调
 */
public interface EditableItem {

    void onKeyboardShown(int keyboardHeight);

    void onKeyboardHidden();
}
