/*
 * Shows the paged list of ratings for one item id, with a question entry row, a one-time header of
 * filter tags and a footer that can show a default-praise count. onCreate reads the id and
 * registers with EventBus, and onCreateView builds the views and calls loadFirstPage.
 * firstPageListener replaces the list and sets hasMore; load-more scrolling then calls
 * loadNextPage, whose listener appends pages. Tag clicks go through onClick and selectTag back to
 * loadFirstPage with a tag filter. Agree toggles are remembered in ratingHelper and merged into
 * later pages, while RatingHolder events sync agree counts into shown items.
 */
package com.valsaro.xdian.pdtdetail.rating;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.minebex.common.analyse.Analytics;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotations.PageTrack;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.analyse.superclass.AnalyseCallback;
import com.valsaro.minebex.utils.ads.AdsClickHandler;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.pdtdetail.PdtDetailActivity;
import com.valsaro.xdian.pdtdetail.R;
import com.valsaro.xdian.pdtdetail.data.RatingHolder;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.model.QuestionAnswer;
import com.valsaro.xdian.pdtdetail.model.RatingAgree;
import com.valsaro.xdian.pdtdetail.model.RatingInfo;
import com.valsaro.xdian.pdtdetail.model.RatingList;
import com.valsaro.xdian.pdtdetail.model.RatingTag;
import com.valsaro.xdian.pdtdetail.request.GetRatingRequest;
import com.valsaro.xdian.pdtdetail.request.RateAgreeRequest;
import com.valsaro.xdian.pdtdetail.views.CustomerRatingLabelLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@PageTrack(name = "rating", enabled = true)
public class RatingFragment extends BaseFragment implements OnClickListener {

    /**
     * Works on a copy, so the caller's list is left unchanged, and removes through the iterator so
     * the loop does not hit a ConcurrentModificationException. For example, tags with
     * not_show_detail values 0, 1 and 0 come back as the first and third only. A null input throws
     * in the ArrayList constructor, so firstPageListener checks for null before calling.
     */
    public static List<RatingTag> filterHiddenTags(List<RatingTag> tags) {
        List<RatingTag> filteredTags = new ArrayList<>(tags);
        Iterator<RatingTag> iterator = filteredTags.iterator();
        while (iterator.hasNext()) {
            RatingTag tag = iterator.next();
            if (tag.not_show_detail == 1) {
                iterator.remove();
            }
        }
        return filteredTags;
    }

    /**
     * Set in onCreateView before bindQuestion runs, because bindQuestion reads the detail model
     * from it.
     */
    private PdtDetailActivity activity;
    private AutoLoadMoreListView listView;
    private RatingAdapter adapter;
    protected View footerView;
    private View headerView;
    /**
     * Child view i and getItems().get(i) describe the same tag; selectTag depends on this pairing.
     */
    private CustomerRatingLabelLayout tagsLayout;
    private TextView noticeView;

    /**
     * Read from the arguments; while it is 0 neither load method sends a request.
     */
    private long itemId;
    /**
     * Returned by canLoadMore, so load-more stays off until a first page reports has_more above 0.
     */
    private boolean hasMore;
    /**
     * Last page number received: set to 1 by the first page and raised by each next page, so the
     * following request asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Shared by first-page and next-page loads: loadFirstPage cancels an unfinished one, and
     * loadNextPage starts only when none is running.
     */
    private GetRatingRequest ratingRequest;
    private RateAgreeRequest agreeRequest;
    private ListViewExposureTracker pageTracker;
    /**
     * Holds first-page exposure tracking when the data arrives before getPageListener has created
     * pageTracker.
     */
    private Runnable pendingTrackTask;
    /**
     * Remembers ratings agreed in this fragment so that reloaded or appended pages keep their
     * agreed state.
     */
    private AgreedRatingList ratingHelper = new AgreedRatingList();

    /**
     * -1 means no tag filter; it is also the id of the synthetic first tag, so choosing that tag
     * clears the filter.
     */
    private int selectedTagId = -1;
    /**
     * Ensures the tag header is added and built only once, even after later reloads.
     */
    private boolean tagsAdded = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate; the isRegistered check keeps unregister from
        // running for a fragment that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = getArguments().getLong("IID", 0);
        // Registration is needed for onEventMainThread to receive RatingHolder events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pdtdetail_comment_fragment, container, false);
        activity = (PdtDetailActivity) getActivity();

