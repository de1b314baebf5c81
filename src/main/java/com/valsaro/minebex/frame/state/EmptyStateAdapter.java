/*
 * Drives an EmptyView from load events. On start it shows loading, and on error it shows a failure
 * view with the source's click listener. After new data it either hides the view or shows an empty
 * message built from an optional config map. The view, map and listener are read from the
 * EmptyConfigSource once, in the constructor, and a null view turns every event into a no-op.
 */
package com.valsaro.minebex.frame.state;

import android.view.View;

import com.valsaro.minebex.frame.EmptyConfigSource;
import com.valsaro.minebex.frame.model.EmptyFlagModel;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;
import java.util.Map;

public class EmptyStateAdapter extends BaseStateAdapter {

    private EmptyView emptyView;
    private Map<String, Object> emptyConfig;
    private View.OnClickListener clickListener;

    public EmptyStateAdapter(EmptyConfigSource emptyConfig) {
        this.emptyView = emptyConfig.getEmptyView();
        this.emptyConfig = emptyConfig.getEmptyConfig();
        this.clickListener = emptyConfig.getClickListener();
    }

    @Override
    public void onLoadStart() {
        if (emptyView != null)
            emptyView.showLoading();
    }

    /**
     * Nothing to do here; visibility is decided in onDataChanged when the data arrives.
     */
    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onDataChanged(Object dataSource) {
        if (emptyView != null) {
            if (dataSource == null) {
                showDefaultEmpty();
            } else if (dataSource instanceof EmptyFlagModel) {
                boolean empty = ((EmptyFlagModel) dataSource).isEmpty();
                if (empty) {
                    showDefaultEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (dataSource instanceof ListModel) {
                List list = ((ListModel) dataSource).getList();
                if (list == null || list.isEmpty()) {
                    showDefaultEmpty();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showDefaultEmpty() {
        // Without a config map the default text is shown through showMessage with -1 and no
        // listener.
        if (emptyConfig == null) {
            emptyView.showMessage("暂无数据", -1, null);
        } else {
            Object resource = emptyConfig.get("imageResource");
            Object text = emptyConfig.get("text");
            Object buttonText = emptyConfig.get("buttonText");
            Object textSub = emptyConfig.get("textSub");
            Object listener = emptyConfig.get("onClickListener");
            int imageResource = -2;
            String mainText = "暂无数据";
            int tipText = -1;
            int button = -1;
            View.OnClickListener onClickListener = null;
            // Each config entry is used only if it has the expected type; otherwise the default
            // stays. For example, a String under buttonText leaves button at -1, because only an
            // Integer is accepted there.
            if (resource != null && resource instanceof Integer) {
                imageResource = (int) resource;
            }
            if (text != null && text instanceof String) {
                mainText = (String) text;
            }
            if (textSub != null && textSub instanceof Integer) {
                tipText = (int) textSub;
            }
            if (buttonText != null && buttonText instanceof Integer) {
                button = (int) buttonText;
            }
            if (listener != null && listener instanceof View.OnClickListener) {
                onClickListener = (View.OnClickListener) listener;
            }

            emptyView.showWithTextAndButton(imageResource, mainText, tipText, button, onClickListener);
        }

    }

    @Override
    public void onLoadError() {
        if (emptyView != null)
            emptyView.showLoadFailed(clickListener);
    }
}
