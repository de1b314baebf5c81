/*
 * An AlertDialog that forwards its title, message, views, buttons, icon and background setters to
 * an HBAlertController, together with a builder that collects settings into
 * HBAlertController.AlertParams. The controller is created in the constructor with the dialog's
 * window, and its installContent() runs from onCreate. AlertBuilder.create() builds the dialog
 * with the default theme and lets params.apply configure the controller. It then sets the cancel
 * and key behaviour on the dialog itself; show() does the same and also shows the dialog.
 */
package com.minebex.android.hbview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.minebex.android.hbview.R;

public class HBAlertDialog extends AlertDialog implements DialogInterface {

    /**
     * Created once per dialog in the constructor. Every overridden setter, and
     * AlertBuilder.create() through params.apply, use this same instance.
     */
    private HBAlertController controller;

    protected HBAlertDialog(Context context) {
        this(context, R.style.My_Theme_Dialog_Alert);
    }

    protected HBAlertDialog(Context context, int theme) {
        super(context, theme);
        controller = new HBAlertController(context, this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window content comes only from the controller's installContent(); super.onCreate is
        // not called here.
        controller.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        controller.setTitle(title);
    }

    @Override
    public void setCustomTitle(View customTitleView) {
        controller.setCustomTitle(customTitleView);
    }

    @Override
    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    @Override
    public void setView(View view) {
        controller.setView(view);
    }

    @Override
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        controller.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {
        // This Message variant passes a null listener, and the listener variant below passes a
        // null Message, so each call carries exactly one of the two click targets.
        controller.setButton(whichButton, text, null, msg);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }

    @Override
    public void setIcon(int resId) {
        controller.setIcon(resId);

    }

    @Override
    public void setIcon(Drawable icon) {
        controller.setIcon(icon);
    }

    @Override
    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        controller.setInverseBackgroundForced(forceInverseBackground);
    }

    public static class AlertBuilder {
        /**
         * Holds every builder setting until create(). Each setter writes one or two fields and
         * returns the builder so calls can be chained.
         */
        private final HBAlertController.AlertParams params;

        public AlertBuilder(Context context) {
            params = new HBAlertController.AlertParams(context);
        }

        public AlertBuilder setTitle(int resId) {
            // The resource id is resolved at once with the builder context's getText, so spans in
            // styled string resources are kept.
            params.title = params.context.getText(resId);
            return this;
        }

        public AlertBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public AlertBuilder setThemeRes(int resId) {
            params.themeRes = resId;
            return this;
        }

        public AlertBuilder setIcon(int resId) {
            params.iconId = resId;
            return this;
        }


        public AlertBuilder setMessage(int resId) {
            params.message = params.context.getText(resId);
            return this;
        }

        public AlertBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public AlertBuilder setPositiveButton(int textId, final OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public AlertBuilder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public AlertBuilder setNegativeButton(int textId, final OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public AlertBuilder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public AlertBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Writes only the items and the listener. isSingleChoice and checkedItem keep their
         * earlier values, so calling setItems after setSingleChoiceItems leaves isSingleChoice
         * true.
         */
        public AlertBuilder setItems(CharSequence[] items,final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            return this;
        }

        public AlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                 final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public AlertBuilder setLayoutRes(int layoutRes) {
            params.layoutRes = layoutRes;
            return this;
        }

        public AlertBuilder setStyleRes(int themeRes) {
            params.styleRes = themeRes;
            return this;
        }

        public AlertBuilder setWidth(int width) {
            params.width = width;
            return this;
        }

        public HBAlertDialog create() {
            // Uses the one-argument constructor, whose theme is My_Theme_Dialog_Alert.
            final HBAlertDialog dialog = new HBAlertDialog(params.context);
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // The same flag drives both settings: a cancelable dialog also closes on a touch
            // outside it, and a non-cancelable one does neither.
            dialog.setCanceledOnTouchOutside(params.cancelable);
            // Set unconditionally, so a null onCancelListener leaves no cancel listener. The key
            // listener below is installed only when it is present.
            dialog.setOnCancelListener(params.onCancelListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        public HBAlertDialog show() {
            HBAlertDialog dialog = create();
            dialog.show();
            // Returns the shown dialog so the caller can dismiss or update it later.
            return dialog;
        }
    }
}
