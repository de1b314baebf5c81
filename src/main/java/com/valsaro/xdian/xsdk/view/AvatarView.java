/*
 * A frame that stacks a circular avatar image with a small role badge centred along its bottom
 * edge. Both sizes come from XML attributes, and both images are loaded from URLs through
 * ImageLoader.
 */
package com.valsaro.xdian.xsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.xdian.xsdk.R;
import com.valsaro.xdian.xsdk.util.ImageResources;

public class AvatarView extends FrameLayout {

    private CircleImageView avatarImage;
    private ImageView roleImage;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        // The defaults are a 40×40 dp avatar and a 28×14 dp badge, converted to pixels.
        int avatarImageWith = array.getDimensionPixelSize(R.styleable.AvatarView_av_avatar_width,
                DisplayUtils.dp2px(40.0F));
        int avatarImageHeight = array.getDimensionPixelSize(R.styleable.AvatarView_av_avatar_height,
                DisplayUtils.dp2px(40.0F));
        int roleImageWidth = array.getDimensionPixelSize(R.styleable.AvatarView_av_role_width,
                DisplayUtils.dp2px(28.0F));
        int roleImageHeight = array.getDimensionPixelSize(R.styleable.AvatarView_av_role_height,
                DisplayUtils.dp2px(14.0F));
        array.recycle();

        avatarImage = new CircleImageView(context);
        LayoutParams avatarLayoutParams = new LayoutParams(avatarImageWith, avatarImageHeight);
        avatarImage.setLayoutParams(avatarLayoutParams);
        // The avatar is added first and the badge second, so the badge draws on top of the avatar.
        addView(avatarImage);

        roleImage = new ImageView(context);
        LayoutParams roleLayoutParams = new LayoutParams(roleImageWidth, roleImageHeight);
        roleLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        roleImage.setLayoutParams(roleLayoutParams);
        addView(roleImage);
        // The badge stays hidden until setRoleImg gets a non-empty URL.
        roleImage.setVisibility(View.GONE);
    }

    public void setRoleImg(String url){
        // A null or empty URL hides the badge and leaves its image unchanged.
        if(TextUtils.isEmpty(url)) {
            roleImage.setVisibility(View.GONE);
        }else{
            roleImage.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(url).noPlaceholder().into(roleImage);
        }
    }

    public void setAvatarImg(String url){
        // A loading placeholder shows while the image loads, and the default avatar replaces it if
        // loading fails.
        ImageLoader.with(getContext())
                .placeholder(ImageResources.loadingAvatarRes)
                .error(ImageResources.defaultAvatarRes)
                .load(url).into(avatarImage);
    }
}
