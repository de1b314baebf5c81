/*
 * Binds a FormsImgModel to a full-width image whose height keeps the model's aspect ratio. The row
 * is collapsed when the model is filtered, has a zero dimension or has an empty URL. Only the last
 * two cases return false.
 */
package com.valsaro.xdian.ruleadd.forms.result;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.hbhotplugui.viewholder.BindableViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.xdian.rule.R;
import com.valsaro.xdian.ruleadd.forms.model.FormsImgModel;

public class ImageHolder extends BindableViewHolder {

    private ImageView image;

    public ImageHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.rule_add_img);
    }

    @Override
    protected boolean checkAccepts(Object data) {
        return bindImage((FormsImgModel) data);
    }

    protected boolean bindImage(FormsImgModel model) {
        if (model != null) {
            if (model.isFiltered()) {
                itemView.getLayoutParams().height = 0;
            } else {
                if (model.mWidth == 0 || model.mHeight == 0) {
                    //宽高为零时有问题，不显示
                    itemView.getLayoutParams().height = 0;
                    // This returns false even though the model is non-null, so callers can tell
                    // that the image is not shown.
                    return false;
                } else if (TextUtils.isEmpty(model.mUrl)) {
                    itemView.getLayoutParams().height = 0;
                    return false;
                } else {
                    // The height is scaled from the screen width. The multiplication happens
                    // before the division so the integer result keeps its precision. For example,
                    // a screen width of 1080 with a 750 by 400 model gives 1080 * 400 / 750 = 576.
                    int showHeight = DisplayUtils.getScreenWidth(AppContext.get()) * model.mHeight
                            / model.mWidth;
                    itemView.getLayoutParams().height = showHeight;
                    // The image view gets the same height as the row, so the row and the image
                    // always match.
                    image.getLayoutParams().height = showHeight;
                    ImageLoader.with(itemView.getContext()).load(model.mUrl).into(image);
                }
            }
            return true;
        }
        return false;
    }
}
