/*
 * Hosts a pull-to-refresh Autumn list. onCreateView inflates the layout, builds the first-page
 * request from the "api_url" and "api_method" arguments, creates an Autumn instance and hands the
 * view, the instance and the arguments to an AutumnListController. onViewCreated then either
 * passes held data straight to the controller or shows the loading state and starts the first
 * request. onDestroy releases the Autumn instance. Subclasses can replace the layout or the
 * request by overriding layoutResId and createRequest.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.Autumn;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.fragment.BaseFragment;

public class AutumnListBoxFragment extends BaseFragment {

    protected AutumnBoxApiRequest request;

    protected Autumn autumnInstance;

    protected AutumnListController controller;

    protected AutumnDataLoader.SuccessListener successListener;

    protected AutumnDataLoader.ErrorListener errorListener;

    private JsonObject pendingData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(layoutResId(), container, false);
        request = createRequest();
        autumnInstance = new Autumn.Builder().build(getContext());
        // The controller looks up autumn_box_recycle_view in this layout, so any replacement
        // layout must contain that view.
        controller = new AutumnListController(mFragmentView, autumnInstance, getArguments());
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingData != null){
            controller.handleResponse(pendingData);
            // Cleared so the held data is handled only once.
            pendingData = null;
        } else {
            controller.notifyState(1);
            controller.doLoad(request, successListener, errorListener);
        }
    }

    protected AutumnBoxApiRequest createRequest(){
        String apiUrl = getArguments().getString("api_url","");
        String apiMethod = getArguments().getString("api_method", "");
        return new AutumnBoxApiRequest().setApiUrl(apiUrl).setApiMethodName(apiMethod).setPage(1);
    }

    protected int layoutResId(){
        return R.layout.biz_autumn_list_box_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autumnInstance.destroy();
    }
}
