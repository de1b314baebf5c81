/*
 * Fills a customer header from views looked up in the given activity: the avatar, nickname and
 * description. A tap on the info block opens the customer's target through AdRouter.
 */
package com.valsaro.xdian.vip.detail.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.vip.R;
import com.valsaro.xdian.vip.detail.model.VipCustomerInfo;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.ImageResources;

public class CustomerHeaderHolder {

    private ImageView avatar;
    private TextView nickView;
    private TextView descView;
    private View infoLayout;
    private Activity activity;

    /**
     * The activity's content view must already hold these ids; otherwise the fields are null and
     * bind throws.
     */
    public CustomerHeaderHolder(Activity activity) {
        this.activity = activity;

        infoLayout = activity.findViewById(R.id.vip_member_info_layout);
        avatar = (ImageView) activity.findViewById(R.id.vip_member_info_avatar);
        nickView = (TextView) activity.findViewById(R.id.vip_member_info_nick);
        descView = (TextView) activity.findViewById(R.id.vip_member_info_desc);
    }

    public void bind(final VipCustomerInfo info) {
        // Each bind replaces the earlier listener, so a tap always uses the most recently bound
        // info.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(info.mTarget, activity);
            }
        });

        // The loading avatar shows until the image arrives, and the default avatar replaces it if
        // loading fails.
        ImageLoader.with(activity)
                .load(info.mAvatar)
                .placeholder(ImageResources.loadingAvatarRes)
                .error(ImageResources.defaultAvatarRes)
                .into(avatar);
        nickView.setText(info.mNick);
        descView.setText(info.mDesc);
    }
}
