/*
 * Shows the store creation form and sends the create request when its button is tapped. The
 * fragment arguments, or the saved state after re-creation, carry a JSON string under "obj" that
 * is parsed into a TransferModel. Its shop id is posted to the xshop.shop.create method. A loading
 * dialog covers the request until it completes, and on a successful result the host
 * StoreCreateActivity is asked to show its success step.
 */
package com.valsaro.xdian.store.createstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.createstore.model.CreateResultModel;
import com.valsaro.xdian.store.createstore.model.TransferModel;
import com.valsaro.xdian.xsdk.base.XBaseFragment;
import com.valsaro.xdian.xsdk.util.RequestTerminator;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

public class StoreCreateFragment extends XBaseFragment {

    /**
     * Parsed from the "obj" JSON. It is never null once onCreate returns, because a failed parse
     * falls back to an empty model.
     */
    private TransferModel transferModel;

    @BindView(R.id.tv_create)
    AdvancedTextView mTvCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments because onSaveInstanceState copies the
        // "obj" string into it.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        } else {
            readArguments(getArguments());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the raw JSON string is saved, not the parsed model, so readArguments can rebuild it
        // the same way after re-creation.
        if (getArguments() != null) {
            outState.putString("obj", getArguments().getString("obj", null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.store_activity_create_store, container, false);
        ButterKnife.bind(this, mFragmentView);
        return mFragmentView;
    }

    /**
     * Accepts either the arguments or the saved state, because both hold the JSON under the same
     * "obj" key.
     */
    void readArguments(Bundle savedInstanceState) {
        final String obj = savedInstanceState.getString("obj", null);
        transferModel = (TransferModel) GsonUtil.fromJsonType(obj, new TypeToken<TransferModel>() {}.getType());
        if (transferModel == null) {
            // 容错
            transferModel = new TransferModel();
        }
    }

    @OnClick(R.id.tv_create)
    public void createClick() {
        createStore();
    }

    private void createStore() {
        // onRequestComplete dismisses the loading dialog. onSuccess moves to the success step only
        // when the result is non-null and its success flag is set, so a failed create leaves the
        // form on screen.
        RequestTerminator<CreateResultModel> requestTerminator = new RequestTerminator<CreateResultModel>() {
            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                StoreCreateFragment.this.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(CreateResultModel result) {
                super.onSuccess(result);
                if (result != null && result.mSuccess) {
                    StoreCreateFragment.this.showSuccess();
                }
            }
        };
        requestTerminator.withRequestType(NetRequest.RequestType.POST)
                .withApiMethod("xshop.shop.create");
        requestTerminator.withEntityParam("shop_id", transferModel.mShopId);
        // The dialog is shown before the request is queued, and onRequestComplete dismisses it.
        showLoadingDialog();
        addRequestToQueue(requestTerminator);
    }

    void showSuccess() {
        // Ignores the result if the fragment is detached or hosted by another activity, for
        // example when the response arrives after the user has left.
        if (getActivity() != null && getActivity() instanceof StoreCreateActivity) {
            ((StoreCreateActivity) getActivity()).showStep(1, null);
        }
    }

}
