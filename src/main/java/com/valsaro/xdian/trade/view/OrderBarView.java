/*
 * Shows a row of order-status tabs: three fixed text tabs, then a more tab that opens a drop-down
 * of the remaining statuses, with a rounded bar under the selected tab. After inflation, bindTabs
 * must get at least four statuses; it selects the first, tags the fixed views with statuses 0 to 2
 * and builds the drop-down from the rest. Every tap goes through one shared listener to selectTab,
 * which updates the selected flags, the more tab's tag and selectedIndex, then redraws and
 * notifies the listener. Tab widths scale the screen width against a 750-unit design.
 */
package com.valsaro.xdian.trade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.order.model.OrderStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单Tab
 */
public class OrderBarView extends FrameLayout {

    LinearLayout container;
    TextView tvNotPay;
    TextView tvNotDeliver;
    TextView tvAlreadyDeliver;
    TextView tvMore;

    /**
     * Drop-down of statuses from index 3 on; bindTabs builds a new one on each call.
     */
    TabPopup popup;

    /**
     * Holds the same status objects the caller passed, so their selected flags change in place.
     */
    List<OrderStatus> tabs;

    /**
     * Status of the selected tab; selectTab ignores a choice whose status equals it.
     */
    private String selectedKey;//当前选中的key

    private OnTabSelectListener tabListener;

    private Paint paint;
    private RectF indicatorRect = new RectF();
    /**
     * Container child under which onDraw puts the bar; indexOfTab keeps it between 0 and 3.
     */
    private int selectedIndex;//当前选中的tab index
    private int selectedColor;//选中Tab的填充颜色
    private int indicatorThickness;//指示条厚度
    private int indicatorPadding;//指示条左右padding
    /**
     * Example: on a 1080 px screen, 1080*176/750 gives 253 px per fixed tab and 1080*182/750 gives
     * 262 px for the more tab.
     */
    private int tabWidth;//每个普通tab宽度
    private int moreTabWidth;//更多tab的宽度
    /**
     * Placeholder tagged on the more tab while no drop-down status is chosen; only its description
     * is set here.
     */
    OrderStatus moreTab = new OrderStatus();

