/*
 * A RelativeLayout that overlays promotion icons. setIconPromotionList hides the view for a null
 * or empty list. Otherwise it clears the children and calls layoutPromotions, which drops
 * promotions rejected by IconTextHelper.isPromotionHidden and sorts the rest by mPosition into
 * three lists: top-left, top-right and vertically centred on the left. addIconsToLayout skips
 * icons with no URL or outside their time window. Each remaining icon is either sized from its
 * declared dimensions and added at once, or added when its bitmap finishes loading and sized from
 * that bitmap. layoutGeneration rises with each accepted list, and load callbacks from an earlier
 * list compare against it and are discarded.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IconTextHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class IconPromotionView extends RelativeLayout {

    /**
     * Last accepted list. The three bucket lists below are fields that layoutPromotions clears and
     * refills on each call.
     */
    private List<IconPromotion> iconPromotionList = null;
    List<IconPromotion> otherList = new ArrayList<IconPromotion>();
    List<IconPromotion> leftCenterList=new ArrayList<>();
    List<IconPromotion> rightTopList=new ArrayList<>();

    private Context context;
    /**
     * Each async load callback captures this value and adds its icon only if the value is
     * unchanged when the load completes.
     */
    private int layoutGeneration = 0;

    public IconPromotionView(Context context) {
        super(context);
        this.context = context;
    }

    public IconPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public IconPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    //在这里直接判断是否为空
    public void setIconPromotionList(List<IconPromotion> iconPromotionList) {
        // A null or empty list only hides the view; the existing children and the stored list stay
        // as they were.
        if (iconPromotionList != null && iconPromotionList.size() > 0) {
            setVisibility(View.VISIBLE);
            this.iconPromotionList = iconPromotionList;
            layoutGeneration++;
            // Children are removed before laying out, so icons from the previous list do not stack
            // under the new ones.
            removeAllViews();
            layoutPromotions(this.iconPromotionList);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setIconPromotionList, this neither removes existing children nor bumps
     * layoutGeneration, so calling it directly adds icons on top of those already shown.
     */
    public void layoutPromotions(List<IconPromotion> promotions) {
        otherList.clear();
        leftCenterList.clear();
        rightTopList.clear();
        if (promotions != null && promotions.size() > 0) {
            for (IconPromotion iconPromotion : promotions) {
                if (!IconTextHelper.isPromotionHidden(iconPromotion)) {
                    // TextUtils.equals accepts null, so a null mPosition simply falls through.
                    // left_top and any unknown or null position all go to otherList (top-left).
                    if(TextUtils.equals(iconPromotion.mPosition, "right_top")){
                        rightTopList.add(iconPromotion);
                    }else if (TextUtils.equals(iconPromotion.mPosition, "left_top")){
                        otherList.add(iconPromotion);
                    }else if (TextUtils.equals(iconPromotion.mPosition, "left_center")){
                        leftCenterList.add(iconPromotion);
                    }else{
                        otherList.add(iconPromotion);

                    }
                }
            }
        }
        // These calls run in a fixed order, so immediately sized top-left icons are added before
        // top-right ones, and those before centre-left ones.
        addIconsToLayout(otherList, 1);
        addIconsToLayout(rightTopList, 2);
        addIconsToLayout(leftCenterList, 3);

    }

    /**
     * location selects the placement in addIconWithRule: 1 top-left, 2 top-right, 3 left and
     * vertically centred. The list parameter hides the field with the same name.
     */
    private void addIconsToLayout(List<IconPromotion> otherList,int location){
        if (otherList != null && otherList.size() > 0) {
            final int screenWidth = DisplayUtils.getScreenWidth(AppContext.getContext());
            if (otherList != null && otherList.size() > 0) {
                for (int i = 0; i < otherList.size(); i++) {
                    IconPromotion icon = otherList.get(i);
                    if (TextUtils.isEmpty(icon.mIcon)) {
                        continue;
                    }
                    if (!isPromotionActive(icon)) {
                        continue;
                    }
                    final ImageView iconImg = new ImageView(context);
                    iconImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    String iconUrl = icon.mIcon;
                    // Declared sizes are in units of a 750-wide design and scaled to the screen
                    // width, keeping the aspect ratio. For example, 150x60 on a 1080px screen
                    // gives width 150*1080/750 = 216 and height 60*216/150 = 86, with integer
                    // division.
                    if (icon.mIconWidth != 0 && icon.mIconHeight != 0) {
                        int width = icon.mIconWidth * screenWidth / 750;
                        int height = icon.mIconHeight * width / icon.mIconWidth;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        iconImg.setLayoutParams(params);
                        // The image loads into a view that is already sized, and the view is added
                        // at once, before loading finishes.
                        ImageLoader.with(context).load(iconUrl).into(iconImg);
                        addIconWithRule(location,height,width,i,iconImg);
                    } else {
                        // The index and the current generation are copied into finals that the
                        // callback can read after this loop has moved on.
                        final int iconIndex=i;
                        final int generation = layoutGeneration;
                        ImageLoader.with(context).load(iconUrl).into(new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String url, String msg) {

                            }

                            @Override
                            public void onLoadSuccessed(View view, String name, Object obj) {
                                // A result that is not a Bitmap, or that arrives after a newer
                                // list was set, is dropped without adding a view.
                                if (obj != null && obj instanceof Bitmap && generation == layoutGeneration) {
                                    Bitmap bitmap = (Bitmap) obj;
                                    int width = bitmap.getWidth();
                                    // The bitmap width is capped at 100 and then treated as design
                                    // units. For example, a 200x80 bitmap on a 1080px screen gives
                                    // width 100*1080/750 = 144 and height 144*80/200 = 57.
                                    width = width > 100 ? 100 : width;
                                    width = width * screenWidth / 750;
                                    int height = width * bitmap.getHeight() / bitmap.getWidth();
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                                    iconImg.setLayoutParams(params);
                                    bitmap.getWidth();
                                    iconImg.setImageBitmap(bitmap);
                                    addIconWithRule(location,height,width,iconIndex,iconImg);
                                }
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Builds RelativeLayout params from the computed size and the placement rules. A location
     * outside 1 to 3 adds no rules. The child index is clamped to the current child count, because
     * skipped icons and icons still loading leave gaps in the numbering.
     */
    private void addIconWithRule(int location,int height ,int width,int childIndex,ImageView iconImg){
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
        if(location==1){
            relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
            relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
        }else if (location==2){
            relativeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            relativeLayoutParams.addRule(ALIGN_PARENT_TOP);
        }else if (location==3){
            relativeLayoutParams.addRule(CENTER_VERTICAL);
            relativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
        }
        // skipped or not yet loaded icons leave gaps, so the index may exceed the child count
        addView(iconImg, Math.min(childIndex, getChildCount()), relativeLayoutParams);
    }


    /**
     * A promotion with a non-positive begin or end time has no time window and always counts as
     * active. Otherwise both bounds are checked through the signs of TimeUtils.timeDiff.
     */
    private boolean isPromotionActive(IconPromotion promotion) {
        return promotion.mGmtBegin <= 0 || promotion.mGmtEnd <= 0
                || (TimeUtils.timeDiff(promotion.mGmtBegin) >= 0 && TimeUtils
                .timeDiff(promotion.mGmtEnd) <= 0);
    }

}
