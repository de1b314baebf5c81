/*
 * Builds the dialog's whole content in code. Each setter stores its part and calls bind, which
 * clears root and rebuilds everything in a fixed order: title, message, custom view, list, then
 * the button row. Before installContent, root is null and bind does nothing, so settings gathered
 * earlier, including those AlertParams.apply writes straight into the fields, first appear when
 * installContent runs. A click on a button or on a plain list row calls the listener with this
 * controller's dialog and then dismisses it.
 */
package com.minebex.android.hbview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbview.R;

/**
 * Builds and fills the content of an HBAlertDialog: title (or custom title), message, custom view
 * or list, and the negative/positive buttons. Button and item clicks reach the listeners with the
 * dialog and the button constant or item position.
 */
public class HBAlertController {
    private final Context context;
    /**
     * Passed to every button and item listener, and dismissed after button clicks.
     */
    private final DialogInterface dialog;
    /**
     * When null, installContent returns without building anything.
     */
    private final Window window;

    private CharSequence title;
    private View customTitleView;
    private CharSequence message;
    private View view;
    /**
     * Padding around the custom view in the order left, top, right, bottom; null means the frame
     * adds none.
     */
    private int[] viewSpacing;
    private Drawable icon;
    /**
     * Read only when icon is null; 0 means no icon.
     */
    private int iconId;
    private boolean forceInverseBackground;
    /**
     * The three button arrays are indexed by -which - 1, so BUTTON_POSITIVE (-1) maps to 0,
     * BUTTON_NEGATIVE (-2) to 1 and BUTTON_NEUTRAL (-3) to 2.
     */
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessages = new Message[3];
    private CharSequence[] items;
    /**
     * -1 means no row starts checked.
     */
    private int checkedItem = -1;
    private boolean singleChoice;
    private DialogInterface.OnClickListener itemListener;
    /**
     * For these three colours, 0 means the built-in default is used, so a colour whose int value
     * is 0 cannot be chosen.
     */
    private int messageColor;
    private int positiveColor;
    private int negativeColor;

    /**
     * Recreated by each installContent call; every bind replaces its children.
     */
    private LinearLayout root;

