/*
 * A dialog whose body is a vertical stack of caller-supplied views inside a scroll view, with an
 * optional header icon, an optional close icon and up to two text buttons. ContentBuilder gathers
 * the views into its own LinearLayout and holds every option. build() passes the builder to the
 * constructor, which inflates the frame layout and runs initViews() at once. The dialog keeps the
 * builder, and the button handlers read its listeners and dismissOnClick at click time. Showing
 * the dialog and touching its background also report events through AnalyseManager.
 */
package com.minebex.android.hbview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbview.R;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 可以往dialog里自定义装入内容，比如自定义view，文字说明等
 * <br>如下最简单的设置，适合于通过代码编写布局
 * <pre>
 *      new HBCustomContentDialog.ContentBuilder(context)
 *		    .setLeftText("取消")
 *		    .setRightText("确定")
 *		    .setRightListener(Listener)
 *		    .addView(TextView)
 *		    .build()
 *		    .show();
 * </pre>
 */
public class HBCustomContentDialog extends Dialog {
    /**
     * The builder that created this dialog. Views are set up from it only once, but the click
     * handlers keep reading it afterwards.
     */
    protected final ContentBuilder params;
    protected View contentView;
    private TextView leftButton;
    private TextView rightButton;

    public HBCustomContentDialog(ContentBuilder params) {
        super(params.context, R.style.HBCustomContentDialogTheme);
        this.params = params;
        contentView = LayoutInflater.from(params.context).inflate(R.layout.hbview_custom_content_dialog, null);
        initViews();
    }

