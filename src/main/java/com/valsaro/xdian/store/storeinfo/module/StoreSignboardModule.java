/*
 * Store-signboard row. create inflates the signboard layout under the key signboard. bind makes a
 * tap ask the activity for an image picker and loads the current signboard, using the default
 * signboard drawable for the placeholder and for errors. update reloads the image after a change.
 * Unlike the logo row, this row does not touch the account's shop record.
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

public class StoreSignboardModule extends StoreInfoModule<StoreInfoModel.Data> {
    @BindView(R.id.iv_store_logo)
    ImageView mIvStoreLogo;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public static StoreSignboardModule create(StoreInfoActivity activity, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.store_include_storeinfo_signboard_item, container, false);
        container.addView(view);
        // signboard matches the JSON key that fills mSignbord in Data.
        return new StoreSignboardModule(activity, view, "signboard");
    }

    public StoreSignboardModule(StoreInfoActivity activity, View view, String desc) {
        super(activity, view, desc);
        // Bound fields are null until this call, so the title is set after it.
        ButterKnife.bind(this, view);
        mTvTitle.setText("店铺招牌");
    }

    @Override
    public void bind(StoreInfoModel.Data data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo and QR code rows pass different codes, 10086 and 10089.
                activity.openImagePicker(10088);
            }
        });
        // With an empty URL, no load runs and the default signboard drawable is shown directly.
        if (!TextUtils.isEmpty(data.mSignbord)) {
            ImageLoader.with(context).error(R.drawable.store_img_default_signboard)
                    .placeholder(R.drawable.store_img_default_signboard)
                    .load(data.mSignbord)
                    .into(mIvStoreLogo);
        } else {
            mIvStoreLogo.setImageResource(R.drawable.store_img_default_signboard);
        }
    }

    @Override
    public void update(StoreInfoModel.Data category) {
        super.update(category);
        // Uses the loader's defaults rather than the signboard drawable from bind, and no empty
        // check is made before loading.
        ImageLoader.with(context).withDefaults().load(category.mSignbord).into(mIvStoreLogo);
    }
}
