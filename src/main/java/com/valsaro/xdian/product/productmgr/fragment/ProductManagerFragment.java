/*
 * Shows the current shop's products in a pull-to-refresh list that pages in more rows as the user
 * scrolls. onCreateView builds the RecyclerView, creates ProductListPresenter with listCallback,
 * wires the adapter in setupViews and starts the first load. The presenter answers through
 * listCallback: showProducts either replaces or appends rows, and onRequestComplete/onRequestError
 * settle the refresh spinner, the load-more footer and the empty view. Adapter actions post an
 * EmptyEvent on the default EventBus, and this fragment's own subscriber reloads on it, while a
 * ProductStatusEvent swaps searchRange and reloads. searchType and searchRange are sent with every
 * load.
 */
package com.valsaro.xdian.product.productmgr.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.analyse.annotation.TrackFragment;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.product.R;
import com.valsaro.xdian.product.productmgr.adapter.ProductListAdapter;
import com.valsaro.xdian.product.productmgr.event.ProductStatusEvent;
import com.valsaro.xdian.product.productmgr.model.ProductData;
import com.valsaro.xdian.product.productmgr.presenter.ProductActions;
import com.valsaro.xdian.product.productmgr.presenter.ProductListPresenter;
import com.valsaro.xdian.product.productmgr.presenter.ProductListView;
import com.valsaro.xdian.product.productmgr.presenter.ProductShareDialogPresenter;
import com.valsaro.xdian.product.productmgr.widget.ProductDividerDecoration;
import com.valsaro.xdian.xsdk.event.EmptyEvent;
import com.valsaro.xdian.xsdk.event.ModelEvent;
import com.valsaro.xdian.xsdk.model.ShareParams;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@TrackFragment
public class ProductManagerFragment extends BaseFragment {

	private PullToRefreshRecyclerView refreshLayout;
	private RecyclerView recyclerView;
	private ProductListAdapter adapter;
	/**
	 * Its hasMore() drives both the load-more check and the flag passed to the adapter on each
	 * update.
	 */
	private ProductListPresenter listRequest;
	private EmptyView emptyView;
	/**
	 * Passed to the adapter for sharing and dismissed in onDestroyView.
	 */
	private ProductShareDialogPresenter shopHelper;

	/**
	 * Plain ints sent with every list request; setSearchRange and ProductStatusEvent can both
	 * change searchRange.
	 */
	private int searchType;
	private int searchRange;

