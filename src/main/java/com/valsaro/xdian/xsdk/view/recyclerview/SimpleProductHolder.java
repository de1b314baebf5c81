/*
 * Builds a product row entirely in code and fills it from a list item. create lays out a
 * horizontal row holding a 90dp square picture, a vertical column of title, description and price
 * text, and the share label, which the private constructor adds last so it sits at the right end.
 * bind copies a CommonProductModel into those views and sets two click handlers on each call. The
 * row opens the model's target through AdRouter, and the share label hands a ShareParams to the
 * presenter.
 */
package com.valsaro.xdian.xsdk.view.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.CompatProductModel.CommonProductModel;
import com.valsaro.xdian.xsdk.model.ShareParams;
import com.valsaro.xdian.xsdk.share.ShareDialogPresenter;
import com.valsaro.xdian.xsdk.util.AdRouter;
import com.valsaro.xdian.xsdk.util.PriceUtils;

/** A product row: picture, title, description, price and profit, and a share button. */
public class SimpleProductHolder extends BaseProductHolder<BaseItemModel> {
    /**
     * May be null; when it is, tapping the share label does nothing.
     */
    private final ShareDialogPresenter shareListener;
    private final ImageView ivImg;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final TextView tvPrice;
    private final TextView tvShare;

    public static SimpleProductHolder create(Context context, ViewGroup parent, ShareDialogPresenter listener) {
        // Pixels per dp. Every size below is a dp value times this, truncated, so at density 3.0
        // the 12dp padding becomes 36 px.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
        root.setBackgroundColor(Color.WHITE);
        ImageView iv = new ImageView(context);
        iv.setId(View.generateViewId());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(iv, new LinearLayout.LayoutParams((int) (90 * dp), (int) (90 * dp)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (10 * dp), 0, 0, 0);
        // Width 0 with weight 1 lets the text column take all the width left after the picture and
        // the share label.
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Java evaluates the arguments left to right, so the three text calls add title,
        // description and price to the column in that order, top to bottom. The title allows two
        // lines and the others one, all cut with an ellipsis at the end.
        SimpleProductHolder holder = new SimpleProductHolder(context, root, listener, iv,
                text(texts, 15, "#333333", 2), text(texts, 12, "#999999", 1), text(texts, 15, "#FF4965", 1));
        return holder;
    }

    private static TextView text(LinearLayout parent, int sp, String color, int lines) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextSize(sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setMaxLines(lines);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(tv);
        return tv;
    }

    private SimpleProductHolder(Context context, LinearLayout root, ShareDialogPresenter listener,
                                ImageView iv, TextView title, TextView desc, TextView price) {
        super(context, root);
        this.shareListener = listener;
        this.ivImg = iv;
        this.tvTitle = title;
        this.tvDesc = desc;
        this.tvPrice = price;
        // Created here rather than in create, after the text column was added, so it becomes the
        // last child of the horizontal root.
        tvShare = new TextView(context);
        tvShare.setGravity(Gravity.CENTER);
        tvShare.setTextColor(Color.parseColor("#FF4965"));
        root.addView(tvShare, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(BaseItemModel item, int position) {
        // Any other item type returns before a view is touched.
        if (!(item instanceof CommonProductModel)) {
            return;
        }
        final CommonProductModel model = (CommonProductModel) item;
        tvTitle.setText(model.itemTitle);
        tvDesc.setText(model.itemDesc);
        String price = PriceUtils.formatPriceWithSymbol(model.itemPrice);
        // A null profit shows the price alone. Otherwise the price is followed by two spaces, the
        // profit label and the profit, formatted the same way as the price.
        if (model.itemProfit != null) {
            price += "  赚" + PriceUtils.formatPriceWithSymbol(model.itemProfit);
        }
        tvPrice.setText(price);
        // Without an image URL the drawable is cleared, so a reused row does not keep the previous
        // product's picture.
        if (!TextUtils.isEmpty(model.itemImg)) {
            ImageLoader.with(context).load(model.itemImg).into(ivImg);
        } else {
            ivImg.setImageDrawable(null);
        }
        // An empty or null button text falls back to the fixed default label.
        tvShare.setText(TextUtils.isEmpty(model.shareBtnTxt) ? "分享" : model.shareBtnTxt);
        // Listeners are replaced on every bind, so each click acts on the model bound last and not
        // on one from an earlier position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openTarget(model.target, context);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    // A new ShareParams is built on each click, carrying the item id and, as
                    // enabled, the model's isAgency flag.
                    ShareParams params = new ShareParams();
                    params.itemId = model.iid;
                    params.enabled = model.isAgency;
                    shareListener.show(params);
                }
            }
        });
    }
}
