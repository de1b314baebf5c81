/*
 * Dialog fragment base on the support library; each instance keeps its own list of API requests,
 * and view teardown goes straight to DialogFragment.
 */
package com.valsaro.minebex.fragment;

import android.support.v4.app.DialogFragment;

import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class BaseDialogFragment extends DialogFragment {
    private List<BaseApiRequest> requests = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
