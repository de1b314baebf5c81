/*
 * Builds a scrolling debug panel from nz_check_layout that shows an event count line, formatted
 * event content, and two lists of views split by whether they carry a tag under the
 * cart_pressed_bg key. Callers fill it through the setters, and clicks on its Refresh and Close
 * buttons are forwarded to an INeZhaCheckViewListener. Every constructor calls init, so the child
 * views are looked up once right after inflation. The two list setters clear their container
 * before adding one white TextView row per matching view.
 */
package com.valsaro.minebex.automation.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.automation.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 无痕打点核查功能
 */

public class NeZhaCheckView extends ScrollView implements View.OnClickListener {

    /**
     * Compared with view.getId() to skip views without an id; -1 is the value of View.NO_ID, and
     * asking Resources for its entry name would throw.
     */
    public static final int VIEW_ID_ZERO = -1;

    /**
     * Stays null until setListener is called; clicks arriving before then are dropped.
     */
    private INeZhaCheckViewListener mListener;
    //刷新页面
    private Button mBtnRefresh;
    //关闭页面
    private Button mBtnClose;
    //无痕打点数量
    private TextView mTvEventsSize;
    //无痕打点内容
    private TextView mTvEventsContent;
    //卡槽事件详情页面
    private LinearLayout mLlDetailRoot;
    //未绑定无痕打点的View
    private LinearLayout mLlUnbindNezhaIdRoot;
    //已经绑定无痕打点的View
    private LinearLayout mLlBindNezhaIdRoot;

    public NeZhaCheckView(Context context) {
        super(context);
        init();
    }

    public NeZhaCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NeZhaCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this view as parent must come first, otherwise every findViewById below
     * returns null.
     */
    private void init() {
        inflate(getContext(), R.layout.nz_check_layout, this);

        mBtnRefresh = (Button) findViewById(R.id.nz_btn_refresh);
        mBtnRefresh.setOnClickListener(this);

        mBtnClose = (Button) findViewById(R.id.nz_btn_close);
        mBtnClose.setOnClickListener(this);

        mTvEventsSize = (TextView) findViewById(R.id.nz_tv_events_size);
        mTvEventsContent = (TextView) findViewById(R.id.nz_tv_events_content);
        mLlDetailRoot = (LinearLayout) findViewById(R.id.nz_ll_events_detail);
        mLlUnbindNezhaIdRoot = (LinearLayout) findViewById(R.id.nz_ll_unbind_nezha_tag);
        mLlBindNezhaIdRoot = (LinearLayout) findViewById(R.id.nz_ll_bind_nezha_tag);
    }

    public void setListener(INeZhaCheckViewListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置卡槽事件个数信息
     */
    public void setEventsSizeInfo(String sizeInfo) {
        if (mTvEventsSize != null) {
            mTvEventsSize.setText(sizeInfo);
        }
    }

    /**
     * 设置卡槽事件内容
     */
    public void setEventsContentInfo(String eventsContent) {
        if (mTvEventsContent != null) {
            mTvEventsContent.setText(eventsContent);
        }
    }

    /**
     * Adds one row per map entry, for example "click_x" -> "" shows "click_x 已经绑定" and "click_x"
     * -> "btn_buy" shows "click_x 绑定于：btn_buy"; TextUtils.isEmpty treats a null value like an
     * empty one. A null or empty map hides the detail container instead.
     */
    public void setBindEvents(Map<String, String> eventsDetailInfo) {
        if (eventsDetailInfo != null && eventsDetailInfo.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = eventsDetailInfo.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                TextView tvDetail = new TextView(getContext());
                tvDetail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvDetail.setTextColor(getResources().getColor(R.color.white));
                if (TextUtils.isEmpty(entry.getValue())) {
                    tvDetail.setText(entry.getKey() + " 已经绑定");
                } else {
                    tvDetail.setText(entry.getKey() + " 绑定于：" + entry.getValue());
                }
                mLlDetailRoot.addView(tvDetail);
            }

            mLlDetailRoot.setVisibility(VISIBLE);
        } else {
            mLlDetailRoot.setVisibility(GONE);
        }
    }

