/*
 * Base fragment that merges three visibility signals into one appear or disappear state for page
 * tracking: the user-visible hint, show and hide, and resume and pause. Each signal calls
 * onFragmentAppear or onFragmentDisappear, which act only when mIsAppear actually changes.
 * pageAnalyse then starts or ends the page in AnalyseManager only when mPageCreated flips, so
 * repeated signals do not count twice. Hiding or showing this fragment also passes the change to
 * visible child AnalyseFragments, and resume or pause is ignored while a parent is hidden or not
 * user-visible.
 */
package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageComponentsProvider;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoRegistry;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageListenerProvider;
import com.valsaro.minebex.analyse.annotations.PageTrack;

import java.util.List;
import java.util.Map;

public class AnalyseFragment extends Fragment implements PageComponentsProvider, PageListenerProvider {
    /**
     * Because mIsAppear starts as UNKNOW, the first appear or disappear signal always takes
     * effect.
     */
    private static final int APPEAR = 1;
    private static final int DISAPPEAR = 0;
    private static final int UNKNOW = -1;

    @Deprecated
    public static final String AnalyseTarget = "analyse_target";
    /**
     * Holds the same key string as the deprecated AnalyseTarget.
     */
    public static final String AnalyseRouter = "analyse_target";

    private String mTab;
    private int mIsAppear = UNKNOW;
    /**
     * True between a reported page start and its matching end; pageAnalyse acts only when this
     * value would change.
     */
    private boolean mPageCreated;
    private boolean isViewCreated;
    /**
     * The previous hint, so setUserVisibleHint reacts only when the hint actually flips.
     */
    private boolean mIsLastVisibleToUser = false;

    private void onFragmentDisappear() {
        if (mIsAppear != DISAPPEAR) {
            mIsAppear = DISAPPEAR;
            pageAnalyse(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Counts as an appearance as soon as the view exists and is visible to the user, even
        // while mIsAppear is still UNKNOW.
        if (getUserVisibleHint()) {
            // This leaves mIsAppear unchanged. A later onFragmentAppear still sets it, but
            // pageAnalyse then finds mPageCreated already true and does not start the page a
            // second time.
            pageAnalyse(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Until the view exists again, onFragmentAppear records APPEAR but leaves the page start
        // to onViewCreated.
        isViewCreated = false;
    }

    private void onFragmentAppear() {
        if (mIsAppear != APPEAR) {
            mIsAppear = APPEAR;
            if (isViewCreated) {
                pageAnalyse(true);
            }
        }
    }

    private void pageAnalyse(boolean appear) {
        // Example: on a new fragment, appear calls trackFragment and then onPageStart, and a
        // second appear does nothing. A following disappear calls onPageEnd and onPageRecycled,
        // while a disappear before any appear does nothing.
        if (mPageCreated && !appear) {
            AnalyseManager.getInstance().onPageEnd((Object) this);
            AnalyseManager.getInstance().onPageRecycled(this);
        } else if (!mPageCreated && appear) {
            AnalyseManager.getInstance().trackFragment(this);
            AnalyseManager.getInstance().onPageStart((Object) this);
        }
        // Always stored, so the flag matches the last requested state even when no manager call
        // was made.
        mPageCreated = appear;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && mIsLastVisibleToUser) {
            onFragmentDisappear();
        } else if (isVisibleToUser && !mIsLastVisibleToUser) {
            onFragmentAppear();
        }
        mIsLastVisibleToUser = isVisibleToUser;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentDisappear();
            // Only children that are AnalyseFragments, user-visible by hint and currently visible
            // are told to disappear.
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    if (f != null && f.getUserVisibleHint() && f.isVisible() && f instanceof AnalyseFragment) {
                        ((AnalyseFragment) f).onFragmentDisappear();
                    }
                }
            }
        } else {
            onFragmentAppear();
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment f = fragments.get(i);
                    // The same child filter as on hide, this time calling appear.
                    if (f != null && f.getUserVisibleHint() && f.isVisible() && f instanceof AnalyseFragment) {
                        ((AnalyseFragment) f).onFragmentAppear();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause counts as a disappearance only when this fragment is shown and user-visible and,
        // for a nested fragment, its parent is shown and user-visible too.
        if (!isHidden() && getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent != null) {
                if (!parent.isHidden() && parent.getUserVisibleHint()) {
                    onFragmentDisappear();
                }
            } else {
                onFragmentDisappear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume uses the same conditions to count as an appearance.
        if (!isHidden() && getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent != null) {
                if (!parent.isHidden() && parent.getUserVisibleHint()) {
                    onFragmentAppear();
                }
            } else {
                onFragmentAppear();
            }
        }
    }

    @Override
    public List<PageComponent> getPageComponents() {
        return null;
    }

    @Override
    public List<PageListener> getPageListener() {
        return null;
    }

    public void onTrack(View view) {
    }

    protected void analyse(String eventName) {
        analyse(eventName, null);
    }

    protected void analyse(String eventName, Map params) {
        analyse(this, eventName, params);
    }

    protected void analyse(Object name, String eventName, Map params) {
        // Every analyse overload ends here; the shorter ones pass this fragment as the name
        // argument.
        AnalyseManager.getInstance().onClick(name, eventName, params);
    }

    public void setTab(String id) {
        mTab = id;
    }

    public String getTab() {
        return mTab;
    }

    public String getPageName() {
        return AnalyseManager.getInstance().getPageName(this);
    }

    public String getTabName() {
        // Returns AnalyseManager's page id for this fragment, not the value stored by setTab.
        return AnalyseManager.getInstance().getPageId(this);
    }

    public void reFillIdTags() {
        // Same re-injection as the activity: it runs only with a page annotation and a registered
        // PageInfo.
        if (AnalyseManager.hasPageAnnotation(this)) {
            PageTrack pt = this.getClass().getAnnotation(PageTrack.class);
            PageInfo pi = PageInfoRegistry.getInstance().getPageInfo(this);
            if (pi != null)
                AnalyseManager.injectParams(this, pi, pt);
        }
    }

}
