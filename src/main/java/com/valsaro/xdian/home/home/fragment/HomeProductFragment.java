/*
 * Shows one tab's product list in a RecyclerView, fed by a ListPresenter whose results arrive
 * through the loadListener field. onCreate builds the presenter and the adapter, wires the
 * adapter's load-more and footer hooks, and registers with EventBus. onCreateView then inflates
 * the layout, attaches the list and starts a refresh, so the adapter and presenter must exist
 * before the view does. A refresh replaces the adapter's items while later pages are appended, and
 * a failed refresh shows a retry screen. EventBus events either reload the list or, on one tab,
 * patch a single product's agency flag in place.
 */
package com.valsaro.xdian.home.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.home.R;
import com.valsaro.xdian.home.home.adapter.HomeRecyclerAdapter;
import com.valsaro.xdian.home.home.event.TabTypeEvent;
import com.valsaro.xdian.home.home.presenter.ListPresenter;
import com.valsaro.xdian.home.home.type.HomeItemHelper;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.event.EmptyEvent;
import com.valsaro.xdian.xsdk.event.ModelEvent;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.CompatProductModel;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

public class HomeProductFragment extends XBaseFragment {

    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private HomeRecyclerAdapter adapter;

    private ListPresenter loader;

    private HomeItemHelper itemTypeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handed to the adapter below and dismissed in onDestroyView.
        itemTypeHelper = new HomeItemHelper(getActivity());

        loader = new ListPresenter(loadListener);
        adapter = new HomeRecyclerAdapter(getContext(), itemTypeHelper);
        // The adapter asks canLoadMore before paging, and that mirrors the presenter's hasMore
        // flag. onLoadMore fetches the next page for the same tab that getTab() returns.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return loader.isHasMore();
            }

            @Override
            public void onLoadMore() {
                loader.loadMore(getTab());
            }
        });
        // The footer is visible exactly when load-more is not allowed: while isHasMore is true,
        // paging continues and the "completed" footer stays hidden.
        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return !loader.isHasMore();
            }

            @Override
            public View createView(Context context, ViewGroup viewGroup) {
                return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, viewGroup, false);
            }
        });

        // The check keeps the same subscriber from being registered twice if onCreate runs again
        // on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.home_product_fragment, container, false);
        initRecyclerView();
        loadData();
        return mFragmentView;
    }

    private void initRecyclerView() {
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) mFragmentView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // The loading state stays until the first callback either hides the view (onListLoaded) or
        // switches it to the failure state (onLoadError).
        emptyView.showLoading();
    }

    private void loadData() {
        // Reloads from the first page; results come back through loadListener with refresh set to
        // true.
        loader.refresh(getTab());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view because its callbacks touch emptyView and the
        // adapter's views. A new onCreateView calls loadData again on the same presenter.
        loader.release();
        if (itemTypeHelper != null)
            itemTypeHelper.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The refresh flag tells whether a callback belongs to loadData (first page) or to loadMore (a
     * further page).
     */
    private ListPresenter.ListListener loadListener = new ListPresenter.ListListener() {

        @Override
        public void onRequestFinished(boolean refresh) {
            adapter.onLoadSuccess();
        }

        @Override
        public void onListLoaded(List<BaseItemModel> list, boolean refresh) {
            // The first successful load hides the loading or failure view; later loads find it
            // already gone and skip this.
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            if (refresh) {
                adapter.setItems(list);
            } else {
                // The raw Collection cast passes the list to addData without generic type
                // checking.
                adapter.addData((Collection) list);
            }
        }

        @Override
        public void onLoadError(boolean refresh) {
            // Only a failed refresh takes over the screen, and its retry shows loading and
            // refreshes again. A failed page load is reported to the adapter, so the items already
            // shown stay in place.
            if (refresh) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.showLoading();
                        loadData();
                    }
                });
            } else {
                adapter.onLoadError();
            }
        }
    };


    /**
     * The event's contents are not read; only the "self_goods" tab reloads.
     */
    public void onEventMainThread(EmptyEvent event) {
        if (event == null) {
            return;
        }
        if ("self_goods".equals(getTab())) {
            loadData();
        }
    }

    /**
     * Only the fragment whose tab equals the event's tabType reloads; a null tabType is ignored.
     */
    public void onEventMainThread(TabTypeEvent event){
        if (event == null || event.tabType == null) {
            return;
        }
        if ( event.tabType.equals( getTab())) {
            loadData();
        }
    }

    public void onEventMainThread(ModelEvent event) {
        if (event == null || event.model == null) {
            return;
        }

        // On "self_goods" any model change reloads the whole list instead of patching it.
        if ("self_goods".equals(getTab())) {
            loadData();
            return;
        }

        // On "today_temai" the list is patched in place. The loop scans body items for the first
        // CommonProductModel whose iid equals the event's itemId.
        if ("today_temai".equals(getTab())) {
            if (TextUtils.isEmpty(event.model.itemId) || adapter == null || adapter.isEmpty())
                return;
            int num = adapter.getBodyCount();
            for (int i = 0; i < num; i++) {
                BaseItemModel base = adapter.getItem(i);
                if (base instanceof CompatProductModel.CommonProductModel) {
                    CompatProductModel.CommonProductModel model = (CompatProductModel.CommonProductModel) base;
                    if (model.iid.equals(event.model.itemId)) {
                        // A redraw is requested only when the flag actually changes, and the loop
                        // stops at the first match either way.
                        if (model.isAgency != event.model.enabled) {
                            model.isAgency = event.model.enabled;
                            // Adapter positions count the header, so body index i maps to i+1 when
                            // there is one. For example, i=2 with a header notifies position 3.
                            adapter.notifyItemChanged((adapter.hasHeader() ? 1 : 0) + i);
                        }
                        break;
                    }
                }
            }
        }
    }
}