    private void initViews() {
        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);
        View buttonContainer = contentView.findViewById(R.id.ll_btn_container);
        leftButton = (TextView) contentView.findViewById(R.id.tv_left_white);
        rightButton = (TextView) contentView.findViewById(R.id.tv_right_red);
        ImageView iconImage = (ImageView) contentView.findViewById(R.id.iv_header);
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.iv_close);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A view can have only one parent, so one ContentBuilder can back only a single dialog.
        // Building it a second time would make addView throw IllegalStateException.
        scrollView.addView(params.container);

        // When both texts are empty, the whole button row is hidden. Otherwise each button is
        // shown only when its own text is non-empty, so setting only the right text gives a single
        // right button.
        if (TextUtils.isEmpty(params.leftText) && TextUtils.isEmpty(params.rightText)) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(params.leftText)) {
                leftButton.setText(params.leftText);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() is called before the listener runs. With dismissOnClick false
                        // the dialog stays open, and closing it is left to the listener.
                        if (params.dismissOnClick)
                            HBCustomContentDialog.this.dismiss();
                        if (params.leftListener != null)
                            params.leftListener.onClick(HBCustomContentDialog.this);
                    }
                });
            } else {
                leftButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(params.rightText)) {
                rightButton.setText(params.rightText);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.dismissOnClick)
                            HBCustomContentDialog.this.dismiss();
                        if (params.rightListener != null)
                            params.rightListener.onClick(HBCustomContentDialog.this);
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        // A positive resource id takes priority over a URL: when both iconRes and iconUrl are set,
        // only the resource is shown. An id of zero or below falls through to the URL check.
        if (params.iconRes > 0) {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setImageResource(params.iconRes);
        } else if (!TextUtils.isEmpty(params.iconUrl)) {
            iconImage.setVisibility(View.VISIBLE);
            ImageLoader.with(params.context).load(params.iconUrl).prepare().into(iconImage);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        if (params.closeVisible) {
            closeImage.setVisibility(View.VISIBLE);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog without calling the left or right listener; only a dismiss
                    // listener, if one is set, is notified.
                    dismiss();
                }
            });
        } else {
            closeImage.setVisibility(View.GONE);
        }

        // A contentView supplied by the builder replaces the inflated frame entirely, so the
        // scroll view, buttons and icons prepared above are not what the window shows.
        if (params.contentView != null) {
            if (params.layoutParams != null) {
                setContentView(params.contentView, params.layoutParams);
            } else {
                setContentView(params.contentView);
            }
        } else {
            setContentView(contentView);
        }

        // A cancelable dialog keeps back-key cancel, but it closes on an outside touch only when
        // canceledOnOutside is set, which defaults to false.
        if (params.cancelable) {
            setCanceledOnTouchOutside(params.canceledOnOutside);
        } else {
            setCancelable(false);
        }

        if (params.dismissListener != null)
            setOnDismissListener(params.dismissListener);
        if (params.showListener != null)
            setOnShowListener(params.showListener);
        int max_width = params.context.getResources().getDimensionPixelSize(R.dimen.custom_content_dialog_max_width);
        if (getWindow() != null) {
            // The width is the smaller of the max-width dimension and 72% of the screen width. On
            // a 1080 px screen, (int)(1080 × 0.72) = 777, so any max width above 777 px leaves the
            // width at 777.
            int screen_width = (int) (params.context.getResources().getDisplayMetrics().widthPixels * 0.72);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(); 
            // The current attributes are copied first, so only the width changes and the theme's
            // other window settings stay.
            lp.copyFrom(getWindow().getAttributes());
            lp.width = Math.min(max_width, screen_width);
            getWindow().setAttributes(lp);
        }

    }

    public interface ContentClickListener {
        void onClick(HBCustomContentDialog dialog);
    }

    public static class ContentBuilder {
        protected final Context context;
        protected CharSequence leftText;
        protected ContentClickListener leftListener;
        protected CharSequence rightText;
        protected ContentClickListener rightListener;
        protected OnDismissListener dismissListener;
        protected OnShowListener showListener;
        protected int iconRes;
        protected String iconUrl;
        protected View contentView;
        protected boolean closeVisible = false;
        protected boolean cancelable = true;
        protected boolean canceledOnOutside = false;
        protected ViewGroup.LayoutParams layoutParams;
        /**
         * A vertical, full-width LinearLayout that collects addView calls and is later placed
         * inside the dialog's scroll view.
         */
        protected LinearLayout container;
        /**
         * Package-private and true by default, so both buttons dismiss the dialog before their
         * listener runs unless setDismissOnClick(false) is called.
         */
        boolean dismissOnClick = true;

        public ContentBuilder(Context context) {
            this.context = context;
            container = new LinearLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.VERTICAL);
        }

        public ContentBuilder addView(View v) {
            return addView(v, null);
        }

        /**
         * Without layout params, each view gets full width and a top margin of 30 dp if it is the
         * first child, or 20 dp otherwise. In both branches, a view that is still attached to a
         * parent is first removed from it, because a view can have only one parent.
         */
        public ContentBuilder addView(View v, ViewGroup.LayoutParams params) {
            if (params == null) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (container.getChildCount() == 0) {
                    p.topMargin = dipToPx(context, 30);
                } else {
                    p.topMargin = dipToPx(context, 20);
                }
                v.setLayoutParams(p);
                if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                container.addView(v);
            } else {
                if (v.getParent() != null && v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                container.addView(v, params);

            }
            return this;
        }

        public ContentBuilder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public ContentBuilder setLeftListener(ContentClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public ContentBuilder setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public ContentBuilder setRightListener(ContentClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public ContentBuilder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * Creates and configures the dialog at once, so every view and option must be set before
         * this call.
         */
        public HBCustomContentDialog build() {
            return new HBCustomContentDialog(this);
        }
    }

    public TextView getLeftButton() {
        // Assigned in the constructor, so it is available right after build(), for example to
        // restyle the button before show().
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    @Override
    public void show() {
        AnalyseManager.getInstance().onClick("弹窗视图出现", null);
        super.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so one touch outside the window logs one event. super is always
        // called, so the normal outside-touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(getContext(), event)) {
            AnalyseManager.getInstance().onClick("弹窗视图点击背景", null);
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutsideTouch(Context context, MotionEvent event) {
        boolean result = false;
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        if (getWindow() != null) {
            final View decorView = getWindow().getDecorView();
            // Coordinates are relative to the decor view, and the touch slop widens its bounds.
            // With a slop of 16 and an 800 px wide window, x = 810 counts as inside and x = 817 as
            // outside.
            result =
                    (x < -slop) || (y < -slop)
                            || (x > (decorView.getWidth() + slop))
                            || (y > (decorView.getHeight() + slop));
        }
        return result;
    }

    private static int dipToPx(Context context, float dip) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 20 dp at density 2.625 is
        // 52.5, which becomes 53.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
