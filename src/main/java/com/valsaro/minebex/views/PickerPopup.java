/*
 * A full-screen popup that lists strings as tappable rows, with an optional title and an optional
 * delete action, and reports the tapped row or the delete to a PickerListener. The constructor
 * inflates the layout, wires clicks and builds the animations. Each showPicker call rebuilds the
 * rows, then shows the window with a slide-up and a fade-in. dismiss is overridden to start a
 * slide-down and fade-out only. The real PopupWindow dismissal runs when the hide animation ends,
 * and clicks are ignored while that animation plays.
 */
package com.valsaro.minebex.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.base.R;

public class PickerPopup extends PopupWindow implements View.OnClickListener {
    private View mainView, animateView, pickerView;
    private Activity activity;
    private LinearLayout container;

    private Animation showAnimation, hideAnimation;
    private ObjectAnimator showAlphaAnimator, hideAlphaAnimator;

    /**
     * Set true only while the hide animation runs; onClick returns at once in that time, so a
     * second tap can't restart the exit or report another selection.
     */
    private boolean animating = false;

    private TextView titleView, deleteView;
    private View titleDivider;

    private PickerListener listener;

    public PickerPopup(Activity activity) {
        super();
        this.activity = activity;

        View rootView = LayoutInflater.from(activity).inflate(R.layout.stringpicker_popupwindow, null, false);

        mainView = rootView.findViewById(R.id.rl_main);
        mainView.setOnClickListener(this);

        animateView = rootView.findViewById(R.id.animateView);

        pickerView = rootView.findViewById(R.id.ll_picker);
        // Making the panel clickable lets it take taps itself, so they don't reach mainView, whose
        // click would dismiss the popup.
        pickerView.setOnClickListener(this);

        container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleDivider = rootView.findViewById(R.id.v_title_divider);

        this.setContentView(rootView);
        // Matching the parent in both directions makes the outer area cover the screen and act as
        // a backdrop that closes the popup when tapped.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable());
        // Style 0 turns off the window's own enter and exit animation, so only the translate and
        // alpha animations below are seen.
        this.setAnimationStyle(0);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initAnimations();
    }

    public void initAnimations() {
        // Slides the panel from one full height of itself below its place (Y from 1.0 to 0.0,
        // relative to self) up into position over 300 ms.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);

        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Calls PopupWindow's own dismiss, because this class's dismiss only starts the
                // exit animation and calling it here would start that animation again.
                PickerPopup.super.dismiss();
            }
        });

        // These fade the whole backdrop, while the translate animations move only animateView;
        // both take 300 ms, so they finish together.
        showAlphaAnimator = ObjectAnimator.ofFloat(mainView, "alpha", 0.0f, 1.0f);
        showAlphaAnimator.setDuration(300);
        hideAlphaAnimator = ObjectAnimator.ofFloat(mainView, "alpha", 1.0f, 0.0f);
        hideAlphaAnimator.setDuration(300);
    }

    public void show(String[] titles) {
        // Shows the rows with no title, no highlighted row and no delete action.
        showPicker(null, titles, null, null);
    }

    public void showPicker(String title, String[] contents, String selected, String deleteText) {
        // A null array shows nothing; an empty array still opens the popup with no rows.
        if (contents == null) return;

        // Rows from the previous call are cleared so each call shows only the given contents.
        container.removeAllViews();
        for (int i = 0; i < contents.length; i ++) {
            TextView item = new TextView(activity);
            // Converts 57 dp to pixels and rounds to the nearest pixel: density 1.5 gives 85.5 +
            // 0.5 = 86.0, so 86 px.
            int height = (int)(57 * activity.getResources().getDisplayMetrics().density + 0.5f);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            item.setLayoutParams(layoutparams);
            item.setGravity(Gravity.CENTER);
            // Any row whose text equals selected is highlighted, so duplicate strings are all
            // highlighted; a null selected highlights nothing.
            item.setTextColor(TextUtils.equals(contents[i], selected) ? Color.parseColor("#FF4965") : Color.parseColor("#3D3D3D"));
            item.setTextSize(16);
            item.setText(contents[i]);
            item.setOnClickListener(this);
            // The row index is kept as the tag and read back in onClick as the reported position.
            item.setTag(i);

            container.addView(item);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(deleteText)) {
            deleteView.setText(deleteText);
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        showPopup();
    }

    private void showPopup() {
        // Anchored at the top-left of the activity's content view with no offset; with
        // match-parent size the window covers it.
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.LEFT | Gravity.TOP, 0, 0);

        showAlphaAnimator.start();
        animateView.startAnimation(showAnimation);
    }

    @Override
    public void dismiss() {
        // 先播放退出动画，动画结束后再真正关闭
        hideAlphaAnimator.start();
        animateView.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        if (animating) return;

        if (v.getId() == R.id.rl_main) {
            dismiss();
        } else if (v.getId() == R.id.ll_picker) {
            // A tap on the panel outside any row does nothing, and the popup stays open.
            return;
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_delete) {
            // The listener is told before the popup closes; without a listener the delete action
            // only closes it.
            if (listener != null) {
                listener.onDelete();
            }
            dismiss();
        } else {
            // Any other clicked view is one of the generated rows, whose tag holds an Integer
            // index.
            if (v instanceof TextView) {
                int position = (Integer) v.getTag();
                String selectString = ((TextView)v).getText().toString();
                if (listener != null) {
                    // The title passed on is read from titleView's current text, not from the
                    // title argument of showPicker.
                    listener.onItemSelected(titleView.getText().toString(), position, selectString);
                }
            }
            dismiss();
        }
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the user's choice; either method is called at most once per tap, just before the
     * exit animation starts.
     */
    public interface PickerListener {
        void onDelete();
        void onItemSelected(String title, int position, String selectString);
    }
}