    public HBAlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    /**
     * The window is sized to 4/5 of the screen width, so 1080 px gives 864 px, and its height
     * wraps the content.
     */
    public void installContent() {
        if (window == null) {
            return;
        }
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Root is filled before it becomes the content view, so the window shows it complete.
        bind();
        window.setContentView(root);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        window.setLayout(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bind() {
        if (root == null) {
            return;
        }
        // Clearing first lets repeated bind calls rebuild without stacking duplicate views.
        root.removeAllViews();
        int pad = dp(20);
        // A custom title replaces the text title and the icon entirely.
        if (customTitleView != null) {
            // After a rebuild the view may still have a parent, and adding a view that has a
            // parent throws, so it is removed from that parent first.
            detach(customTitleView);
            root.addView(customTitleView);
        } else if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, 17, Color.parseColor("#333333"));
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, 0);
            Drawable d = icon;
            // A drawable set directly wins. A resource id is loaded only without one, and a
            // missing resource leaves the title without an icon instead of throwing.
            if (d == null && iconId != 0) {
                try {
                    d = context.getResources().getDrawable(iconId);
                } catch (android.content.res.Resources.NotFoundException e) {
                    d = null;
                }
            }
            if (d != null) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = text(message, 15, messageColor != 0 ? messageColor : Color.parseColor("#666666"));
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(pad, pad, pad, pad);
            root.addView(messageView);
        }
        // The FrameLayout carries the spacing, so the caller's view keeps its own padding.
        if (view != null) {
            FrameLayout frame = new FrameLayout(context);
            if (viewSpacing != null) {
                frame.setPadding(viewSpacing[0], viewSpacing[1], viewSpacing[2], viewSpacing[3]);
            }
            // Same reason as for the custom title: after the old root is cleared, the view is
            // still inside the previous frame.
            detach(view);
            frame.addView(view);
            root.addView(frame);
        }
        if (items != null) {
            // A height of 0 with weight 1 gives the list the vertical space that remains after the
            // other children.
            root.addView(createList(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The 1 px divider and the button row appear only when at least one button has text.
        if (buttonTexts[0] != null || buttonTexts[1] != null || buttonTexts[2] != null) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Buttons are laid out left to right as negative, neutral, positive. Each button
            // without text is skipped, and the rest share the width equally through weight 1.
            addButton(buttons, DialogInterface.BUTTON_NEGATIVE, R.id.tv_negative,
                    negativeColor != 0 ? negativeColor : Color.parseColor("#666666"));
            addButton(buttons, DialogInterface.BUTTON_NEUTRAL, View.NO_ID, Color.parseColor("#666666"));
            addButton(buttons, DialogInterface.BUTTON_POSITIVE, R.id.tv_positive,
                    positiveColor != 0 ? positiveColor : Color.parseColor("#FF1A1A"));
            // The row is a fixed 48 dp tall.
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
    }

    private ListView createList() {
        ListView list = new ListView(context);
        // Single choice uses the radio-button row layout; otherwise rows are plain text.
        int rowLayout = singleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
        list.setAdapter(new ArrayAdapter<CharSequence>(context, rowLayout, items));
        if (singleChoice) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The preset row is both checked and scrolled to, and only when it is 0 or more.
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
                list.setSelection(checkedItem);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The listener receives the row position as its which argument.
                if (itemListener != null) {
                    itemListener.onClick(dialog, position);
                }
                // A plain list closes on a click; a single-choice list leaves that to the listener.
                if (!singleChoice) {
                    dialog.dismiss();
                }
            }
        });
        return list;
    }

    /**
     * Does nothing when this slot has no text, so the row holds only the configured buttons.
     */
    private void addButton(LinearLayout buttons, final int which, int id, int color) {
        final int index = -which - 1;
        if (buttonTexts[index] == null) {
            return;
        }
        TextView button = text(buttonTexts[index], 16, color);
        button.setId(id);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes precedence over a Message. Message.obtain sends a copy, so the
                // stored message stays available for later clicks. The dialog is dismissed in
                // every case, even when neither is set.
                if (buttonListeners[index] != null) {
                    buttonListeners[index].onClick(dialog, which);
                } else if (buttonMessages[index] != null) {
                    Message.obtain(buttonMessages[index]).sendToTarget();
                }
                dialog.dismiss();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Text size is given in sp, so it follows the user's font scale.
     */
    private TextView text(CharSequence s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 20 dp at density 1.33
     * gives 26.6 + 0.5, which truncates to 27.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Like the other setters, this stores the value and rebuilds at once when root exists;
     * otherwise the value waits for installContent.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        bind();
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
        bind();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        bind();
    }

    /**
     * Setting a view this way drops any spacing given earlier.
     */
    public void setView(View view) {
        this.view = view;
        this.viewSpacing = null;
        bind();
    }

    public void setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        this.viewSpacing = new int[]{left, top, right, bottom};
        bind();
    }

    /**
     * Only the three button constants are accepted. For example, BUTTON_NEUTRAL (-3) gives index
     * 2, while 1 gives index -2 and throws. Null text removes the button at the next bind.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        int index = -whichButton - 1;
        if (index < 0 || index > 2) {
            throw new IllegalArgumentException("Button does not exist");
        }
        buttonTexts[index] = text;
        buttonListeners[index] = listener;
        buttonMessages[index] = msg;
        bind();
    }

    /**
     * The two setIcon variants clear each other, so the last call decides.
     */
    public void setIcon(int resId) {
        this.iconId = resId;
        this.icon = null;
        bind();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        this.iconId = 0;
        bind();
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
    }

    /**
     * The builder's settings. The app passes colours to setWidth (message), setLayoutRes (positive
     * button) and setStyleRes (negative button); themeRes is kept but not applied.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public int themeRes;
        public int iconId;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public boolean cancelable = true;
        public CharSequence[] items;
        public DialogInterface.OnClickListener onClickListener;
        /**
         * -1 means no row starts checked.
         */
        public int checkedItem = -1;
        public boolean isSingleChoice;
        public int layoutRes;
        public int styleRes;
        public int width;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Title, message, icon and colours are written to the fields without a rebind, so they
         * show at the next bind. Buttons go through setButton only when their text is non-null.
         * The list fields are copied only when items is set, so a null items leaves any list
         * already set on the controller.
         */
        public void apply(HBAlertController controller) {
            controller.title = title;
            controller.message = message;
            controller.iconId = iconId;
            controller.messageColor = width;
            controller.positiveColor = layoutRes;
            controller.negativeColor = styleRes;
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (items != null) {
                controller.items = items;
                controller.itemListener = onClickListener;
                controller.checkedItem = checkedItem;
                controller.singleChoice = isSingleChoice;
            }
        }
    }
}
