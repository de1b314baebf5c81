/*
 * Generic RecyclerView adapter that wraps a subclass-supplied body with an optional header and
 * footer. The header takes adapter position 0 and the footer the last position; body methods
 * receive positions with the header slot removed. Header and footer use the reserved view types
 * Integer.MIN_VALUE and -Integer.MAX_VALUE, and on a StaggeredGridLayoutManager they are made full
 * span. Body item clicks go through the adapter itself to the view and item listeners. Two
 * analytics helpers collect ids from IdAnalyse items in a data range.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 解决header 瀑布流整体居中问题
 *
 * 1. 默认header,footer的StaggeredGridLayoutManager.LayoutParams为全屏
 */
public abstract class BaseRecyclerAdapter<T> extends AnalyseRecyclerAdapter implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    /**
     * Captured in onAttachedToRecyclerView; until then setFullSpan does nothing, and the click
     * handlers need it to look up positions.
     */
    private RecyclerView recyclerView;

    public abstract RecyclerView.ViewHolder createBodyViewHolder(ViewGroup viewGroup, int type);

    public abstract void bindBodyViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 获取data order中的item View type. 如果只有一种ViewType可以返回1
     * 获取data order中的count
     *
     * @param position position是减去了header结果
     */
    public abstract int getBodyItemViewType(int position);
    /**
     * Body item count; getItemCount adds one each for header and footer, and the count is not tied
     * to data.size().
     */
    public abstract int getBodyCount();
    /**
     * Optional hook run before bindBodyViewHolder for each body item, with the same
     * header-adjusted position.
     */
    private BasicItemBinder basicItemBinder;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected ItemViewListeners.ClickListener clickListener;
    protected ItemViewListeners.LongClickListener longClickListener;
    protected Context context;
    @Deprecated
    protected LayoutInflater inflater;
    protected List<T> data;
    protected View headerView;
    protected View footerView;
    /**
     * Guards the add and clear mutations of data; reads such as getItem do not take it.
     */
    private final Object lock = new Object();
    protected ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    protected ItemLongClickListener itemLongClickListener;
    public interface ItemLongClickListener {
        boolean onItemLongClick(View v, int position);
    }

    /**
     * Footer rows get this empty full-width container, and onBindViewHolder moves footerView into
     * it at bind time, so footerView is never itself a holder's itemView.
     */
    private ViewGroup createPlaceholderView() {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    protected Fragment fragment;

    /**
     * A null list is replaced by an empty ArrayList, so data is never null after construction; a
     * non-null list is assigned directly and shared with the caller.
     */
    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setBasicItemBinder(BasicItemBinder basicItemBinder) {
        this.basicItemBinder = basicItemBinder;
    }

    /**
     * The context is taken from the fragment's activity when this constructor runs.
     */
    public BaseRecyclerAdapter(Fragment fragment, List<T> data) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.inflater = LayoutInflater.from(this.context);
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        // The header holder wraps headerView itself, so every header holder shares that single
        // view instance.
        if (type == Integer.MIN_VALUE) {
            viewHolder = new HeaderViewHolder(headerView);
        } else if (type == -(Integer.MAX_VALUE)) {//getItemViewType返回的是-(Integer.MAX_VALUE), 这里写后槽的type
            viewHolder = new FooterViewHolder(createPlaceholderView());
        } else {
            // Only body holders get the adapter as click and long-click listener; header and
            // footer rows are not clickable through it.
            viewHolder = createBodyViewHolder(viewGroup, type);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.itemView.setOnLongClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
        // Header binding only sets full span, since its content is headerView itself.
        if (position == 0 && v.getItemViewType() == Integer.MIN_VALUE) {
            setFullSpan(v);
        } else if ((position == getItemCount() - 1) && v.getItemViewType() == -(Integer.MAX_VALUE)) {
            setFullSpan(v);
            ((ViewGroup) v.itemView).removeAllViews();
            // footerView may still sit in an earlier placeholder; emptying that old parent lets
            // addView succeed, because a view can have only one parent.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeAllViews();
            }
            ((ViewGroup) v.itemView).addView(footerView);
        } else {
            // Example: with a header, adapter position 3 is bound as body position 2.
            position = (headerView != null) ? position - 1 : position;
            if (basicItemBinder != null) {
                basicItemBinder.onBindBasicItemView(v, position);
            }
            bindBodyViewHolder(v, position);
        }

    }

    /**
     * Replaces the item's layout params with StaggeredGridLayoutManager params copied from the
     * current ones and marked full span; with another layout manager or before attachment the view
     * is left unchanged.
     */
    private void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof StaggeredGridLayoutManager)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(viewHolder.itemView.getLayoutParams());
        lp.setFullSpan(true);
        viewHolder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with header, footer and getBodyCount() of 4: item count is 6, position 0 is
        // header, 5 is footer, and positions 1 to 4 ask getBodyItemViewType for 0 to 3.
        return (position == 0 && (headerView != null)) ? Integer.MIN_VALUE :
                (position == getItemCount() - 1 && (footerView != null)) ? -(Integer.MAX_VALUE) :
                        getBodyItemViewType((headerView != null) ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        int itemCount = getBodyCount();
        if (headerView != null) itemCount++;
        if (footerView != null) itemCount++;
        return itemCount;
    }

    /**
     * Indexes data directly, so position is a data index rather than an adapter position; an
     * out-of-range index throws.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * 添加一组元素
     */
    public boolean addData(Collection<? extends T> items) {
        synchronized (lock) {
            // The insert position is the old data size plus one when a header exists; for example,
            // 10 items with a header notify an insertion of items.size() entries at 11.
            int position = data.size();
            // If addAll reports no change, for example for an empty collection, nothing is
            // notified and false is returned.
            if (data.addAll(items)) {
                int addPos = position + ((headerView != null) ? 1 : 0);
                notifyItemRangeInserted(addPos, items.size());
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Setting the header or footer sends no notification; counts and view types change only on the
     * next layout or notify call.
     */
    public void setHeaderView(View v) {
        this.headerView = v;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public void setFooterView(View headerView) {
        this.footerView = headerView;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 清除list中所有元素
     */
    public void clearData() {
        synchronized (lock) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Both listeners fire on one click; the item position has the header slot subtracted.
        if (clickListener != null) {
            clickListener.onViewClick(v);
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, recyclerView.getChildAdapterPosition(v) - ((hasHeader()) ? 1 : 0));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Unlike onClick, the two long-click listeners are exclusive: a set longClickListener
        // takes precedence and itemLongClickListener is then not called.
        boolean handled = false;
        if (longClickListener != null) {
            handled = longClickListener.onViewLongClick(v);
        } else if (itemLongClickListener != null){
            handled = itemLongClickListener.onItemLongClick(v,recyclerView.getChildAdapterPosition(v) - ((hasHeader()) ? 1 : 0));
        }
        return handled;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for setFullSpan and for the click position lookups.
        this.recyclerView = recyclerView;

    }



    //=========================================analyse=========================================
    public String getIdsInRange(int start, int end) {
        // Both bounds must be valid data indices and the range is inclusive; start greater than
        // end collects nothing and returns null. Non-null ids of IdAnalyse items are joined with
        // commas and the trailing comma is cut, so ids a, null, b give "a,b". An empty result or
        // any exception returns null.
        if (data != null) {
            int size = data.size();
            if (start < 0 || start >= size || end < 0 || end >= size) {
                return null;
            }
            StringBuilder idsInRange = new StringBuilder();
            try {
                for (int i = start; i <= end; i++) {
                    T t = data.get(i);
                    if (t instanceof IdAnalyse) {
                        String id = ((IdAnalyse) t).analyseId();
                        if (id != null) {
                            idsInRange.append(id).append(",");
                        }
                    }
                }
                int length = idsInRange.length();
                if (length > 0) {
                    return idsInRange.substring(0, length-1);
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Same inclusive range rules and comma joining as getIdsInRange, but using analyseRecomId.
     */
    public String getRecomIdsInRange(int start, int end) {
        if (data != null) {
            int size = data.size();
            if (start < 0 || start >= size || end < 0 || end >= size) {
                return null;
            }
            StringBuilder recomIdsInRange = new StringBuilder();
            try {
                for (int i = start; i <= end; i++) {
                    T t = data.get(i);
                    if (t instanceof IdAnalyse) {
                        String recomId = ((IdAnalyse) t).analyseRecomId();
                        if (recomId != null) {
                            recomIdsInRange.append(recomId).append(",");
                        }
                    }
                }
                int length = recomIdsInRange.length();
                if (length > 0) {
                    return recomIdsInRange.substring(0, length-1);
                }
            } catch (Exception e) {

            }
        }
        return null;
    }
//=========================================analyse=========================================

}
