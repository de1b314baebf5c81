/*
 * Shows one message category as a pull-to-refresh list that pages through the
 * xshop.member.message.get API, filtered by message_type. The first page loads once, when the page
 * is both visible to the user and has its views. Later loads come from pull-to-refresh, the list's
 * load-more trigger or the retry button. An anonymous MessagePager turns each page result into
 * list, empty-view and tab-badge updates. A single RequestTerminator tracks the request in flight
 * so loadMessages and onDestroy can check or finish it.
 */
package com.valsaro.xdian.member.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MineBexListHelper;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.message.MessageActivity;
import com.valsaro.xdian.member.message.adapter.MessageListAdapter;
import com.valsaro.xdian.member.message.model.MessageItem;
import com.valsaro.xdian.member.message.model.MessageResult;
import com.valsaro.xdian.member.message.request.MessagePager;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.util.RequestTerminator;

import java.util.ArrayList;

public class MessagePageFragment extends XBaseFragment {

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private MessageListAdapter adapter;
    private EmptyView emptyView;
    /**
     * Inflated on the first createView call and returned on every later one.
     */
    private View footerView;

    /**
     * Built in onCreate, before onCreateView wires the load-more helper that asks it for
     * isHasMore.
     */
    private MessagePager listRequest;
    /**
     * Null until the first load. loadMessages checks isFinish on it to decide whether a new
     * request may start.
     */
    private RequestTerminator terminator;

    /**
     * Sent as the message_type URL parameter; it is empty when the fragment has no arguments.
     */
    private String messageType;

    /**
     * visible, viewCreated and dataLoaded together decide when loadIfReady fires the first load.
     * dataLoaded stays true afterwards, so returning to the tab does not reload.
     */
    private boolean visible;
    private boolean viewCreated;
    private boolean dataLoaded;

