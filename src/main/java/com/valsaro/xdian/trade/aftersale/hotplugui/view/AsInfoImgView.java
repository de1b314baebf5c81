/*
 * Rebuilds a horizontal strip of fixed 60dp square thumbnails each time a cell is bound, loading
 * each URL through ImageLoader. Binding anything other than AsInfoImgCell returns before clearing,
 * so the earlier thumbnails stay, while a matching cell with no images ends with an empty row. The
 * nested factory stores the CellView as a tag under R.id.tag_refund_view on the view it returns.
 */
package com.valsaro.xdian.trade.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellView;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.trade.R;
import com.valsaro.xdian.trade.aftersale.hotplugui.cell.AsInfoImgCell;
import com.valsaro.xdian.trade.common.TradeUtils;

/**
 * A row of evidence pictures. Each entry of "images" is a URL string or an object with "url".
 */
public class AsInfoImgView extends LinearLayout implements CellView {

    public AsInfoImgView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int pad = TradeUtils.dpToPx(context, 12f);
        // 12dp at the sides and half that, 6dp, above and below.
        setPadding(pad, pad / 2, pad, pad / 2);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        if (!(itemCell instanceof AsInfoImgCell)) {
            return;
        }
        // Clearing before the null check means a reused view never keeps a previous cell's
        // pictures.
        removeAllViews();
        JsonArray images = ((AsInfoImgCell) itemCell).getImages();
        if (images == null) {
            return;
        }
        int size = TradeUtils.dpToPx(getContext(), 60f);
        for (JsonElement image : images) {
            String url = null;
            if (image.isJsonPrimitive()) {
                url = image.getAsString();
            } else if (image.isJsonObject()) {
                JsonObject object = image.getAsJsonObject();
                // A JSON null entry, or an object without "url", leaves url null and is skipped
                // below.
                url = object.has("url") ? object.get("url").getAsString() : null;
            }
            if (url == null) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            // The gap is one sixth of the thumbnail in integer pixels: at 3x density 60dp is
            // 180px, giving 30px.
            lp.rightMargin = size / 6;
            addView(imageView, lp);
            ImageLoader.with(getContext()).load(url).applyDefaultOptions().into(imageView);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class AsInfoImgViewFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CellView cellView = new AsInfoImgView(context);
            View view = cellView.getView();
            view.setTag(R.id.tag_refund_view, cellView);
            return view;
        }
    }
}
