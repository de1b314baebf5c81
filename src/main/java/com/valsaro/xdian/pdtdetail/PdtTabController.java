/*
 * Watches an observable item detail and rebuilds the three detail tabs each time it changes.
 * update drops the fragments made by the previous adapter in one transaction, then builds a
 * DetailTabAdapter and wires it to the tab strip and pager. The adapter makes one PdtWebFragment
 * per tab and keeps weak references to them. After 500 ms it binds content into each live fragment
 * by index: description, parameters, consult page. Recommendation results arriving through
 * recommendCallback are stored and trigger the same rebinding.
 */
package com.valsaro.xdian.pdtdetail;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.helper.TabStripHelper;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.ObservableValue;
import com.valsaro.xdian.pdtdetail.model.PdtHtml;
import com.valsaro.xdian.pdtdetail.recommend.GetCaiNiXiHuanRequest;
import com.valsaro.xdian.pdtdetail.views.PageScrollView;
import com.valsaro.xdian.pdtdetail.views.PdtWebFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 详情tabs滑动控制器
 */
public class PdtTabController implements Observer {
	/**
	 * Three fixed tabs whose index decides the content: 0 shows the description image, 1 the
	 * parameter image and 2 the consult page.
	 */
	public class DetailTabAdapter extends TabStripHelper.TabAdapter {

		private PageScrollView scrollView;
		private ItemDetail itemDetail;
		private String[] tabTitles = new String[]{"图文详情","商品参数","问题咨询"};
		/**
		 * One slot per tab, starting with empty references. getItem fills a slot, and
		 * refreshFragments and clearFragments skip slots whose fragment was never made or has been
		 * collected.
		 */
		private ArrayList<WeakReference<Fragment>> fragmentRefs;

		public DetailTabAdapter(FragmentManager fm, PageScrollView scrollView, ItemDetail itemDetail, Context context) {
			super(context, fm);

			this.itemDetail = itemDetail;
			this.scrollView = scrollView;
			fragmentRefs = new ArrayList<WeakReference<Fragment>>();
			for (int i = 0; i < 3; i++) {
				WeakReference<Fragment> fragRef = new WeakReference<Fragment>(null);
				fragmentRefs.add(fragRef);
			}

			// Field initializers run before this constructor body, so a non-empty consultUrl from
			// the detail replaces the default; otherwise the default stays.
			if(itemDetail.mDetailHtml != null && !TextUtils.isEmpty(itemDetail.mDetailHtml.consultUrl)){
				consultUrl = itemDetail.mDetailHtml.consultUrl;
			}
		}

		@Override
		public int getTabCount() {
			return tabTitles.length;
		}

