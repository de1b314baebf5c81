/*
 * Detects the soft keyboard by comparing the screen height with the bottom of the window's visible
 * frame on every global layout of the decor view. It reports show and hide transitions to a single
 * callback. keyboardShown holds the last reported state, so each change fires once. Set the
 * callback and call startListening, then call stopListening before the activity goes away;
 * hideKeyboard is a separate static helper.
 */
package com.valsaro.xdian.xsdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 键盘监视器
 */
public class KeyboardWatcher {
    private View rootView;
    private boolean keyboardShown = false; // 键盘是否正在显示
    private KeyboardCallback callback;
    /**
     * 70dp converted to pixels; any gap below this counts as no keyboard.
     */
    private int heightThreshold; //高度阈值

    public KeyboardWatcher(Activity activity){
        rootView = activity.getWindow().getDecorView();
        heightThreshold = DisplayUtils.dip2px(activity, 70.0F);
    }

    public void startListening(){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopListening(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * Held in a field so start and stop register and remove the same instance; it reads rootView
     * only when a layout happens, after the constructor has set it.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
            // A 1920px screen with a visible bottom of 1100px gives 820px, above the 210px
            // threshold at density 3, so onKeyboardShown(820) fires once.
            int keyboardHeight = screenHeight - rect.bottom;

            if(keyboardHeight >= heightThreshold){//键盘显示
                // With no callback set, the state is not updated either, so a callback set later
                // still receives the first transition.
                if(callback != null && !keyboardShown){
                    callback.onKeyboardShown(keyboardHeight);
                    keyboardShown = true;
                }
            }else{//键盘隐藏
                if(callback != null && keyboardShown){
                    callback.onKeyboardHidden();
                    keyboardShown = false;
                }
            }
        }
    };



    public void setCallback(KeyboardCallback callback){
        this.callback = callback;
    }


    public interface KeyboardCallback{
        void onKeyboardShown(int height);
        void onKeyboardHidden();
    }

    /**
     * Does nothing unless some view has focus, because that view's window token is needed to hide
     * the keyboard.
     */
    public static void hideKeyboard(Activity activity){
        if(activity != null && activity.getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
