package com.valsaro.minebex.recyclerview;

import android.view.View;

/**
 * Click callbacks for the item views of a BaseRecyclerAdapter.
 */
public class ItemViewListeners {

    /**
     * One listener can serve every item view, because the clicked view is passed in.
     */
    public interface ClickListener {
        void onViewClick(View view);
    }

    public interface LongClickListener {
        boolean onViewLongClick(View view);
    }
}
