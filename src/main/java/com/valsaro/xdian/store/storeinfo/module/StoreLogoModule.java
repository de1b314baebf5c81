/*
 * Store-logo row. create inflates the icon row under the key logo. bind makes a tap ask the
 * activity for an image picker and loads the current logo, using the default store drawable for
 * the placeholder, for errors, and when there is no URL at all. update loads the new logo and also
 * writes it into the account's current shop record.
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
import com.valsaro.xdian.xsdk.account.BxAccount;
import com.valsaro.xdian.xsdk.account.BxShopInfo;

public class StoreLogoModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.iv_store_logo)
    ImageView mIvStoreLogo;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public static StoreLogoModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_icon_item, container, false);
        container.addView(view);
        // logo matches the JSON field that bind and update read through mLogo.
        return new StoreLogoModule(activity, view, "logo");
    }

    public StoreLogoModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        ButterKnife.bind(this, view);
        mTvTitle.setText("店铺图标");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signboard and QR code rows pass different codes, 10088 and 10089.
                activity.openImagePicker(10086);
            }
        });
        // When the URL is empty, no load is started and the default drawable is set directly.
        if (!TextUtils.isEmpty(data.mLogo)) {
            ImageLoader.with(context).placeholder(R.drawable.xsdk_img_default_store)
                    .error(R.drawable.xsdk_img_default_store)
                    .load(data.mLogo)
                    .into(mIvStoreLogo);
        } else {
            mIvStoreLogo.setImageResource(R.drawable.xsdk_img_default_store);
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        // Loads with the loader's defaults rather than the store drawable set in bind.
        ImageLoader.with(context).withDefaults().load(category.mLogo).into(mIvStoreLogo);
        // getCurrentShop is dereferenced directly, so a current shop must exist when update runs.
        BxShopInfo shopInfo = BxAccount.getCurrentShop();
        shopInfo.logo = category.mLogo;
        // Writing the record back keeps the account's current shop in step with the logo just
        // shown.
        BxAccount.setCurrentShop(shopInfo);
    }
}