    /**
     * Routes a tap by view id. The more tab and view_more show the drop-down, and the three fixed
     * tabs select their status. Any other view is a drop-down row, which has no id; it selects its
     * status as a more-tab choice and closes the drop-down.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.view_more || id == R.id.tv_more){
                dismissPopup();
            }else if(id == R.id.tv_not_pay || id == R.id.tv_not_deliver || id == R.id.tv_alread_deliver){
                OrderStatus tab = (OrderStatus)v.getTag();
                // Passing false sets the more tab back to the placeholder label.
                selectTab(tab, false);
            }else{
                OrderStatus tab = (OrderStatus)v.getTag();
                selectTab(tab, true);
                popup.dismiss();
            }
        }
    };


    public OrderBarView(Context context) {
        this(context, null);
    }

    public OrderBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        moreTab.statusDesc = "更多状态";
        selectedColor = ContextCompat.getColor(context, R.color.xsdk_main_color);

        indicatorThickness = DisplayUtils.dip2px(2);
        indicatorPadding = DisplayUtils.dip2px(4);

        // Screen width is read once here, so tab sizes stay fixed for this view's life.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        tabWidth = screenWidth * 176 / 750;
        moreTabWidth = screenWidth * 182 / 750;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(selectedColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to mark until bindTabs has stored a list.
        if(tabs == null || tabs.size() == 0){
            return;
        }

        View tab = container.getChildAt(selectedIndex);

        float left = tab.getLeft();
        float right = tab.getRight();

        int padding = 0;
        if(tab instanceof TextView){
            // The inset centres a bar that is the text width less indicatorPadding on each side.
            // Example: tab 253, text 84, indicatorPadding 12 gives (253-(84-24))/2 = 96, so the
            // bar is 61 px wide.
            int textWidth = (int)((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
            // Uses the configured width, not the measured child width, so this assumes the layout
            // params from onFinishInflate took effect.
            int tabWidth = tab == tvMore ? moreTabWidth:this.tabWidth;
            padding = (tabWidth - (textWidth - (indicatorPadding*2)))/2;
        }

        int bottom = getHeight();
        // When the text is as wide as the tab, the formula goes to zero or below, so the fixed
        // inset is used instead.
        if(padding <= 0){
            padding = indicatorPadding;
        }
        // The bar is indicatorThickness tall and sits indicatorPadding above the bottom edge; a
        // radius of half the thickness rounds its ends.
        indicatorRect.set(left + padding, bottom - indicatorThickness - indicatorPadding, right - padding, bottom - indicatorPadding);
        canvas.drawRoundRect(indicatorRect, indicatorThickness/2, indicatorThickness/2, paint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Builds the tab views into this frame after XML inflation; bindTabs and onDraw depend on
        // these fields, so neither may run before this.
        inflate(getContext(), R.layout.trade_view_orderbar_view, this);
        container = (LinearLayout)findViewById(R.id.view_container);
        tvNotPay = (TextView)findViewById(R.id.tv_not_pay);
        tvNotDeliver = (TextView)findViewById(R.id.tv_not_deliver);
        tvAlreadyDeliver = (TextView)findViewById(R.id.tv_alread_deliver);
        tvMore = (TextView)findViewById(R.id.tv_more);

        tvNotPay.setOnClickListener(clickListener);
        tvNotDeliver.setOnClickListener(clickListener);
        tvAlreadyDeliver.setOnClickListener(clickListener);
        tvMore.setOnClickListener(clickListener);

        findViewById(R.id.view_more).setOnClickListener(clickListener);

        // The constructor has already computed both widths; the three fixed tabs get tabWidth and
        // the more tab gets moreTabWidth, all at full height.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams moreParam = new LinearLayout.LayoutParams(moreTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        tvNotPay.setLayoutParams(param);
        tvNotDeliver.setLayoutParams(param);
        tvAlreadyDeliver.setLayoutParams(param);
        tvMore.setLayoutParams(moreParam);
    }


    void notifyTabSelected(OrderStatus tab){
        if(tabListener != null){
            tabListener.onTabSelected(tab);
        }
    }

    /**
     * Fewer than four statuses hides the bar and returns null. Otherwise it clears every flag,
     * selects the first status and returns its key without calling the listener. Example: six
     * statuses put 0 to 2 on the fixed tabs and 3 to 5 in the drop-down.
     */
    public String bindTabs(List<OrderStatus> tabs, OnTabSelectListener tabListener){
        if(tabs == null || tabs.size() < 4){
            setVisibility(View.GONE);
            return null;
        }
        for(OrderStatus status:tabs){
            status.selected = false;
        }
        this.tabListener = tabListener;
        setVisibility(View.VISIBLE);
        // The same list instance is reused and refilled, so earlier references see the new
        // contents.
        if(this.tabs == null){
            this.tabs = new ArrayList<>();
        }
        this.tabs.clear();
        this.tabs.addAll(tabs);

        OrderStatus tab = this.tabs.get(0);
        tab.selected = true;
        selectedKey = tab.status;
        selectedIndex = 0;
        invalidate();

        tvNotPay.setTag(tab);

        tab = this.tabs.get(1);
        tvNotDeliver.setTag(tab);

        tab = this.tabs.get(2);
        tvAlreadyDeliver.setTag(tab);

        tvMore.setTag(moreTab);
        updateTabViews();

        // TabPopup reads the sublist only in its constructor, so this view of this.tabs is used
        // right away.
        popup = new TabPopup(getContext(), tvMore, this.tabs.subList(3, this.tabs.size()), clickListener);
        return selectedKey;
    }

    /**
     * Sets each TextView child's text and selected state from its tagged status; the more tab
     * shows either the chosen drop-down status or the placeholder text.
     */
    void updateTabViews(){
        int count = container.getChildCount();
        for(int i = 0; i < count; i++){
            View v = container.getChildAt(i);
            if(v instanceof TextView){
                OrderStatus tab = (OrderStatus)v.getTag();
                ((TextView) v).setText(tab.statusDesc);
                if(tab.selected){
                    v.setSelected(true);
                }else{
                    v.setSelected(false);
                }

            }
        }
    }


