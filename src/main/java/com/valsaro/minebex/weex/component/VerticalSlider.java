/*
 * Shows a Weex component that flips through a vertical list of text rows. The current row slides
 * up and out while the next slides in from below. Weex passes attributes to setProperty. Each of
 * changeDuring, interval, scrollHeight, infinite and data stores its value, then asks the listener
 * built in initComponentHostView whether the timing, height and repeat mode are all known, and
 * only then configures and starts the ViewFlipper. Rows come from a JSON list parsed with Gson. In
 * one-round mode, each incoming row fires a change event with its index, and flipping stops at the
 * last row.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DeviceInfoUtils;
import com.valsaro.minebex.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerticalSlider extends WXComponent<FrameLayout> {

    //1：无限循环；2：只播放一轮，每次切换时发送 change 事件
    private int repeat;
    //切换时间
    private int mChangeDuringTime;
    //滚动间隔
    private int mInterval;


    /**
     * Pixel distance each row travels, converted in setProperty from units of a 750-wide design.
     */
    private float mScrollHeight;

    private OnStartListener onStartListener;

    private ViewFlipper mViewFlipper;

    public int INDEX = 1;

    /**
     * Index of the final row after setData; in one-round mode, flipping stops once this row slides
     * in.
     */
    private int mLastIndex;


    public VerticalSlider(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(final Context context) {
        // The host frame fills its parent and holds the inflated layout that contains the
        // ViewFlipper.
        FrameLayout parent = new FrameLayout(context);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.layout_vertical_slider, parent, true);
        mViewFlipper = (ViewFlipper) parent.findViewById(R.id.filpper);
        // start can run several times, once for every attribute that arrives after all values are
        // known; each run rebuilds both animations from the current fields and calls startFlipping
        // again.
        onStartListener = new OnStartListener() {
            @Override
            public void start() {
                mViewFlipper.setFlipInterval(mInterval);
                // With scrollHeight 86.4 and changeDuring 600, the old row moves from its place to
                // 86.4 px above it in 300 ms, while the new row rises from 86.4 px below to its
                // place in 300 ms.
                TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -mScrollHeight);
                trans.setDuration(mChangeDuringTime / 2);
                mViewFlipper.setOutAnimation(trans);
                TranslateAnimation trans2 = new TranslateAnimation(0, 0, mScrollHeight, 0);
                trans2.setDuration(mChangeDuringTime / 2);
                mViewFlipper.setInAnimation(trans2);
                if (repeat == 1) {
                    // setAutoStart makes the flipper start flipping by itself when it is attached
                    // to a window.
                    mViewFlipper.setAutoStart(true);
                } else if (repeat == 2) {
                    // The in-animation starts each time a new row comes in, so this listener runs
                    // once per flip.
                    mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // ViewFlipper switches the displayed child before it starts the
                            // animations, so this is the tag of the incoming row, set in setData.
                            Integer data = (Integer) mViewFlipper.getCurrentView().getTag();
                            // The Integer unboxes for the comparison; with three rows, the flip
                            // that brings in index 2 stops flipping and leaves that row on screen.
                            if (data == mLastIndex) {
                                mViewFlipper.stopFlipping();
                            }
                            // Sends "change" to this component's ref with the index both in the
                            // event params and as an attrs update.
                            String dom = getDomObject().getRef();
                            Map params = new HashMap<>();
                            params.put("index", data);
                            Map attr = new HashMap<>();
                            Map attrs = new HashMap<>();
                            attrs.put("index", data);
                            attr.put("attrs", attrs);
                            WXSDKManager.getInstance().fireEvent(getInstanceId(), dom, "change", params, attr);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                mViewFlipper.startFlipping();
            }

            @Override
            public boolean isReady() {
                // Ready only when interval, changeDuring and scrollHeight are all non-zero and
                // infinite has set a repeat mode.
                return !((mInterval == 0 || mChangeDuringTime == 0 || mScrollHeight == 0) || (repeat == 0));
            }
        };
        return parent;
    }


    @Override
    protected boolean setProperty(String key, Object param) {
        // Each handled key stores its value and starts the slider once every value needed is
        // present, so the attributes can arrive in any order.
        switch (key) {
            case "changeDuring":
                mChangeDuringTime = WXUtils.getInt(param);
                if (onStartListener.isReady()) {
                    onStartListener.start();
                }
                return true;
            case "interval":
                mInterval = WXUtils.getInt(param);
                if (onStartListener.isReady()) {
                    onStartListener.start();
                }
                return true;
            case "scrollHeight":
                // For example, 60 on a 1080-pixel-wide screen gives 60 * 1080 / 750 = 86.4 pixels.
                mScrollHeight = WXUtils.getFloat(param, null) * DeviceInfoUtils.getScreenWidth(mViewFlipper.getContext()) / 750;
                if (onStartListener.isReady()) {
                    onStartListener.start();
                }
                return true;
            case "infinite":
                // true selects mode 1 (loop forever); false or an unreadable value selects mode 2
                // (one round).
                boolean repeat = WXUtils.getBoolean(param, false);
                if (repeat) {
                    this.repeat = 1;
                } else {
                    this.repeat = 2;
                }
                if (onStartListener.isReady()) {
                    onStartListener.start();
                }
                return true;
            case "data":
                // Without a host view there is no flipper to fill, so the value is not handled.
                if(getHostView()==null){
                    return false;
                }
                ArrayList<StyleModel> data = null;
                // Gson yields null for an empty string, and a parse exception also returns false;
                // in both cases the existing rows are kept.
                String str = WXUtils.getString(param, "");
                try {
                    data = new Gson().fromJson(str, new TypeToken<List<StyleModel>>() {
                    }.getType());
                } catch (Exception e) {
                    return false;
                }
                if (data == null || data.size() == 0) {
                    return false;
                }
                setData(data);
                if(onStartListener.isReady()) {
                    onStartListener.start();
                }
                return true;
        }
        return super.setProperty(key, param);
    }

    /**
     * Replaces any rows already added with one row per model; mLastIndex ends as
     * models.size() - 1.
     */
    private void setData(ArrayList<StyleModel> models) {
        // Old rows are removed first, so a new data value replaces the list instead of appending
        // to it.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            StyleModel styleModel = models.get(i);
            View view = LayoutInflater.from(mViewFlipper.getContext()).inflate(R.layout.layout_vertical_silder_item, null, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_label);
            // The row's position is kept as its tag for the in-animation listener to read back.
            view.setTag(new Integer(i));
            mLastIndex=i;
            // Only the "default" type is styled; rows with any other or missing type are still
            // added, but unstyled.
            switch (styleModel.type == null ? "" : styleModel.type) {
                case "default":
                    setStyle(tv, styleModel.defaultModel);
                    break;
            }
            mViewFlipper.addView(view);
        }
    }

    /**
     * The dom argument is used as the event type, while the target is this component's ref; params
     * carry value and a millisecond timestamp, attrs carry value, and a null type sends nothing.
     */
    private void fireEvent(String dom, String value) {
        if (dom == null) {
            return;
        }
        Map params = new HashMap<>(2);
        params.put("value", value);
        params.put("timeStamp", System.currentTimeMillis());
        Map attr = new HashMap<>();
        Map attrs = new HashMap<>();
        attrs.put("value", value);
        attr.put("attrs", attrs);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), dom, params, attr);
    }

    public void setStyle(TextView tv, DefaultModel models) {
        if (tv == null || models == null) {
            return;
        }
        // textColor must be a string Color.parseColor accepts, such as "#FF3300".
        tv.setTextColor(Color.parseColor(models.textColor));
        tv.setText(models.text);
        // setTextSize takes sp, so "28px" from getFont becomes 14 sp.
        tv.setTextSize(models.getFont());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // "left" centers the label vertically against the left edge, and "center" centers it both
        // ways; any other or null alignment keeps the layout params from the item layout.
        switch (models.alignment == null ? "" : models.alignment) {
            case "left":
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv.setLayoutParams(params);
                break;
            case "center":
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                tv.setLayoutParams(params);
                break;
            default:
                break;
        }
    }

    /**
     * Gates and performs the slider start, so that each attribute setter can trigger it.
     */
    public interface OnStartListener {
        boolean isReady();

        void start();
    }

    /**
     * One row as parsed from JSON, e.g.
     * {"type":"default","default":{"text":"...","text_color":"#333333","font":"28px","alignment":"left"}}.
     */
    public static class StyleModel extends MineBexBaseModel {
        @SerializedName("default")
        public DefaultModel defaultModel;
        @SerializedName("type")
        public String type;
    }


    public static class DefaultModel extends MineBexBaseModel {
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("text")
        public String text;
        @SerializedName("font")
        public String font;
        @SerializedName("alignment")
        public String alignment;

        /**
         * Strips every "px" (rewriting the font field itself) and halves the integer with integer
         * division: "26px" gives 13, "25px" gives 12, and an empty, null or non-integer value such
         * as "12.5px" falls back to 13.
         */
        public int getFont() {
            int d = 13;
            if (!TextUtils.isEmpty(font)) {
                font = font.replace("px", "");
                try {
                    d = Integer.valueOf(font) / 2;
                } catch (Exception e) {
                }
            }
            return d;
        }

    }

}
