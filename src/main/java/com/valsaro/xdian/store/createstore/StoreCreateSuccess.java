/*
 * Shows the success step after a store has been created, with its buttons wired by
 * StoreCreateSuccessUnbinder. The go-home button asks the host StoreCreateActivity to open the
 * home route and finish. The store-info button opens the store manager route.
 */
package com.valsaro.xdian.store.createstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class StoreCreateSuccess extends XBaseFragment {

    @BindView(R.id.tv_publish)
    AdvancedTextView mTvCompletePublish;
    @BindView(R.id.tv_complete_storeinfo)
    AdvancedTextView mTvCompleteStoreinfo;
    @BindView(R.id.tv_go_home)
    TextView mTvGoHome;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.store_activity_create_success, container, false);
        ButterKnife.bind(this, mFragmentView);
        return mFragmentView;
    }

    @OnClick(R.id.tv_go_home)
    void goHomeClick() {
        // Only a StoreCreateActivity host can leave the flow; otherwise the tap is ignored.
        if (getActivity() != null && getActivity() instanceof StoreCreateActivity) {
            ((StoreCreateActivity) getActivity()).backToHome();
        }
    }

    @OnClick(R.id.tv_complete_storeinfo)
    void completeStoreClick() {
        AdRouter.openRoute(String.format("%s://%s", HBRouter.URL_SCHEME, "bx/store/manager"), getContext());
    }

    @OnClick(R.id.tv_publish)
    void publishClick() {
    }


}