    /**
     * pos and title are stored, but this class reads back only message_type.
     */
    public static MessagePageFragment newInstance(int pos, String title, String messageType) {
        MessagePageFragment fragment = new MessagePageFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("title", title);
        //1：交易物流 4：资产变更
        args.putString("message_type", messageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, so it only records visibility and leaves the
        // decision to the loadIfReady gate.
        visible = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            messageType = getArguments().getString("message_type");
        } else {
            messageType = "";
        }
        // The request object must exist before onCreateView wires the adapter and before any load
        // starts.
        initRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_fragment_message, container, false);

        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.ptr_recyclerview);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh always restarts from the first page and finishes any load still
                // in flight.
                loadMessages(true);
            }
        });
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts empty; rows arrive only through the pager callbacks.
        adapter = new MessageListAdapter(this, new ArrayList<MessageItem>());
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return listRequest.isHasMore();
            }

            @Override
            public void onLoadMore() {
                loadMessages(false);
            }
        });

        adapter.setFootViewProvider(new MineBexListHelper.FootViewProvider() {
            @Override
            public boolean isVisible() {
                return true;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                if (footerView == null) {
                    footerView = LayoutInflater.from(context).inflate(R.layout.xsdk_recycle_item_completed_foot, parent, false);
                }
                return footerView;
            }
        });

        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // The empty view covers the list in a loading state until the first page result arrives.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();

        // Set before loadIfReady, so a page that was already visible loads as soon as its views
        // exist.
        viewCreated = true;
        loadIfReady();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null terminator means no load ever started, and an already finished one is left alone.
        if (terminator != null && !terminator.isFinish()) {
            terminator.finish();
        }
    }

    private void initRequest() {
        listRequest = new MessagePager() {

            @Override
            public boolean updateHasMore(MessageResult result) {
                // Whether more pages exist comes straight from the server flag in each result.
                return result.mHasMore;
            }

            @Override
            public void onFirstPageStart() {
                // Ends the pull-to-refresh indicator as soon as the first page starts. If the
                // pager already reports no more pages, the adapter's load-more state is marked
                // done.
                refreshView.onRefreshComplete();
                if (!listRequest.isHasMore()) {
                    adapter.onLoadSuccess();
                }
            }

            @Override
            public void onFirstPageLoaded(MessageResult data) {
                // Only a successful, non-empty result replaces the list. A success with zero
                // messages is handled like a failure: the server message is toasted if present and
                // the empty view is shown. Badges update only on the success branch, with index 0
                // for trade and 1 for assets, matching MessagePagerAdapter's order.
                if(data.mSuccess && data.mMessages != null && !data.mMessages.isEmpty()) {
                    adapter.getData().clear();
                    adapter.getData().addAll(data.mMessages);
                    adapter.notifyDataSetChanged();
                    // instanceof is also false when getActivity() returns null after detach, so
                    // the badge update is then skipped.
                    if (getActivity() instanceof MessageActivity) {
                        ((MessageActivity) getActivity()).updateTabBadge(0, data.mTradeMessageCnt);
                        ((MessageActivity) getActivity()).updateTabBadge(1, data.mAssetsMessageCnt);
                    }
                    emptyView.setVisibility(View.GONE);
                } else {
                    if(!TextUtils.isEmpty(data.mMessage)) {
                        ToastUtil.showShortToast(data.mMessage);
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.showCustom(R.drawable.empty_message, "暂时没有消息", null, null ,null);
                }
            }

            @Override
            public void onFirstPageFailed(Exception e) {
                // handleException comes from XBaseFragment. The retry button puts the empty view
                // back into loading and restarts from page one.
                handleException(e);
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.showLoading();
                        loadMessages(true);
                    }
                });
            }

            @Override
            public void onNextPageStart() {

            }

            @Override
            public void onNextPageLoaded(MessageResult data) {
                // The adapter is signalled on every next-page result, even one with mSuccess
                // false. In that case the rows already shown stay, and only the server message, if
                // any, is toasted.
                adapter.onLoadSuccess();
                if(data.mSuccess && data.mMessages != null) {
                    adapter.getData().addAll(data.mMessages);
                    adapter.notifyDataSetChanged();
                } else if (!TextUtils.isEmpty(data.mMessage)) {
                    ToastUtil.showShortToast(data.mMessage);
                }

                // Unlike the first page, badges update here on every next-page result, including
                // unsuccessful ones.
                if (getActivity() instanceof MessageActivity) {
                    ((MessageActivity) getActivity()).updateTabBadge(0, data.mTradeMessageCnt);
                    ((MessageActivity) getActivity()).updateTabBadge(1, data.mAssetsMessageCnt);
                }
            }

            @Override
            public void onNextPageFailed(Exception e) {
                // Reports the failure to the adapter before the shared exception handling.
                adapter.onLoadError();
                handleException(e);
            }
        };
    }

    /**
     * Only one request runs at a time: a first-page call finishes any request in flight, and a
     * next-page call made while another is in flight is dropped, not queued.
     */
    private void loadMessages(boolean firstPage) {
        // Example: a pull-to-refresh during a next-page load finishes that load and calls
        // adapter.onLoadSuccess so the adapter is not left waiting on it. The check below then
        // passes once the finished terminator reports isFinish().
        if (firstPage && terminator != null && !terminator.isFinish()) {
            terminator.finish();
            adapter.onLoadSuccess();
        }
        if (terminator == null || terminator.isFinish()) {
            if (firstPage) {
                terminator = listRequest.requestFirstPage();
            } else {
                terminator = listRequest.requestNextPage();
            }
            // First-page and next-page requests carry the same API method and this page's
            // message_type. Nothing is sent until addRequestToQueue.
            terminator.withApiMethod("xshop.member.message.get")
                    .withUrlParam("message_type", messageType);
            addRequestToQueue(terminator);
        }
    }

    private void loadIfReady() {
        // Example: the view is created while off-screen, so viewCreated is true and visible is
        // false and nothing loads. Swiping to the page sets visible and triggers the one load.
        // dataLoaded is set even if that load later fails, so recovery then comes only from the
        // retry button or a pull.
        if (visible && viewCreated && !dataLoaded) {
            loadMessages(true);
            dataLoaded = true;
        }
    }
}
