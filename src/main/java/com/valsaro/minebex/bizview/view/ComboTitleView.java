/*
 * Frame view for a title banner built from a ComboTitleModel. setTitle hides the whole view for a
 * null or invalid model. Otherwise it toggles the gap view, scales the banner root from design
 * units to the screen width, fills the promotion icons and the title text, and sets the
 * background. The background is an image fetched asynchronously when a URL is given, or white when
 * it is not. Screen width and the white colour are read once in the constructor, after the
 * children are inflated.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.ComboTitleModel;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.IconPromotionView;

public class ComboTitleView extends FrameLayout {

    private int whiteColor;

    private FrameLayout titleRoot;
    private TextView titleText;
    private int screenWidth;
    private View titleGapView;
    private IconPromotionView iconPromotionView;

    public ComboTitleView(Context context) {
        this(context, null);
    }

    public ComboTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        whiteColor = ContextCompat.getColor(getContext(), R.color.white);
    }

    private void initViews() {
        // Attaches the layout's children to this frame, so the findViewById calls below search
        // inside it.
        inflate(getContext(), R.layout.biz_free_title, this);

        titleGapView = findViewById(R.id.view_gap);
        titleRoot = (FrameLayout) findViewById(R.id.fl_title_root);
        titleText = (TextView) findViewById(R.id.tv_title);
        iconPromotionView = (IconPromotionView) findViewById(R.id.icon_promotion_view);
    }

    public void setTitle(ComboTitleModel title) {
        if(title != null && title.isValidity()) {
            setVisibility(View.VISIBLE);

            if(title.isShowViewGap) {
                titleGapView.setVisibility(View.VISIBLE);
            } else {
                titleGapView.setVisibility(View.GONE);
            }
            // 计算实际高度和实际宽度
            int tempWidth = title.mWidth * screenWidth / 750;
            // Model sizes are in units of a 750-wide design and are scaled to the screen; the
            // height keeps the model's aspect ratio. Example: a 1080 screen, mWidth 750 and
            // mHeight 100 give 1080 by 144.
            int tempHeight = title.mHeight * tempWidth / title.mWidth;

            // The existing layout params are changed in place rather than replaced.
            titleRoot.getLayoutParams().width = tempWidth;
            titleRoot.getLayoutParams().height = tempHeight;

            iconPromotionView.setIconPromotionList(title.mIconPromotions);

            setTitleText(title.mTitle, title.yOffset);


            if(!TextUtils.isEmpty(title.mImg)) {
                ImageLoader.with(getContext()).load(title.mImg).listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String imageUrl, String message) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object imageResource) {
                        // Only Bitmap results are used; a failed load keeps the current background
                        // of titleRoot.
                        if (imageResource instanceof Bitmap) {
                            BitmapDrawable b = new BitmapDrawable(ComboTitleView.this.getResources(), (Bitmap) imageResource);
                            // setBackground exists from API 16; older versions use
                            // setBackgroundDrawable.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                titleRoot.setBackground(b);
                            } else {
                                titleRoot.setBackgroundDrawable(b);
                            }
                        }
                    }
                }).fetch();
            } else {
                titleRoot.setBackgroundColor(whiteColor);
            }
        }
        else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Builds new centred wrap-content params on each call, replacing whatever params the text had.
     * A positive yOffset becomes a top margin, moving the text below centre, and a negative one
     * becomes a bottom margin of the same size, moving it above. Example: yOffset -12 gives a
     * bottom margin of 12. Zero clears all margins.
     */
    private void setTitleText(String title, int yOffset) {
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);

            FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER;

            int yOffTop = Math.abs(yOffset);
            if(yOffset == 0) {
                tvParams.setMargins(0, 0, 0, 0);
            } else {
                if(yOffset > 0) {
                    tvParams.setMargins(0, yOffTop, 0, 0);
                } else {
                    tvParams.setMargins(0, 0, 0, yOffTop);
                }
            }
            titleText.setLayoutParams(tvParams);
        }
    }

}
