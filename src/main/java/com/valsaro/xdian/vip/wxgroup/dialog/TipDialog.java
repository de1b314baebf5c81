/*
 * Shows a centered tip dialog whose title, button text and list of entries come from a TipModel
 * passed in as JSON. onCreate parses the model from saved state or arguments, and
 * onSaveInstanceState writes it back under the same key. The model must exist before onCreateView,
 * where the views are bound and setupViews fills them. InnerAdapter and InnerHolder show the
 * entries, the share button opens the group product list route, and the close view dismisses the
 * dialog.
 */
package com.valsaro.xdian.vip.wxgroup.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.vip.wxgroup.model.TipModel;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

import java.util.ArrayList;
import java.util.List;

public class TipDialog extends DialogFragment {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_share)
    AdvancedTextView mTvShare;
    @BindView(R.id.view_close)
    View mViewClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private TipModel tipModel;

    /**
     * The arguments must carry the model JSON under "tip_module_str", since onCreate reads it from
     * there on first creation.
     */
    public static TipDialog newInstance(Bundle arguments) {
        TipDialog dialog = new TipDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public TipDialog() {
        setStyle(STYLE_NO_TITLE, R.style.XSdkCenterDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved copy is used instead of the arguments, so the dialog shows
        // the same model it held before.
        String json = savedInstanceState != null ? savedInstanceState.getString("tip_module_str") :
                getArguments().getString("tip_module_str");
        // tipModel must come out non-null here, because setupViews reads its fields directly.
        tipModel = (TipModel) GsonUtil.fromJsonType(json, new TypeToken<TipModel>(){}.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.valsaro.xdian.vip.R.layout.vip_dialog_group_home_tip, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Dialog width is 540/750 of the screen width
        layoutParams.width = DisplayUtils.getScreenWidth(getContext()) * 540 / 750;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tipModel != null) {
            // The model is stored again as JSON under the key onCreate reads, so a recreated
            // dialog rebuilds it from this bundle.
            outState.putString("tip_module_str", GsonUtil.toJson4(tipModel));
        }
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(layoutManager);
        // The adapter copies mContent into its own list, so later changes to the model's list do
        // not reach the rows.
        mRvList.setAdapter(new InnerAdapter(getContext(), tipModel.mContent));

        mTvTitle.setText(tipModel.mTitle);
        mTvShare.setText(tipModel.mBtnText);
    }

    @OnClick(R.id.view_close)
    void closeClick() {
        dismiss();
    }

    @OnClick(R.id.tv_share)
    void shareClick() {
        // Builds the route as the router's scheme followed by ://bx/vip/group_product_list and
        // hands it to AdRouter with the dialog's context.
        String target = String.format("%s://%s", HBRouter.URL_SCHEME, "bx/vip/group_product_list");
        AdRouter.openRoute(target, getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Row holder for one tip entry. ButterKnife.bind in the constructor fills mTvTitle and mTvDesc
     * before bind can be called.
     */
    static class InnerHolder extends RecyclerView.ViewHolder {

        public static InnerHolder create(Context context, ViewGroup parent) {
            return new InnerHolder(context, LayoutInflater.from(context).inflate(com.valsaro.xdian.vip.R.layout.vip_recycle_item_dialog_tip, parent, false));
        }

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;

        public InnerHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(TipModel.ContentBean item) {
            mTvTitle.setText(item.mTitle);
            
            // Turn escaped "\n" sequences into real line breaks
            String desc = "";
            if (!TextUtils.isEmpty(item.mDesc)) {
                // Only the two-character text backslash then n is replaced, so a description
                // received with that pair shows as two lines. A null or empty description shows
                // blank.
                desc = item.mDesc.replace("\\n", "\n");
            }
            mTvDesc.setText(desc);
        }
    }

    static class InnerAdapter extends RecyclerView.Adapter<InnerHolder> {
        private Context context;
        private List<TipModel.ContentBean> items = new ArrayList<>();

        public InnerAdapter(Context context, List<TipModel.ContentBean> items) {
            this.context = context;
            this.items = new ArrayList<>(items);
        }

        @Override
        public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return InnerHolder.create(context, parent);
        }

        @Override
        public void onBindViewHolder(InnerHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
