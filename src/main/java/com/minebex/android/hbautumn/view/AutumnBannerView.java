/*
 * A FrameLayout that shows a JSON array of items as swipeable pages with a circle indicator and an
 * optional timed auto-advance. applyIndicatorStyle reads the indicator colours, radius, stroke,
 * loop mode and interval from a style object and keeps the child styles. bindItems then builds the
 * adapter from those child styles, so the style call must come first for the adapter to get them
 * and for looping to start. Auto-advance is a Runnable re-posted on a Handler: each page selection
 * and each window attach restarts its delay, and detaching cancels it. bind passes the "children"
 * array along with the listener and template name stored by setConfig.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.adapter.AutumnPagerAdapter;
import com.minebex.android.hbautumn.layout.CssValueParser;
import com.minebex.android.hbautumn.layout.DensityUtils;
import com.minebex.android.hbautumn.Autumn.ClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 滚动广告banner， 自定义控件
 */
public class AutumnBannerView extends FrameLayout implements BindableNode {
    private AutumnPagerAdapter adapter;
    private AdViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Stroke width default, passed to the indicator unconverted, unlike the radius, which goes
     * through dp-to-px conversion.
     */
    private static float defaultStrokeWidth = 0f;
    private static float defaultRadius = 3.5f;
    /**
     * Set only by applyIndicatorStyle when indicator_mode is "loop", and read by bindItems to
     * decide whether to start the timer.
     */
    private boolean loopEnabled;
    /**
     * Delay in milliseconds between advances; 5000 unless "interval" overrides it.
     */
    private int intervalMillis;
    /**
     * Child style object handed to the adapter; null until applyIndicatorStyle has run.
     */
    private JsonObject adapterConfig;
    private ClickListener itemListener;
    private String templateName;

    public AutumnBannerView(Context context) {
        this(context, null);
    }

    public AutumnBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutumnBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews(){
        // Passing this as the root attaches the inflated pager and indicator as children, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.hbautumn_view_viewpager, this);
        viewPager = (AdViewPager) findViewById(R.id.template_autumn_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.template_autumn_viewpager_indicator);
        loopEnabled = false;
        intervalMillis = 5000;
    }

    /**
     * 设置viewpager需要显示的数据，并设置adapter
     * @param itemsJson 显示的数据
     */
    public void bindItems(JsonArray itemsJson, ClickListener listener, String templateName) {
        // The adapter gets adapterConfig as it stands at this moment; styles applied later do not
        // reach an adapter that already exists.
        adapter = new AutumnPagerAdapter(getContext(), itemsJson, adapterConfig, listener, templateName);
        indicator.setCircleCount(itemsJson.size());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // Looping is decided here at bind time, so turning loop mode on after binding starts no
        // timer.
        if (loopEnabled) {
            // The no-argument Handler posts to the looper of the thread calling bindItems.
            handler = new Handler();
            autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    // Moves one page forward from the current one; no wrap-around is applied here.
                    int nextItem = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(nextItem);
                    try {
                        // Removing the task before re-posting leaves at most one pending copy,
                        // even when onPageSelected has already re-posted it.
                        handler.removeCallbacks(autoScrollTask);
                        handler.postDelayed(autoScrollTask, intervalMillis);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            handler.postDelayed(autoScrollTask, intervalMillis);
        }
    }
    /**
     * Both stay null until bindItems runs with looping on; the lifecycle hooks check for that.
     */
    private Handler handler;
    private Runnable autoScrollTask;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach the countdown restarts from the full interval.
        if (loopEnabled && handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, intervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled whether or not looping is on, so no advance runs while the view is detached.
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
        super.onDetachedFromWindow();
    }

    public void applyIndicatorStyle(JsonObject cssAttr, JsonObject cssChildren){
        // Stored for the next bindItems, which passes it to the adapter.
        adapterConfig = cssChildren;
        // Each style call clears looping, so only an explicit "loop" mode turns it back on.
        loopEnabled = false;
        String fillColor = "#FF4965";
        String pageColor = "#55ffffff";
        String stokeColor = "#55ffffff";
        float mRadius = defaultRadius;
        float mStrokeWidth = defaultStrokeWidth;
        if (cssAttr.has("indicator_fill_color")) {
            fillColor = cssAttr.get("indicator_fill_color").getAsString();
        }
        if (cssAttr.has("indicator_page_color")) {
            pageColor = cssAttr.get("indicator_page_color").getAsString();
        }
        if (cssAttr.has("indicator_stroke_color")) {
            stokeColor = cssAttr.get("indicator_stroke_color").getAsString();
        }
        if (cssAttr.has("indicator_radius")) {
            mRadius = cssAttr.get("indicator_radius").getAsFloat();
        }
        if (cssAttr.has("indicator_stroke_width")) {
            mStrokeWidth = cssAttr.get("indicator_stroke_width").getAsFloat();
        }
        if (cssAttr.has("indicator_mode")) {
            if ("loop".equals(cssAttr.get("indicator_mode").getAsString())) {
                loopEnabled = true;
            }
        }
        if (cssAttr.has("interval")) {
            intervalMillis = cssAttr.get("interval").getAsInt();
        }
        // Radius is given in dp and converted to pixels here, while stroke width is used as given.
        indicator.setRadius(DensityUtils.dpToPx(getContext(), mRadius));
        indicator.setFillColor(CssValueParser.parseColor(fillColor));
        indicator.setPageColor(CssValueParser.parseColor(pageColor));
        indicator.setStrokeColor(CssValueParser.parseColor(stokeColor));
        indicator.setStrokeWidth(mStrokeWidth);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any selection, including the timer's own move, restarts the countdown, so a
                // manual swipe also gets a full interval before the next advance.
                if (loopEnabled) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, intervalMillis);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void bind(JsonObject jsonObject) {
        // itemListener and templateName come from setConfig and are null if it was never called.
        bindItems(jsonObject.getAsJsonArray("children"), itemListener, templateName);
    }

    @Override
    public void setConfig(ClickListener itemListener, String templateName) {
        this.itemListener = itemListener;
        this.templateName = templateName;
    }
}
