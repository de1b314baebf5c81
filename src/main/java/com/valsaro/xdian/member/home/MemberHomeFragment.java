/*
 * Shows the member home page as a pull-to-refresh list of sections. onCreateView inflates and
 * binds the layout, then initView builds the refresh header, the topbar and a SectionAdapter with
 * one delegate per section model class. initView fills the list from the cached model and then
 * requests fresh data for the current shop. Each new request cancels any unfinished one, and a
 * successful response is saved to the cache and replaces the adapter's list. The fragment is
 * registered with EventBus from onCreateView until onDestroyView, so shop changes and share
 * results trigger a reload and badge counts update the topbar.
 */
package com.valsaro.xdian.member.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.analyse.annotations.TrackField;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.home.adapter.SectionAdapter;
import com.valsaro.xdian.member.home.cache.MineDataLoader;
import com.valsaro.xdian.member.home.mine.LoopBannerDelegate;
import com.valsaro.xdian.member.home.mine.MineEntryDelegate;
import com.valsaro.xdian.member.home.mine.ServiceDelegate;
import com.valsaro.xdian.member.home.mine.ShopDelegate;
import com.valsaro.xdian.member.home.model.MineModel;
import com.valsaro.xdian.member.home.model.MineSection;
import com.valsaro.xdian.member.home.viewholder.MineHomeTopbar;
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.badge.BadgeManager;
import com.valsaro.xdian.xsdk.badge.MessageBadgeCnt;
import com.valsaro.xdian.xsdk.event.ShareResultEvent;
import com.valsaro.xdian.xsdk.event.ShopInfoEvent;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.XshopPtrLoadingLayout;

import java.util.ArrayList;

/**
 * 个人中心
 */
@PageTrack(value = "我的", autoTrack = true)
public class MemberHomeFragment extends BaseFragment {

    private PullToRefreshRecyclerView pullRefresh;
    private MineHomeTopbar topbar;
    private RecyclerView recyclerView;
    private SectionAdapter adapter;
    private RequestTerminator requestTerminator;

    /**
     * Set once in onCreate for page tracking; requests read the shop code again from BxAccount
     * each time and never update this field.
     */
    @TrackField(value = "shop_code")
    String shopCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopCode = BxAccount.getCurrentShop().shop_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before initView because initView finds every view through mFragmentView.
        mFragmentView = inflater.inflate(R.layout.member_fragment_home, container, false);
        ButterKnife.bind(this, mFragmentView);
        initView();
        // Starts the badge at the stored total; MessageBadgeCnt events replace it later.
        topbar.setMessageBadge(BadgeManager.getTotalBadgeCount());
        // Registered after initView, so the event handlers always find topbar and adapter already
        // set; this is paired with the unregister in onDestroyView.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are torn down, so no event reaches handlers that use the
        // topbar or the list after that point.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        pullRefresh = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.ptr_recyclerview);
        //初始化headview
        XshopPtrLoadingLayout loadingLayout = new XshopPtrLoadingLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        loadingLayout.setGradientPullBg();
        loadingLayout.setLoadingWhite();
        pullRefresh.setHeaderLayout(loadingLayout);

        topbar = MineHomeTopbar.create(getActivity(), mFragmentView);
        // The topbar follows the pull view's scrolling, for example to change its look as the list
        // moves.
        topbar.attachScrollListeners(pullRefresh);

        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull reads the current shop code from BxAccount rather than using the shopCode
                // field.
                requestMineData(BxAccount.getShopCode());
            }
        });

        //初始化adapter
        recyclerView = pullRefresh.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turning off change animations keeps rows from animating each time notifyDataSetChanged
        // rebinds them.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Registration order sets the view type numbers. The SectionAdapter constructor already
        // took type 0 for BaseSectionModel, so these four delegates get types 1 to 4.
        adapter = new SectionAdapter(this, new ArrayList<MineSection>());
        adapter.registerDelegate(MineSection.ShopTypeModel.class, new ShopDelegate());
        adapter.registerDelegate(MineSection.EntryTypeModel.class, new MineEntryDelegate());
        adapter.registerDelegate(MineSection.ServiceTypeModel.class, new ServiceDelegate());
        adapter.registerDelegate(MineSection.LoopBannerTypeModel.class, new LoopBannerDelegate());
        recyclerView.setAdapter(adapter);

        // The cache is loaded before the request, so saved or bundled data appears while the
        // network call runs.
        loadCache();
        requestMineData(BxAccount.getShopCode());
    }

    private void requestMineData(String shopCode) {
        // Cancels a request still in flight, so an older, slower response cannot overwrite the
        // list after a newer request.
        if (requestTerminator != null && !requestTerminator.isFinish()) {
            requestTerminator.finish();
        }
        requestTerminator = new RequestTerminator<MineModel>() {
            @Override
            public void onRequestComplete() {
                // Stops the pull header's loading animation when the request ends.
                pullRefresh.onRefreshComplete();
            }

            @Override
            public void onSuccess(MineModel model) {
                // When success is false, only the server message is shown as a toast; the list and
                // the cache keep their previous content.
                if (model.success) {
                    // Saved before the list is updated, so the next loadCache shows this response.
                    MineDataLoader.saveModel(model);
                    // The list is cleared and refilled in place because the adapter holds this
                    // same list object.
                    adapter.getData().clear();
                    adapter.getData().addAll(model.cells);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShortToast(model.message);
                }
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

        }.withApiMethod("xshop.member.seller.mine.page.get")
                .withRequestType(NetRequest.RequestType.GET)
                .withUrlParam("shop_code", shopCode);

        addRequestToQueue(requestTerminator);
    }

    private void loadCache() {
        // loadModel falls back to the bundled JSON when nothing is cached, and returns null if
        // both sources fail; in that case the list stays as it is.
        MineModel mineModel = MineDataLoader.loadModel(MineModel.class);
        if (mineModel != null) {
            adapter.getData().clear();
            adapter.getData().addAll(mineModel.cells);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ShopInfoEvent event) {
        // Events without a shop code are ignored, so no request is sent with an empty shop_code.
        if (event == null || event.shopInfo == null || TextUtils.isEmpty(event.shopInfo.shop_code)) {
            return;
        }
        requestMineData(event.shopInfo.shop_code);
    }

    public void onEventMainThread(MessageBadgeCnt messageBadgeCnt) {
        // The badge shows the sum of the two counts; for example, 3 asset messages and 2 trade
        // messages show 5.
        topbar.setMessageBadge(messageBadgeCnt.assets_message_cnt + messageBadgeCnt.trade_message_cnt);
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Any share result reloads the page for the current shop.
        requestMineData(BxAccount.getShopCode());
    }

}