	private ProductListView listCallback = new ProductListView() {
		@Override
		public void showProducts(final ProductData data, final boolean append) {
			// A response with null data is ignored, so neither the rows nor the empty view change.
			if (data.mData != null) {
				if (append) {
					appendProducts(data.mData);
				} else {
					// Only a replacing load decides the empty view, so appending an empty page
					// leaves the current rows and view state untouched.
					refreshProducts(data.mData);

					if (isProductListEmpty(data.mData)) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.showWithButton(R.drawable.empty_cart, R.string.xsdk_empty_store_product_empty, -1, null);
					} else {
						emptyView.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onRequestComplete(boolean loadMore) {
			// A non-load-more request ends the pull-to-refresh spinner; a load-more one tells the
			// adapter its footer load finished.
			if (!loadMore) {
				refreshLayout.onRefreshComplete();
			} else {
				adapter.onLoadSuccess();
			}
		}

		@Override
		public void onRequestError(boolean loadMore) {
			// A failed load-more keeps the rows already shown; a failed first load or refresh
			// covers the list with a retry view that reloads from the start.
			if (loadMore) {
				adapter.onLoadError();
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.showLoadFailed(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						emptyView.showLoading();
						loadProducts();
					}
				});
			}
		}
	};

	/**
	 * Off-sale, on-sale and delete all post an EmptyEvent, which comes back to
	 * onEventMainThread(EmptyEvent) here and reloads the list.
	 */
	private ProductActions adapterCallback = new ProductActions() {
		@Override
		public void onOffSale() {
			EventBus.getDefault().post(new EmptyEvent());
		}

		@Override
		public void onOnSale() {
			EventBus.getDefault().post(new EmptyEvent());
		}

		@Override
		public void onDeleted() {
			EventBus.getDefault().post(new EmptyEvent());
		}

		@Override
		public void onCancelled(String itemId) {
			// Cancelling reloads directly and also posts a ModelEvent whose ShareParams disable
			// sharing for that item id.
			loadProducts();
			ShareParams shareParams = new ShareParams();
			shareParams.enabled = false;
			shareParams.itemId = itemId;
			EventBus.getDefault().post(new ModelEvent(shareParams));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.product_fragment_manager, container, false);
		refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.product_manager_recycler);

		recyclerView = refreshLayout.getRefreshableView();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// Divider spacing of 8dp converted to pixels for the decoration.
		RecyclerView.ItemDecoration itemDecoration = new ProductDividerDecoration(getActivity(), DisplayUtils.dp2px(8.0F));
		recyclerView.addItemDecoration(itemDecoration);

		shopHelper = new ProductShareDialogPresenter(getActivity());

		// Registered before any load so adapter-posted events reach this fragment; paired with the
		// unregister in onDestroyView.
		EventBus.getDefault().register(this);

		// Created before setupViews so the load-more helper and refreshProducts can query hasMore.
		listRequest = new ProductListPresenter(listCallback);
		setupViews();
		// Until a result or error arrives, the empty view shows the loading state set at the end
		// of setupViews.
		loadProducts();

		return mFragmentView;
	}

	/**
	 * Only stores the value; it takes effect at the next load, so set it before onCreateView to
	 * affect the first request.
	 */
	public void setSearchRange(int searchRange) {
		this.searchRange = searchRange;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	private void setupViews() {
		// Must be found before the first load, since every callback path touches emptyView.
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				loadProducts();
			}
		});
		adapter = new ProductListAdapter(getActivity(), new ArrayList<>(), adapterCallback, getTab(), shopHelper);
		adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				// Load-more is allowed only while the presenter reports more pages.
				return listRequest.hasMore();
			}

			@Override
			public void onLoadMore() {
				// Passes 1 as the first argument, whereas loadProducts passes 0.
				listRequest.load(1, searchType, searchRange);
			}
		});
		adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
			@Override
			public boolean isVisible() {
				// Hides the completion footer whenever the adapter has no rows, so it never sits
				// under the empty view.
				return !adapter.isEmpty();
			}

			@Override
			public View createView(Context context, ViewGroup parent) {
				return LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
			}
		});
		recyclerView.setAdapter(adapter);
		emptyView.showLoading();
	}

	private void refreshProducts(ProductData.Product product) {
		// Clears the backing list and footer first, so a refresh never mixes old rows with the new
		// page.
		adapter.getData().clear();
		adapter.removeFooter();
		adapter.updateProducts(product, true, listRequest.hasMore());
	}

	private void appendProducts(ProductData.Product product) {
		adapter.updateProducts(product, false, listRequest.hasMore());
	}

	private void loadProducts() {
		listRequest.load(0, searchType, searchRange);
	}

	private boolean isProductListEmpty(ProductData.Product data) {
		// A null list and an empty list both count as empty.
		return data.mProducts == null || data.mProducts.isEmpty();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the share dialog so it does not outlive the fragment's views.
		shopHelper.dismiss();
		// The check keeps unregister from running when this fragment is not registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * greenrobot EventBus delivers onEventMainThread handlers on the main thread, so views can be
	 * touched here.
	 */
	public void onEventMainThread(EmptyEvent event) {
		loadProducts();
	}

	public void onEventMainThread(ProductStatusEvent event) {
		// The event's status becomes the new searchRange, so the reload and later pages use it.
		searchRange = event.status;
		loadProducts();
	}
}