		@Override
		public String[] getTitles() {
			return tabTitles;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = createFragment(scrollView, position);
			// Replaces the slot, so a re-created page's newer fragment is the one later bound.
			fragmentRefs.set(position, new WeakReference<Fragment>(frag));

			// Binding is posted 500 ms later through the scroll view instead of acting on the
			// returned fragment now. Each run rebinds every live fragment, not only this one.
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshFragments();
				}
			}, 500);

			return frag;
		}

		private Fragment createFragment(ScrollView scrollView, int position) {
			Fragment frag = null;
			// Every tab gets a PdtWebFragment for its index, and all of them share the one scroll
			// view.
			frag = PdtWebFragment.newInstance(position);
			((PdtWebFragment)frag).setScrollView(scrollView);
			return frag;
		}

		private void bindDescFragment(Fragment fragment) {

			PdtWebFragment descFrag = (PdtWebFragment) fragment;
			PdtHtml pdtHtml = itemDetail.mDetailHtml;
			// Nothing is shown when the description is missing or empty. The recommendation URL is
			// passed only once recommendation data has arrived; otherwise null is passed.
			if (pdtHtml != null && !TextUtils.isEmpty(pdtHtml.desc)) {
				String[] imgUrls = {pdtHtml.desc};
				descFrag.showImages(imgUrls, recommendData == null ? null : recommendData.mPrefUrl, false);
			}
		}

		private String consultUrl = "http://mp.shop.example/mp/pintuan/rule.html";

		private void bindConsultFragment(Fragment fragment) {
			PdtWebFragment consultFrag = (PdtWebFragment) fragment;
			consultFrag.loadUrl(consultUrl);
			consultFrag.updateItem(itemDetail.mId, itemDetail.mEventType);
		}

		private void bindPropsFragment(Fragment fragment) {
			PdtWebFragment prefDataFrag = (PdtWebFragment) fragment;
			prefDataFrag.setRootBackground(Color.WHITE);
			String[] imgUrls = null;
			// When props are missing, imgUrls stays null and showImages is still called with it.
			if(itemDetail.mDetailHtml != null && !TextUtils.isEmpty(itemDetail.mDetailHtml.props)){
				imgUrls = new String[]{ itemDetail.mDetailHtml.props};
			}
			prefDataFrag.showImages(imgUrls, null, true);
		}

		/**
		 * Runs from the delayed runnable in getItem and from recommendCallback; only slots 0 to 2
		 * have a binding.
		 */
		public void refreshFragments() {
			for (int i = 0; i < getTabCount(); i++) {
				WeakReference<Fragment> fragRef = fragmentRefs.get(i);
				Fragment frag = fragRef.get();

				if (i == 0 && null != frag) {
					bindDescFragment(frag);
				} else if (i == 2 && null != frag) {
					bindConsultFragment(frag);
				} else if (i == 1 && null != frag) {
					bindPropsFragment(frag);
				}
			}
		}

		/**
		 * Always targets tab 0's fragment, whatever page is showing; position is a scroll target
		 * inside that fragment, not a tab index.
		 */
		public void applyFragmentFlag(int position) {
			WeakReference<Fragment> fragRef = fragmentRefs.get(0);
			Fragment frag = fragRef.get();

			if (null != frag && frag instanceof PdtWebFragment) {
				PdtWebFragment orderFrag = (PdtWebFragment) frag;
				orderFrag.scrollToPosition(position);
			}
		}
	}

	private final PdtDetailActivity activity;
	private final ViewPager viewPager;
	private final HBScrollSlidingTabStrip tabStrip;
	private final PageScrollView scrollView;

	/**
	 * Only its current value is read on update; the observable and data arguments are ignored.
	 */
	private final ObservableValue<ItemDetail> detailSource;
	private DetailTabAdapter pagerAdapter;

	public PdtTabController(PdtDetailActivity activity,
							ViewPager viewPager,
							 HBScrollSlidingTabStrip tabStrip,
							 PageScrollView scrollView,
							 ObservableValue<ItemDetail> detailSource){
		this.activity = activity;
		this.viewPager = viewPager;
		this.tabStrip = tabStrip;
		this.scrollView = scrollView;
		this.detailSource = detailSource;
	}

	@Override
	public void update(Observable observable, Object data) {
		ItemDetail itemDetail = detailSource.getValue();

		// Old fragments go before the new adapter is built; a null detail leaves the pager with no
		// adapter set here.
		clearFragments();

		viewPager.removeAllViews();
		if (itemDetail != null) {
			pagerAdapter = new DetailTabAdapter(activity.getSupportFragmentManager(), this.scrollView, itemDetail, activity);

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
										   int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Tracks the title of the selected tab, looked up by page index in the three
					// titles.
					activity.trackEvent("商品详情页_tab_点击", "type", pagerAdapter.getTitles()[position].toString());
				}
			});
			TabStripHelper helper = new TabStripHelper(tabStrip, viewPager);
			helper.setLeftTabBackground(R.drawable.pdt_detail_striptab_tab_left_bg);
			helper.setTabBackground(R.drawable.pdt_detail_striptab_tab_bg);
			helper.setRightTabBackground(R.drawable.pdt_detail_striptab_tab_right_bg);
			helper.setAdapter(pagerAdapter);
			// Starts on the first tab each time the detail is rebuilt.
			helper.selectTab(0, true);
		}
	}

	protected void clearFragments() {
		try {
			// Nothing is removed until the pager has an adapter, that is, before the first
			// non-null update.
			if (null != viewPager.getAdapter()) {
				FragmentManager fm = activity.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				if (fm != null && ft != null) {
					// With no adapter yet the count is 0 and an empty transaction is committed.
					final int fragCount = pagerAdapter == null ? 0 : pagerAdapter.fragmentRefs.size();
					// Takes the fragment the current adapter created for each page index and
					// removes it, from the last index to the first, all in one transaction.
					for (int i = fragCount - 1; i >= 0; i--) {
						Fragment frag = pagerAdapter.fragmentRefs.get(i).get();
						if (null != frag) {
							ft.remove(frag);
						}
					}

					// commitAllowingStateLoss lets the removal go through even after the activity
					// has saved its state; that removal is then not kept in the saved state.
					ft.commitAllowingStateLoss();
				}
			}
		} catch (Exception e) {
			// Any exception from the transaction is handed to the activity instead of being
			// thrown.
			activity.handleException(e);
		}
	}

	/**
	 * Always moves the pager to the first page, then passes index to that page's fragment as a
	 * scroll position.
	 */
	public void selectTab(int index) {
		if (null != viewPager) {
			viewPager.setCurrentItem(0);
		}

		notifyFragmentChanged(index);
	}

	private void notifyFragmentChanged(int index) {
		if (null != pagerAdapter) {
			pagerAdapter.applyFragmentFlag(index);
		}
	}

	/**
	 * Read by bindDescFragment for the recommendation URL; it stays null until the first non-null
	 * result.
	 */
	private GetCaiNiXiHuanRequest.CaiNiXiHuanData recommendData = null;// 推荐商品

	private RequestListener<GetCaiNiXiHuanRequest.CaiNiXiHuanData> recommendCallback = new RequestListener<GetCaiNiXiHuanRequest.CaiNiXiHuanData>() {

		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(GetCaiNiXiHuanRequest.CaiNiXiHuanData data) {
			// Null results are ignored, so earlier data is kept. A new result rebinds live
			// fragments so the description tab picks up the URL.
			if (data != null) {
				recommendData = data;
				if (pagerAdapter != null)
					pagerAdapter.refreshFragments();
			}
		}

		@Override
		public void onError(final Exception e) {
			// Errors are only logged, and recommendData keeps its previous value.
			e.printStackTrace();
		}
	};
}