    /**
     * Only the status identical to tab, compared by reference, stays selected. A drop-down choice
     * goes onto the more tab so its label shows that status; a fixed-tab choice puts the
     * placeholder back.
     */
    void updateSelection(OrderStatus tab, boolean inMore){
        int count = tabs.size();
        for(int i = 0; i < count; i++){
            OrderStatus status = tabs.get(i);
            status.selected = false;
            if(tab == status){
                status.selected = true;
            }
        }
        if(inMore){
            tvMore.setTag(tab);
        }else{
            tvMore.setTag(moreTab);
        }
    }

    /**
     * Order matters: flags and tags change before updateTabViews reads them, and the listener is
     * told last, once the bar already shows the new choice.
     */
    private void selectTab(OrderStatus tab, boolean inMore){
        if(tab == null || TextUtils.equals(selectedKey, tab.status)) return;
        selectedKey = tab.status;
        updateSelection(tab, inMore);
        selectedIndex = indexOfTab(tab);
        invalidate();
        updateTabViews();
        notifyTabSelected(tab);
    }


    /**
     * Maps a status to its bar position: its list index for 0 to 3, and 3 for anything later,
     * since every drop-down status sits under the more tab. Example: with six tabs, index 5 maps
     * to 3.
     */
    int indexOfTab(OrderStatus status){
        if(status == null || tabs.size() <= 1){
            return 0;
        }
        if(tabs.indexOf(status) > 3){
            return 3;
        }else{
            return tabs.indexOf(status);
        }
    }



    /**
     * Shows the drop-down below the more tab; called when the more tab or view_more is tapped.
     */
    private void dismissPopup(){
        popup.show();
    }

    /**
     * Vertical list of statuses below an anchor: one fixed-size row per status, with a 1 px
     * divider between rows and none after the last.
     */
    static class TabPopup{

        View anchor;
        PopupWindow popup;
        List<OrderStatus> items;

        public TabPopup(Context context, View anchor, List<OrderStatus> items, OnClickListener listener){
            this.items = items;
            this.anchor = anchor;
            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundResource(R.drawable.trade_img_drop_down_box);

            int itemCount = this.items.size();
            for(int i = 0; i < itemCount; i++){
                OrderStatus item = this.items.get(i);
                View v = createTabItem(context, item, listener);
                container.addView(v);
                if(i != itemCount - 1){
                    container.addView(createDivider(context));
                }
            }
            popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set, focusable and touchable outside, a tap outside the window
            // closes it.
            popup.setBackgroundDrawable(new ColorDrawable());
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);

        }

        /**
         * Each row carries its status as its tag and shares the bar's click listener, which tells
         * rows apart from tabs because they have none of the tab ids.
         */
        View createTabItem(Context context, OrderStatus item, OnClickListener listener){
            int textColor = ContextCompat.getColor(context, R.color.xsdk_main_black);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtils.dip2px(110), DisplayUtils.dip2px(40));

            TextView textView = new TextView(context);
            textView.setLayoutParams(param);
            textView.setSingleLine(true);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setTag(item);
            textView.setText(item.statusDesc);
            textView.setOnClickListener(listener);
            return textView;
        }

        /**
         * 110 dp wide to match the rows, and 1 px tall.
         */
        View createDivider(Context context){
            int color = ContextCompat.getColor(context, R.color.xsdk_line_color);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DisplayUtils.dip2px(110), 1);
            View view = new View(context);
            view.setLayoutParams(param);
            view.setBackgroundColor(color);
            view.setPadding(DisplayUtils.dip2px(12), 0, DisplayUtils.dip2px(12), 0);
            return view;
        }

        public void show(){
            popup.showAsDropDown(anchor);
        }

        public void dismiss(){
            popup.dismiss();
        }
    }

    /**
     * Called once for each actual change of selection, with the chosen status; bindTabs itself
     * does not call it.
     */
    public interface OnTabSelectListener{
        void onTabSelected(OrderStatus tab);
    }
}
