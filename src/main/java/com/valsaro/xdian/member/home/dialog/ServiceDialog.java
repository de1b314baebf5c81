/*
 * Shows a centered dialog with a title, subtitle, QR image and copyable account text taken from a
 * ServiceDialogItem. The constructor inflates the layout, binds the annotated views and caps the
 * window width. showServiceItem fills the views and shows the dialog. The copy, save and close
 * buttons then act on what it filled.
 */
package com.valsaro.xdian.member.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageSaver;
import com.valsaro.minebex.utils.ToastUtil;
import com.valsaro.xdian.member.R;
import com.valsaro.xdian.member.R2;
import com.valsaro.xdian.member.home.model.MineSection;

public class ServiceDialog extends Dialog {

    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.sub_title)
    TextView mSubTitle;
    @BindView(R2.id.qrcode)
    ImageView mQrcode;
    @BindView(R2.id.wechat)
    TextView mWechat;

    private Context mContext;

    public ServiceDialog(Context context) {
        super(context, R.style.XSdkCenterDialogStyle);
        setContentView(R.layout.member_dialog_service);
        setCanceledOnTouchOutside(true);
        // Binding runs after setContentView so that the layout's views exist when the lookups run.
        ButterKnife.bind(this);
        mContext = context;
        int maxDialogWidth = DisplayUtils.dip2px(context, 356f);
        int expectWidth = (int) (((double) DisplayUtils.getScreenWidth(context)) * 0.72);
        if (getWindow() != null) {
            // The width is the smaller of 356 dp in pixels and 72% of the screen width. For
            // example, on a 1080 px screen where 356 dp converts to 1068 px, 72% gives 777
            // (truncated from 777.6), so the dialog is 777 px wide.
            int width = Math.min(maxDialogWidth, expectWidth);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps every other window setting, so only the
            // width changes.
            params.copyFrom(getWindow().getAttributes());
            params.width = width;
            getWindow().setAttributes(params);
        }
    }

    /**
     * A null item leaves the dialog hidden. Otherwise all four views are refreshed before showing,
     * so reopening with a new item replaces the earlier content.
     */
    public void showServiceItem(MineSection.ServiceDialogItem item) {
        if (item != null) {
            mTitle.setText(item.title);
            mSubTitle.setText(item.sub_title);
            ImageLoader.with(mContext).load(item.qrcode).into(mQrcode);
            mWechat.setText(item.wechat);
            super.show();
        }
    }

    @OnClick(R2.id.copy)
    public void onCopy(View view) {
        // Copies whatever text showServiceItem last put into mWechat.
        DisplayUtils.copyToClipboard(mContext, mWechat.getText().toString(), "");
        ToastUtil.showShortToast("复制成功");
    }

    @OnClick(R2.id.save_qrcode)
    public void onSave(View view){
        // If the QR image has not been set yet, or is not a bitmap drawable, nothing is saved, no
        // toast appears and the dialog stays open.
        if (mQrcode.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) mQrcode.getDrawable();
            ImageSaver.saveBitmap(mContext, drawable.getBitmap());
            ToastUtil.showShortToast("保存成功");
            dismiss();
        }
    }

    @OnClick(R2.id.close)
    public void onClose(View view) {
        dismiss();
    }
}