    /**
     * 设置未绑定无痕打点的View
     */
    public void setUnbindNezhaIdViews(List<View> views) {
        // Fails with an explicit message if init found no container with this id in the inflated
        // layout.
        if (mLlUnbindNezhaIdRoot == null) {
            throw new NullPointerException("mLlUnbindNezhaIdRoot is null");
        }

        // Clearing first makes each call replace the previous rows, so repeated refreshes do not
        // accumulate entries.
        mLlUnbindNezhaIdRoot.removeAllViews();
        if (views != null && views.size() > 0) {
            // Numbers only the rows actually shown: with five views where views 2 and 4 are
            // tagged, the rows here read 1, 2, 3 for views 1, 3 and 5.
            int index = 1;
            for (View view : views) {
                // Untagged means unbound; setBindNezhaIdViews applies the opposite test to the
                // same list, so each view lands in exactly one container.
                if (view.getTag(com.valsaro.minebex.R.color.cart_pressed_bg) == null) {
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(getResources().getColor(R.color.white));

                    String viewEnName = "";
                    try {
                        // A view without an id gives a row like "  3:"; any other lookup failure
                        // is printed and also leaves the name empty.
                        if (view.getId() != VIEW_ID_ZERO) {
                            viewEnName = view.getResources().getResourceEntryName(view.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    textView.setText("  " + index + ":" + viewEnName);
                    index++;

                    mLlUnbindNezhaIdRoot.addView(textView);
                }
            }

            // Visibility is set to VISIBLE only at two or more rows; with zero or one row it stays
            // as the layout or an earlier call left it.
            if (mLlUnbindNezhaIdRoot.getChildCount() > 1) {
                mLlUnbindNezhaIdRoot.setVisibility(VISIBLE);
            }
        } else {
            mLlUnbindNezhaIdRoot.setVisibility(GONE);
        }
    }

    /**
     * Same walk as setUnbindNezhaIdViews but keeps tagged views and appends the tag's string form,
     * e.g. "  1:btn_buy; tag:42".
     */
    public void setBindNezhaIdViews(List<View> views) {
        if (mLlBindNezhaIdRoot == null) {
            throw new NullPointerException("mLlBindNezhaIdRoot is null");
        }

        mLlBindNezhaIdRoot.removeAllViews();
        if (views != null && views.size() > 0) {
            int index = 1;
            for (View view : views) {
                if (view.getTag(com.valsaro.minebex.R.color.cart_pressed_bg) != null) {
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(getResources().getColor(R.color.white));

                    String viewEnName = "";
                    try {
                        if (view.getId() != VIEW_ID_ZERO) {
                            viewEnName = view.getResources().getResourceEntryName(view.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    textView.setText("  " + index + ":" +
                            viewEnName + "; " +
                            "tag:" + view.getTag(com.valsaro.minebex.R.color.cart_pressed_bg));
                    index++;

                    mLlBindNezhaIdRoot.addView(textView);
                }
            }

            if (mLlBindNezhaIdRoot.getChildCount() > 1) {
                mLlBindNezhaIdRoot.setVisibility(VISIBLE);
            }
        } else {
            mLlBindNezhaIdRoot.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by the clicked view's id, relying on init having made this view the listener
        // of exactly these two buttons; other ids are ignored.
        if (mListener != null) {
            if (view.getId() == R.id.nz_btn_refresh) {
                mListener.refresh();
            } else if (view.getId() == R.id.nz_btn_close) {
                mListener.close();
            }
        }
    }

    /**
     * Implemented by NeZhaCheckViewManager, which rebuilds the panel on refresh and tears down the
     * check mode on close.
     */
    public interface INeZhaCheckViewListener {
        void refresh();
        void close();
    }
}
