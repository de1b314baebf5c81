/*
 * Hosts a page whose view, refresh widget and request handling are delegated. onCreate builds a
 * FrameController around this fragment and a ViewStrategy bound to it. onCreateView sets the
 * controller's delay and asks the strategy for the view. Requests added or finished through the
 * base fragment go to the controller. The strategy's refresh view decides which exposure tracker
 * is offered, and onDestroyView destroys the controller, then releases the strategy, then calls
 * super.
 */
package com.valsaro.minebex.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.adapter.PageComponentHolder;
import com.valsaro.minebex.frame.viewstrategy.DefaultViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameFragment extends BaseFragment implements EmptyConfigSource {

    /**
     * 延时显示loadingview
     */
    private boolean delayLoading = false;


    /**
     * Created in onCreate and used by onCreateView, both request methods and onDestroyView, so
     * none of those may run before onCreate.
     */
    private FrameController controller;
    private ViewStrategy viewStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new FrameController.FrameControllerImpl(this);
        // The strategy is created after the controller exists, so bindController receives a
        // non-null controller; subclasses choose the strategy by overriding createViewStrategy.
        viewStrategy = createViewStrategy();
        viewStrategy.bindController(controller);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The delay is set on each view creation, before the strategy builds the view: 200 when
        // delayLoading is true, otherwise 0.
        if (delayLoading) {
            controller.setDelay(200);
        } else {
            controller.setDelay(0);
        }
        // With DefaultViewStrategy this is null, so the fragment has no view unless a subclass
        // supplies its own strategy.
        mFragmentView = viewStrategy.createView(inflater, container);
        return mFragmentView;
    }

    @Override
    protected void addRequestToQueue(BaseApiRequest request) {
        controller.addRequest(request);
    }

    @Override
    protected void finishRequest(BaseApiRequest request) {
        controller.removeRequest(request);
    }

    /**
     * create your own ViewStrategy in this method
     */
    protected ViewStrategy createViewStrategy() {
        return new DefaultViewStrategy();
    }

    @Override
    public PullToRefreshBase getRefreshView() {
        return viewStrategy.getRefreshView();
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = null;
        // The AutoLoadMoreListView check comes first; any other refresh view, including the null
        // from DefaultViewStrategy, yields null rather than an empty list.
        if (getRefreshView() instanceof AutoLoadMoreListView) {
            listeners = new ArrayList<>();
            listeners.add(new ListExposureTracker((AutoLoadMoreListView) getRefreshView()));
        } else if (getRefreshView() instanceof PullToRefreshRecyclerView) {
            listeners = new ArrayList<>();
            listeners.add(new RecyclerViewExposureTracker((PullToRefreshRecyclerView) getRefreshView()));
        }
        return listeners;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> components = null;
        // Null is returned unless the strategy implements PageComponentHolder and actually has a
        // component, as PagedViewStrategy subclasses may.
        if (viewStrategy instanceof PageComponentHolder && ((PageComponentHolder) viewStrategy).getComponent() != null) {
            components = new ArrayList<>();
            components.add(((PageComponentHolder) viewStrategy).getComponent());
        }
        return components;
    }

    @Override
    public void onDestroyView() {
        controller.destroy();
        viewStrategy.release();
        super.onDestroyView();
    }
}
