/*
 * Adds image banner views to a container: each banner whose position string matches pos is built
 * by ImageBannerHelper and placed either just before the container's last child or at its end,
 * depending on its insert type; banners with other positions or other insert types add nothing.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.xdian.pdtdetail.model.ItemDetail;
import com.valsaro.xdian.pdtdetail.module.ImageBannerHelper;

import java.util.List;

/**
 * 广告位插入器
 */
public class BannerInserter {


    public void insertBanners(Context context, List<ItemDetail.ImageBanner> banners, ViewGroup container, String pos){
        if(CollectionUtils.isEmpty(banners)){
            return;
        }

        for(ItemDetail.ImageBanner banner : banners){
            if(banner.mPosition.equals(pos) && !CollectionUtils.isEmpty(context)){
                View bannerView = ImageBannerHelper.createBannerView(context, container, banner);
                if(CollectionUtils.isEmpty(bannerView)){
                    continue;
                }
                if (banner.mInsertType.equals(ItemDetail.ImageBanner.TYPE_BEFORE)) {
                    // With 3 children the index is 2, so the banner lands just before the last
                    // child; an empty container gives index 0.
                    container.addView(bannerView, container.getChildCount() - 1 < 0 ? 0 : container.getChildCount() - 1);
                } else if (banner.mInsertType.equals(ItemDetail.ImageBanner.TYPE_AFTER)) {
                    container.addView(bannerView);
                }
            }
        }
    }

}