        noticeView = (TextView) view.findViewById(R.id.tv_notice);
        noticeView.setVisibility(View.GONE);

        footerView = inflater.inflate(R.layout.pdt_footer, null, false);
        listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        // Pull-to-refresh is disabled; new rows arrive only through the load-more helper.
        listView.setMode(Mode.DISABLED);

        final LoadMoreListView _listView = listView.getRefreshableView();
        _listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The footer is attached at once but hidden; the listeners make it visible only when no
        // more pages remain.
        _listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        bindQuestion(view);
        headerView = inflater.inflate(R.layout.pdtdetail_comment_fragment_header, null);
        tagsLayout = (CustomerRatingLabelLayout) headerView.findViewById(R.id.custom_tags_layout);
        // Two lines is the collapsed state; the arrow click switches to -1 for unlimited lines and
        // back.
        tagsLayout.setMaxLine(2);
        final ImageView ivArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        // The arrow icon follows whether any tags are hidden, and the arrow is hidden whenever the
        // layout reports itself as collapsed.
        tagsLayout.setCollipseListener(new CustomerRatingLabelLayout.CollapseListener() {
            @Override
            public void onCollapse() {
                ivArrow.setImageResource(
                        tagsLayout.hasHiddenChildren() ? R.drawable.pdt_iv_got_more
                                : R.drawable.pdt_get_more_up);
                if (tagsLayout.isCollapsed()) {
                    ivArrow.setVisibility(View.GONE);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                }
            }
        });
        ivArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagsLayout.hasHiddenChildren()) {
                    tagsLayout.setMaxLine(-1);
                    ivArrow.setImageResource(R.drawable.pdt_get_more_up);
                } else {
                    tagsLayout.setMaxLine(2);
                    ivArrow.setImageResource(R.drawable.pdt_iv_got_more);
                }
            }
        });

        // The adapter starts empty and the listeners later clear and fill its getItems() list in
        // place.
        adapter = new RatingAdapter(getActivity(), new ArrayList<RatingInfo>());
        adapter.setIid(itemId);
        _listView.setAdapter(adapter);
        adapter.setCallback(new AnalyseCallback() {
        });

        listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // The back-to-top button appears once the first visible position reaches 3 (position 3
        // shows it, position 2 hides it); the header view counts as a position.
        final View backTopView = view.findViewById(R.id.img_back_top);
        backTopView.setVisibility(View.GONE);
        backTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _listView.setSelection(0);
            }
        });
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                backTopView.setVisibility(
                        _listView.getFirstVisiblePosition() >= 3 ? View.VISIBLE : View.GONE);
            }
        });
        // Runs last, after the adapter, footer and notice views exist, because firstPageListener
        // writes to all of them.
        loadFirstPage();

        return view;
    }

    /**
     * Shows the question row only when the activity's detail model holds an ItemDetail with a
     * question; every earlier null hides the row and returns.
     */
    private void bindQuestion(View rootView) {
        final RelativeLayout rlQuestionRoot = (RelativeLayout) rootView
                .findViewById(R.id.rl_question_root);
        if (activity == null || activity.getDetailModel() == null
                || activity.getDetailModel().itemDetail == null) {
            rlQuestionRoot.setVisibility(View.GONE);
            return;
        }
        final ItemDetail itemDetail = activity.getDetailModel().itemDetail.getValue();
        if (itemDetail == null) {
            rlQuestionRoot.setVisibility(View.GONE);
            return;
        }
        final QuestionAnswer answer = itemDetail.mQuestion;
        if (answer == null) {
            rlQuestionRoot.setVisibility(View.GONE);
            return;
        }
        rlQuestionRoot.setVisibility(View.VISIBLE);
        rlQuestionRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with an empty target does nothing; otherwise the target goes to the ads
                // click handler and a click event carrying the product id is logged.
                if (!TextUtils.isEmpty(answer.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = answer.mTarget;
                    AdsClickHandler.handleClick(ads, activity);

                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("e_name", "商品详情页_贝妈口碑_问大家入口点击");
                    dataMap.put("router", "minebex://bb/base/product");
                    dataMap.put("product_id", String.valueOf(itemDetail.pId));
                    AnalyseManager
                            .getInstance().onClick(getActivity(), "event_click",
                            dataMap);
                }

            }
        });

        ImageView imgIcon = (ImageView) rootView.findViewById(R.id.iv_question_icon);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_question_desc);
        loadQuestionIcon(imgIcon, answer);

        // A question count of 0 gets grey text; any other count gets dark text.
        if (answer.mQuestionCount == 0) {
            tvDesc.setTextColor(0xff8f8f8f);
        } else {
            tvDesc.setTextColor(0xff333333);
        }

        // The description is shown first and then replaced by the first question's text, but only
        // when the list is non-empty and that text is not empty.
        tvDesc.setText(answer.mDesc);
        if (answer.mQuestionList == null || answer.mQuestionList.size() < 1) {
            return;
        }
        String questionStr = answer.mQuestionList.get(0).questionText;
        if (TextUtils.isEmpty(questionStr)) {
            return;
        }
        tvDesc.setText(questionStr);
    }

    /**
     * Defaults to a 19dp square, and uses half the icon's width and height as dp when both are
     * non-zero. The halving is integer division before the float cast, so a 61x40 icon becomes
     * 30dp by 20dp. Layout params are changed only when present and are assumed to be
     * RelativeLayout params.
     */
    private void loadQuestionIcon(ImageView imageView, QuestionAnswer answer) {
        if (answer.mNewAskIcon == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            int width = DisplayUtils.dipToPx(19f);
            int height = width;
            if (answer.mNewAskIcon.width != 0 && answer.mNewAskIcon.height != 0) {
                height = DisplayUtils.dipToPx((float) (answer.mNewAskIcon.height / 2));
                width = DisplayUtils.dipToPx((float) (answer.mNewAskIcon.width / 2));
            }
            LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
            }
            ImageLoader.with(activity).load(answer.mNewAskIcon.imageUrl).centerCrop().into(imageView);
        }
    }

    /**
     * Expects the clicked view's tag to hold an Integer tag id; the cast unboxes it, so a null or
     * non-Integer tag throws.
     */
    public void onClick(View v) {
        selectTag((int) v.getTag());
    }

    /**
     * Walks the children, paired by index with the items, and selects the child whose id matches,
     * giving it white text. It also stores that tag's id in selectedTagId and the adapter, and
     * keeps its name for tracking. All other children are deselected and set to #333333. If
     * nothing matches, selectedTagId keeps its old value and a null type is tracked.
     */
    private void selectTag(int tagId) {
        String tagType = null;
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            View view = tagsLayout.getChildAt(i);
            if (tagsLayout.getItems().get(i).id != tagId) {
                view.setSelected(false);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.parseColor("#333333"));
                }
            } else {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.WHITE);
                }
                view.setSelected(true);
                selectedTagId = tagsLayout.getItems().get(i).id;
                tagType = tagsLayout.getItems().get(i).name;
                adapter.setTagId(selectedTagId);
            }
        }

        Map<String, Object> maps = new HashMap<>();
        maps.put("id", itemId);
        maps.put("type", tagType);
        Analytics.getTracker().trackClick("商品详情页_贝妈口碑_标签点击", maps);

        // The reload happens after tracking and uses the updated selectedTagId.
        loadFirstPage();
    }

    private RequestListener<RatingList> firstPageListener = new SimpleListener<RatingList>() {

        @Override
        public void onSuccess(RatingList result) {
            // The first page always resets paging to 1, whether or not it holds any items.
            pageIndex = 1;
            // Clears the empty-state flag that loadFirstPage set before sending the request.
            adapter.setShowEmpty(false);
            // A response counts as empty only when it has no items and no default praise. With
            // zero items but, for example, 3 default praises, the else branch runs so that the
            // footer can show the praise line.
            if ((result.mItems == null || result.mItems.isEmpty())
                    && result.mDefaultPraiseCount == 0) {
                noticeView.setVisibility(View.VISIBLE);
                noticeView.setText(R.string.no_rating);
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                hasMore = false;
            } else {
                noticeView.setVisibility(View.GONE);
                adapter.getItems().clear();
                // A null item list becomes an empty list so that the merge, addAll and exposure
                // tracker all receive a list.
                if (result.mItems == null) {
                    result.mItems = new ArrayList<>();
                }
                // Merging before adding lets ratings agreed earlier in this fragment keep their
                // agreed state after a reload.
                ratingHelper.mergeAgreeState(result.mItems);
                adapter.getItems().addAll(result.mItems);
                adapter.notifyDataSetChanged();
                if (result.mTags != null) {
                    result.mTags = filterHiddenTags(result.mTags);
                }

                AutoLoadMoreListView.LoadMoreListView lv = listView.getRefreshableView();
                // The header is built from the first response that has visible tags, and later
                // filtered reloads do not rebuild it. A synthetic tag with id -1 is put at index 0
                // so that the child and item indexes stay paired.
                if (!tagsAdded && result.mTags != null && result.mTags.size() != 0) {
                    lv.addHeaderView(headerView);
                    RatingTag ratingTag = new RatingTag();
                    ratingTag.id = -1;
                    ratingTag.name = "全部";
                    List<RatingTag> tags = new ArrayList<RatingTag>(result.mTags);
                    tags.add(0, ratingTag);
                    tagsLayout.setItems(tags);
                    tagsLayout.buildChildViews();
                    // Each tag child sends clicks to this fragment's onClick.
                    for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                        View view = tagsLayout.getChildAt(i);
                        //设置标签监听
                        view.setOnClickListener(RatingFragment.this);
                        ViewBindHelper.setViewTag(view, "贝妈口碑标签");
                    }
                    // Child 0 is the synthetic tag, selected to match the initial selectedTagId of
                    // -1.
                    View v = tagsLayout.getChildAt(0);
                    v.setSelected(true);
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(Color.WHITE);
                    }
                    tagsAdded = true;
                }
                hasMore = result.has_more > 0;

                // Runs at most once, after a non-empty first page, and is then cleared.
                if (afterLoadTask != null) {
                    afterLoadTask.run();
                    afterLoadTask = null;
                }

                // When no tracker exists yet, the work is stored for getPageListener to run. Only
                // the latest first page is kept, because each new one overwrites the runnable.
                if (pageTracker != null) {
                    pageTracker.addItems(true, result.mPageTrackData, result.mItems);
                } else {
                    pendingTrackTask = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.addItems(true, result.mPageTrackData, result.mItems);
                        }
                    };
                }
                showDefaultPraise(result);
                // The footer is shown only after the last page.
                if (hasMore) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors are passed on only while the fragment is still attached to an activity.
            if (getActivity() != null) {
                RatingFragment.this.handleException(e);
            }
        }

    };
    private Runnable afterLoadTask = null;

    /**
     * Cancels any unfinished rating request, marks the adapter as empty-capable, and requests page
     * 1 with 10 items, adding the tag filter when one is selected. With itemId 0 nothing is sent.
     */
    private void loadFirstPage() {
        if (ratingRequest != null && !ratingRequest.isFinish()) {
            ratingRequest.finish();
            ratingRequest = null;
        }
        adapter.setShowEmpty(true);
        if (itemId != 0) {
            ratingRequest = new GetRatingRequest().setIid(itemId).setPage(1).setPageSize(10);
            ratingRequest.showDebugLog();
            if (selectedTagId != -1) {
                ratingRequest.setTagId(selectedTagId).setWithTag(true);
            }
            ratingRequest.setRequestListener(firstPageListener);
            addRequestToQueue(ratingRequest);
        }
    }

    /**
     * Does nothing while any rating request is unfinished, including a first-page load. After the
     * first page, pageIndex is 1, so this asks for page 2 with the same size and tag filter.
     */
    private void loadNextPage() {
        if (ratingRequest == null || ratingRequest.isFinish()) {
            if (itemId != 0) {
                ratingRequest = new GetRatingRequest().setIid(itemId).setPage(pageIndex + 1)
                        .setPageSize(10);
                if (selectedTagId != -1) {
                    ratingRequest.setWithTag(true).setTagId(selectedTagId);
                }
                ratingRequest.setRequestListener(nextPageListener);
                addRequestToQueue(ratingRequest);
            }
        }
    }

    private RequestListener<RatingList> nextPageListener = new SimpleListener<RatingList>() {
        @Override
        public void onSuccess(RatingList result) {
            // The counter rises even for an empty page, and an empty page ends paging.
            pageIndex++;
            if (result.mItems == null || result.mItems.isEmpty()) {
                hasMore = false;
            } else {
                ratingHelper.mergeAgreeState(result.mItems);
                adapter.getItems().addAll(result.mItems);
                adapter.notifyDataSetChanged();
                hasMore = result.has_more > 0;
                // Next pages are tracked only when a tracker already exists; unlike the first
                // page, nothing is stored for later.
                if (pageTracker != null) {
                    pageTracker.addItems(false, result.mPageTrackData, result.mItems);
                }
            }
            if (hasMore) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
            // Tells the list this load ended so that it can trigger another one; onError does the
            // same through onLoadMoreFailed.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                RatingFragment.this.handleException(e);
            }
            listView.onLoadMoreFailed();
        }
    };

    /**
     * Cancels an unfinished agree request and then sends the opposite of the current state. A
     * rating with no agree info, or one not agreed, sends true; an agreed one sends false. On
     * success the returned count is stored, the list is refreshed and the rating is added to
     * ratingHelper.
     */
    public void toggleAgree(final RatingInfo info) {
        if (agreeRequest != null && !agreeRequest.isFinish()) {
            agreeRequest.finish();
        }
        boolean isAgree = info.mAgree == null || !info.mAgree.mAgreed;
        agreeRequest = new RateAgreeRequest(isAgree, info.mId);
        agreeRequest.showDebugLog();
        RequestListener<RatingAgree> listener = new RequestListener<RatingAgree>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(RatingAgree result) {
                if (result.success) {
                    // The server message is shown as a toast only when is_first_agree is 0.
                    if (result.data.is_first_agree == 0) {
                        ToastUtil.showShortToast(result.message);
                    }
                    // The success path marks the rating as agreed whichever way the request went;
                    // a rating that came without agree info gets one here.
                    if (info.mAgree == null) {
                        info.mAgree = new RatingInfo.Agree();
                    }
                    info.mAgree.mAgreeNum = result.data.agree_num;
                    info.mAgree.mAgreed = true;
                    adapter.notifyDataSetChanged();
                    ratingHelper.add(info);
                } else {
                    ToastUtil.showShortToast(result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                RatingFragment.this.handleException(e);
            }
        };
        agreeRequest.setRequestListener(listener);
        addRequestToQueue(agreeRequest);
    }

    /**
     * Throws for a host that is not a FragmentActivity. It looks the fragment up by the tag
     * "ratingFragment", so it returns null when no fragment carries that tag.
     */
    public static RatingFragment findIn(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException("host passed is not FragmentActivity");
        }
        return (RatingFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("ratingFragment");
    }

    /**
     * Creates a new tracker on every call and replaces the field, so it must run after
     * onCreateView has set listView. Any stored first-page tracking is replayed here once and then
     * dropped.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        pageTracker = new ListViewExposureTracker(listView);
        listeners.add(pageTracker);
        //额外添加一个参数
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "评论列表");
        pageTracker.setExtraParams(params);
        if (pendingTrackTask != null) {
            pendingTrackTask.run();
            pendingTrackTask = null;
        }
        return listeners;
    }

    /**
     * Finds the shown rating equal to the event's rating and copies the agree count and flag into
     * it. When none matches, nothing is copied, but the list is still refreshed.
     */
    public void onEventMainThread(RatingHolder holder) {
        List<RatingInfo> infoList = adapter.getItems();
        if (infoList != null) {
            int idx = infoList.indexOf(holder.ratingInfo);
            if (idx != -1) {
                RatingInfo info = infoList.get(idx);
                info.mAgree.mAgreeNum = holder.ratingInfo.mAgree.mAgreeNum;
                info.mAgree.mAgreed = holder.ratingInfo.mAgree.mAgreed;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows either the default-praise image, text and divider or the plain tip in the footer. For
     * example, a count of 5 shows the text with 5 at its start, while a count of 0 or less shows
     * only the tip.
     */
    private void showDefaultPraise(RatingList list) {
        TextView tip = (TextView) footerView.findViewById(R.id.tv_tip);
        View praiseImg = footerView.findViewById(R.id.default_praise_img);
        TextView tvDefaultPraise = (TextView) footerView.findViewById(R.id.default_praise_text);
        View divider = footerView.findViewById(R.id.divider);
        if (list.mDefaultPraiseCount > 0) {
            tip.setVisibility(View.GONE);
            praiseImg.setVisibility(View.VISIBLE);
            tvDefaultPraise.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tvDefaultPraise.setText(list.mDefaultPraiseCount + "位用户默认给了好评");
        } else {
            tip.setVisibility(View.VISIBLE);
            praiseImg.setVisibility(View.GONE);
            tvDefaultPraise.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

}
