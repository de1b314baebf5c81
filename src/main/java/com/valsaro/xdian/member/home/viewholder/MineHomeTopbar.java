/*
 * Drives a top bar over a pull-to-refresh list. It sizes the bar to the status bar plus 44 dp,
 * shows a settings badge when a pending update is held as a sticky EventBus event, and opens the
 * settings or message page on click. After attachScrollListeners, header pulls fade the whole bar,
 * while list scrolls fade in its background through the running total mScrollY, which resetScroll
 * zeroes at the top of the list. The pending version read in the constructor is the only state
 * passed on to the settings page.
 */
package com.valsaro.xdian.member.home.viewholder;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbpoplayer.util.StatusBarUtil;
import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.core.BundleRouter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.member.R2;
import com.valsaro.xdian.xsdk.badge.BadgeUtil;
import com.valsaro.xdian.xsdk.remoteconfig.RemoteConfig;

import de.greenrobot.event.EventBus;

public class MineHomeTopbar {

    @BindView(R2.id.topbar_container)
    RelativeLayout mContainer;
    @BindView(R2.id.topbar_background)
    RelativeLayout mContainerBg;
    @BindView(R2.id.message_group)
    View mMessageGroup;
    @BindView(R2.id.message_badge)
    TextView mMessageBadge;
    @BindView(R2.id.setting_group)
    View mSettingGroup;
    @BindView(R2.id.setting_badge)
    View mSettingBadge;

    public int backgroundColor = 0xFFFF2436;

    private Context mContext;
    /**
     * Running sum of vertical scroll since the last reset; only updateBackgroundAlpha and
     * resetScroll change it.
     */
    private int mScrollY;
    private int mScrollThreshold = 270;
    /**
     * Pending update version found at construction, or null; it is passed to the settings page on
     * click.
     */
    private String mVersion;

    /**
     * The view must contain the top bar ids, because binding happens here before any other member
     * is used.
     */
    public MineHomeTopbar(Context context, View view) {
        mContext = context;
        ButterKnife.bind(this, view);

        int statusBarHeight = 0;
        // Below API 21 the status bar height counts as zero, so the container is just 44 dp tall;
        // from API 21 on it also includes the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
        layoutParams.height = statusBarHeight + DisplayUtils.dip2px(44f);
        mContainer.setLayoutParams(layoutParams);

        //是否显示更新小红点
        if (RemoteConfig.getInstance().getUpdateType() == 0) {
            // With update type 0, the badge depends on a sticky UpdateResponse on the default
            // EventBus, and that event's version is kept for the settings page.
            if (EventBus.getDefault().getStickyEvent(UpdateResponse.class) == null) {
                mSettingBadge.setVisibility(View.GONE);
            } else {
                mSettingBadge.setVisibility(View.VISIBLE);
                mVersion = EventBus.getDefault().getStickyEvent(UpdateResponse.class).version;
            }
        } else {
            // Any other update type resolves the event class through BundleRouter and reads the
            // event's public version field by reflection. If that read throws, the error is
            // printed, mVersion stays null and the badge is still shown.
            Class<?> baseUpdateClass = (Class<?>) BundleRouter.resolveFirst(
                    "beibeiaction://minebex/mine_updateinfo");
            if (EventBus.getDefault().getStickyEvent(baseUpdateClass) == null) {
                mSettingBadge.setVisibility(View.GONE);
            } else {
                try {
                    Object o = baseUpdateClass.getField("version").get(EventBus.getDefault().getStickyEvent(baseUpdateClass));
                    mVersion = o.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mSettingBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    public static MineHomeTopbar create(Context context, View view) {
        return new MineHomeTopbar(context, view);
    }

    @OnClick(R2.id.setting_group)
    public void onSettingClick(View view) {
        final Bundle bundle = new Bundle();
        // The new_version extra is added only when a pending version was found in the constructor.
        if (!TextUtils.isEmpty(mVersion))
            bundle.putString("new_version", mVersion);
        HBRouter.open(mContext, HBRouter.URL_SCHEME + "://bx/base/setting", bundle);
    }

    @OnClick(R2.id.message_group)
    public void onMessageClick(View view) {
        HBRouter.open(mContext, HBRouter.URL_SCHEME + "://bx/member/message");
    }

    /**
     * Call once after construction: header pulls then drive setContainerAlpha, and list scrolls
     * drive updateBackgroundAlpha.
     */
    public void attachScrollListeners(PullToRefreshRecyclerView recyclerView) {
        recyclerView.setHeaderScollListener(new PullToRefreshBase.HeaderScrollListener() {
            @Override
            public void headerScroll(PullToRefreshBase.Orientation direction, int value) {
                setContainerAlpha(value);
            }
        });

        RecyclerView refreshableView = recyclerView.getRefreshableView();
        if(refreshableView != null)
            refreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateBackgroundAlpha(dy);
                    // When the list can no longer scroll up it is at the top, so the running total
                    // is discarded and the background cleared. This keeps any drift in the summed
                    // dy from leaving the background partly opaque there.
                    if (!recyclerView.canScrollVertically(-1)) {
                        resetScroll();
                    }
                }
            });
    }

    /**
     * Maps the header value to alpha through (value + 80) / 80, clamped to 0..1. A value of 0 or
     * above gives 1, -40 gives 0.5, and -80 or below gives 0, so the bar fades out as the value
     * falls from 0 to -80.
     */
    public void setContainerAlpha(int alpha) {
        float factor = (float) (alpha + 80) / 80.f;
        if (factor < 0)
            factor = 0;
        else if (factor > 1)
            factor = 1;

        mContainer.setAlpha(factor);
    }

    public void setMessageBadge(int count) {
        // Formatting the count into the badge is left to BadgeUtil.
        BadgeUtil.setBadgeText(mMessageBadge, count);
    }

    /**
     * Background alpha rises linearly over the first 270 px of summed scroll. For example, 135
     * gives 0.5, anything above 270 stays at 1, and a negative total gives 0.
     */
    public void updateBackgroundAlpha(int dy) {
        mScrollY += dy;

        if (mScrollY >= 0 && mScrollY <= mScrollThreshold) {
            mContainerBg.setAlpha((float) mScrollY / (float) mScrollThreshold);
        } else if (mScrollY > mScrollThreshold) {
            mContainerBg.setAlpha(1f);
        } else {
            mContainerBg.setAlpha(0f);
        }
    }

    /**
     * Also called by the scroll listener whenever the list is back at its top.
     */
    public void resetScroll() {
        mScrollY = 0;
        mContainerBg.setAlpha(0f);
    }
}
