/*
 * Shows a centered dialog listing the result of a coupon check, with one row (title and
 * description) per CheckCouponModel. The result arrives as JSON under the key tip_module_str. On
 * first creation it is read from the arguments; after recreation it is read from the saved state,
 * where onSaveInstanceState writes it back under the same key. Parsing in onCreate must come
 * before onCreateView, which binds the views and fills the list from that result. The save button
 * notifies the optional CouponPublishView listener and then closes the dialog, and mShowing stops
 * show from adding the fragment again until a dismiss or destroy clears it.
 */
package com.valsaro.xdian.coupon.couponpublish.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.coupon.R2;
import com.valsaro.xdian.coupon.couponpublish.presenter.CouponPublishView;
import com.valsaro.xdian.coupon.couponpublish.model.CheckCouponModel;
import com.valsaro.xdian.coupon.couponpublish.model.CheckCouponResult;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.view.AdvancedTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券校验信息弹窗
 */
public class CouponCheckDialog extends DialogFragment {

    /**
     * Parsed in onCreate. initViews reads its mCheckCouponModels, so it must be non-null before
     * the view is created.
     */
    private CheckCouponResult mCouponResult;
    private CouponPublishView mListener;

    @BindView(R2.id.tv_save)
    AdvancedTextView mTvShare;

    @BindView(R2.id.view_close)
    View mViewClose;

    @BindView(R2.id.tv_title)
    TextView mTvTitle;

    @BindView(R2.id.rv_list)
    RecyclerView mRvList;

    /**
     * Set by show and cleared in onDismiss and onDestroy, so the same instance can be shown again
     * after it closes.
     */
    private boolean mShowing;

    public CouponCheckDialog() {
        super();
        setStyle(1, R.style.XSdkCenterDialogStyle);
    }

    /**
     * The arguments must carry the JSON of a CheckCouponResult under tip_module_str, because
     * onCreate reads that key on first creation.
     */
    public static CouponCheckDialog newInstance(Bundle args) {
        CouponCheckDialog fragment = new CouponCheckDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CouponPublishView listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = null;
        // After recreation, the copy written by onSaveInstanceState is used instead of the
        // original arguments.
        if (savedInstanceState != null) {
            json = savedInstanceState.getString("tip_module_str");
        } else {
            json = getArguments().getString("tip_module_str");
        }

        // An anonymous TypeToken subclass captures the full type, so Gson deserializes into
        // CheckCouponResult.
        Type type = new TypeToken<CheckCouponResult>() {
        }.getType();
        mCouponResult = (CheckCouponResult) GsonUtil.fromJsonType(json, type);
    }

    @Override
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(com.valsaro.xdian.coupon.R.layout.coupon_dialog_group_home_tip, container, false);
        ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is 540/750 of the screen width. Multiplying first stops integer division from
        // collapsing the ratio to 0; for example, a 1080 px screen gives 1080 * 540 / 750 = 777
        // px.
        params.width = DisplayUtils.getScreenWidth(getContext()) * 540 / 750;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for a null result, so a recreated dialog then reads a null JSON string.
        if (mCouponResult != null) {
            outState.putString("tip_module_str", GsonUtil.toJson4(mCouponResult));
        }
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(manager);

        // The adapter keeps its own copy of the models; a null list shows no rows.
        mRvList.setAdapter(new ItemAdapter(getContext(), mCouponResult.mCheckCouponModels));

        mTvTitle.setText("优惠券信息");
        mTvShare.setText("完成设置");
    }

    @OnClick(R2.id.view_close)
    void closeClick() {
        dismiss();
    }

    @OnClick(R2.id.tv_save)
    void saveClick() {
        // The listener runs before dismiss, while the dialog is still attached; without a listener
        // the button only closes the dialog.
        if (mListener != null) {
            mListener.onSaveClick();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // guards against adding the same dialog twice while it is already showing
        if (manager != null && !mShowing) {
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, where a plain commit would throw.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            mShowing = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared here, for teardown that does not pass through onDismiss.
        mShowing = false;
    }

    /**
     * One list row. create inflates the item layout without attaching it to the parent, because
     * RecyclerView attaches rows itself.
     */
    static class InnerHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_title)
        TextView mTvTitle;

        @BindView(R2.id.tv_desc)
        TextView mTvDesc;

        public static InnerHolder create(Context context, ViewGroup parent) {
            return new InnerHolder(context,
                    LayoutInflater.from(context).inflate(com.valsaro.xdian.coupon.R.layout.coupon_recycle_item_dialog_tip, parent, false));
        }

        public InnerHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CheckCouponModel couponModel) {
            mTvTitle.setText(couponModel.mTitle);
            // Each literal backslash-n pair in the description becomes a real line break, so text
            // a\nb (backslash, n) shows as two lines. A null or empty description shows as an
            // empty string.
            String desc = !TextUtils.isEmpty(couponModel.mDesc) ? couponModel.mDesc.replace("\\n", "\n") : "";
            mTvDesc.setText(desc);
        }
    }

    /**
     * Shows each CheckCouponModel as one InnerHolder row, in list order.
     */
    static class ItemAdapter extends RecyclerView.Adapter<InnerHolder> {

        private List<CheckCouponModel> mModels = new ArrayList<>();
        private Context mContext;

        public ItemAdapter(Context context, List<CheckCouponModel> models) {
            mContext = context;
            if (models != null) {
                // Copies the list so that later changes to the caller's list cannot alter the rows
                // under the adapter. A null list leaves the empty list and zero rows.
                mModels = new ArrayList<>(models);
            }
        }

        @Override
        public InnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return InnerHolder.create(mContext, parent);
        }

        @Override
        public void onBindViewHolder(final InnerHolder holder, final int position) {
            CheckCouponModel model = mModels.get(position);
            holder.bind(model);
        }

        @Override
        public int getItemCount() {
            return mModels.size();
        }
    }

}
