/*
 * WeChat QR code row. create inflates the QR code layout under the key wx_qr_code. bind makes a
 * tap ask the activity for an image picker and loads the current QR image, using the default QR
 * drawable for the placeholder and for errors. update reloads the image after a change, with no
 * account bookkeeping.
 */
package com.valsaro.xdian.store.storeinfo.module;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.store.R;
import com.valsaro.xdian.store.storeinfo.StoreInfoActivity;
import com.valsaro.xdian.store.storeinfo.model.StoreInfoModel;

public class StoreWxQrcodeModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.iv_store_logo)
    ImageView mIvStoreLogo;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public static StoreWxQrcodeModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_qrcode_item, container, false);
        container.addView(view);
        // wx_qr_code matches the JSON key behind mWxQrCode.
        return new StoreWxQrcodeModule(activity, view, "wx_qr_code");
    }

    public StoreWxQrcodeModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        // The title can only be set after this call fills mTvTitle.
        ButterKnife.bind(this, view);
        mTvTitle.setText("微信二维码");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo and signboard rows pass different codes, 10086 and 10088.
                activity.openImagePicker(10089);
            }
        });
        // An empty URL skips the loader entirely.
        if (!TextUtils.isEmpty(data.mWxQrCode)) {
            ImageLoader.with(context).placeholder(R.drawable.store_img_default_ewm)
                    .error(R.drawable.store_img_default_ewm)
                    .load(data.mWxQrCode)
                    .into(mIvStoreLogo);
        } else {
            mIvStoreLogo.setBackgroundResource(R.drawable.store_img_default_ewm);
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        // Loads with the loader's defaults rather than the QR drawable used in bind, and without
        // an empty check.
        ImageLoader.with(context).withDefaults().load(category.mWxQrCode).into(mIvStoreLogo);
    }
}
