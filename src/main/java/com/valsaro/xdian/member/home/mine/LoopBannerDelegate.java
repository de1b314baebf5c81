/*
 * Shows a paged banner that moves forward every 3000 ms, with a row of small indicator views
 * marking the current page. createLoopBannerHolder inflates the row and builds a LoopBannerHolder,
 * which wires a ViewPager to a LoopBannerAdapter and a horizontal RecyclerView to the selections
 * list. bindLoopBanner loads the section's items and decides whether auto-scroll runs. Each
 * holder's Handler holds one advance task: binding, page selection, attaching and the task itself
 * all remove it before reposting it, and detaching removes it. Indicator index is the pager
 * position modulo the adapter's count.
 */
package com.valsaro.xdian.member.home.mine;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.recyclerview.BaseRecyclerAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.home.adapter.LoopBannerAdapter;
import com.valsaro.xdian.member.home.model.MineSection;

import java.util.ArrayList;
import java.util.List;

public class LoopBannerDelegate extends BaseItemDelegate {
    /**
     * Overwritten on every createLoopBannerHolder call with the context of the latest parent.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createLoopBannerHolder(inflater, parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object data, BaseRecyclerAdapter adAdapter) {
        // The casts require the owning adapter to pair this delegate only with LoopBannerHolder
        // and LoopBannerTypeModel; any other type throws ClassCastException.
        bindLoopBanner((LoopBannerHolder) holder, (MineSection.LoopBannerTypeModel) data, adAdapter);
    }

    public LoopBannerHolder createLoopBannerHolder(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        View view = inflater.inflate(R.layout.member_recycler_item_mine_loop_banner, parent, false);
        LoopBannerHolder holder = new LoopBannerHolder(view, context);
        return holder;
    }

    public void bindLoopBanner(LoopBannerHolder holder, MineSection.LoopBannerTypeModel model, BaseRecyclerAdapter adAdapter) {
        List<MineSection.LoopBannerItem> items = model.items;
        // A null or empty list hides the whole row and returns before the adapters are touched or
        // auto-scroll is started.
        if (items == null || items.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // Items are set and the pager notified before the indicator reads the pager's current item
        // below.
        holder.bannerAdapter.setItems(items);
        holder.bannerAdapter.notifyDataSetChanged();
        // With one page there is nothing to indicate or rotate; stopAutoScroll also cancels a task
        // left pending from when this recycled holder showed several items.
        if (items.size() == 1) {
            holder.indicator.setVisibility(View.GONE);
            holder.stopAutoScroll();
        } else {
            holder.indicator.setVisibility(View.VISIBLE);
            // Rebuild the indicator from the pager's current position before the timer starts; for
            // example current item 7 with 3 items highlights index 1.
            holder.updateIndicator(holder.viewPager.getCurrentItem());
            holder.startAutoScroll();
        }
    }

    public static class LoopBannerHolder extends RecyclerView.ViewHolder {
        LoopBannerAdapter bannerAdapter;
        ViewPager viewPager;
        RecyclerView indicator;
        RecyclerView.Adapter indicatorAdapter;
        /**
         * One entry per banner item, true only at the current page; the indicator adapter reads
         * its count and states from here.
         */
        List<Boolean> selections = new ArrayList<>();

        /**
         * A no-argument Handler is bound to the looper of the thread that builds the holder, so
         * the advance task runs on that thread.
         */
        private Handler handler = new Handler();

        private Runnable autoScrollTask = new Runnable() {
            @Override
            public void run() {
                // The position is not wrapped here; updateIndicator maps it back to an item index
                // with modulo.
                int position = viewPager.getCurrentItem() + 1;
                // When the page really changes, onPageSelected also fires and reposts. The repost
                // below keeps the timer alive even when the page does not change.
                viewPager.setCurrentItem(position);
                updateIndicator(position);
                try {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        /**
         * All wiring happens once per holder; bindLoopBanner later only swaps items and toggles
         * the indicator and timer.
         */
        public LoopBannerHolder(View itemView, Context context) {
            super(itemView);
            bannerAdapter = new LoopBannerAdapter(context);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpage);
            viewPager.setAdapter(bannerAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            indicator = (RecyclerView) itemView.findViewById(R.id.loop_indicator);
            indicatorAdapter = new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View view = new View(parent.getContext());
                    // Each indicator is a plain 9dp by 3dp view; onBindViewHolder sets its
                    // selected state from selections.
                    view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(parent.getContext(), 9.0F), DisplayUtils.dp2px(parent.getContext(), 3.0F)));
                    // View.setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable with the same drawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.member_bg_mine_loop_banner_indicator));
                    } else {
                        view.setBackgroundDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.member_bg_mine_loop_banner_indicator));
                    }
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    final Boolean selection = selections.get(position);
                    holder.itemView.setSelected(selection);
                }

                @Override
                public int getItemCount() {
                    return selections.size();
                }
            };
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            indicator.setLayoutManager(manager);
            final int spacing = DisplayUtils.dp2px(context, 5.0F);
            indicator.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only items after the first get a 5dp left offset, so gaps fall between items
                    // only; 3 items span 27dp plus 10dp, which is 37dp.
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(0, 0, 0, 0);
                    } else {
                        outRect.set(spacing, 0, 0, 0);
                    }
                }
            });
            indicator.setAdapter(indicatorAdapter);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Uses the same rule as bindLoopBanner, so a hidden or single-page banner does
                    // not start ticking again when it is reattached.
                    if (LoopBannerHolder.this.itemView.getVisibility() == View.VISIBLE && bannerAdapter.getItemCount() > 1) {
                        startAutoScroll();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Removing the task on detach stops the handler from advancing a pager that is
                    // off screen.
                    stopAutoScroll();
                }
            });
        }

        //这里获取position是ViewPager当前的position
        public void updateIndicator(int position) {
            // position is the raw ViewPager position. For example, 4 items and position 9 give
            // realPosition 1 and selections [false, true, false, false]. The adapter count must be
            // above zero, or the modulo throws ArithmeticException.
            int adapterSize = bannerAdapter.getItemCount();
            int realPosition = position % adapterSize;
            selections.clear();
            for (int i = 0; i < adapterSize; i++) {
                if (i == realPosition) {
                    selections.add(true);
                } else {
                    selections.add(false);
                }
            }
            indicatorAdapter.notifyDataSetChanged();
        }

        private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A manual swipe also restarts the 3000 ms wait, so the automatic step comes a
                // full interval after the user's page change.
                updateIndicator(position);
                try {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        /**
         * Removing before posting keeps at most one pending advance, even when this is called
         * again on a bind or attach.
         */
        public void startAutoScroll() {
            try {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void stopAutoScroll() {
            try {
                handler.removeCallbacks(autoScrollTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
