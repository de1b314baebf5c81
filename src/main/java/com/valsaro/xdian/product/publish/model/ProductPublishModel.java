/*
 * Holds a product draft (title, description, price, stock and image URLs), which can be copied
 * from another draft and passed between Android components as a Parcelable. writeToParcel and the
 * parcel constructor must handle the fields in the same order: four strings, then the string list.
 */
package com.valsaro.xdian.product.publish.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;

public class ProductPublishModel implements Parcelable {

    public String title = "";
    public String content = "";
    public String price = "";
    public String stock = "";

    public ArrayList<String> imageUrls;

    public ProductPublishModel() {
        imageUrls = new ArrayList<>();
    }

    /**
     * Returns what DisplayUtils.intValueOfPriceInCent gives for the price text. It falls back to 0
     * when the text is empty or the conversion throws, so 0 also stands for an unparsable price.
     */
    public int parsePrice() {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        try {
            return DisplayUtils.intValueOfPriceInCent(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null source changes nothing, and a source with a null image list leaves this model's
     * current images in place instead of clearing them.
     */
    public void copyFrom(ProductPublishModel model) {
        if (model != null) {
            title = model.title;
            content = model.content;
            price = model.price;
            stock = model.stock;

            if (model.imageUrls != null) {
                // The list is cleared first so the images are replaced rather than appended.
                imageUrls.clear();
                imageUrls.addAll(model.imageUrls);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.price);
        dest.writeString(this.stock);
        dest.writeStringList(this.imageUrls);
    }

    protected ProductPublishModel(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.price = in.readString();
        this.stock = in.readString();
        this.imageUrls = in.createStringArrayList();
    }

    public static final Creator<ProductPublishModel> CREATOR = new Creator<ProductPublishModel>() {
        @Override
        public ProductPublishModel createFromParcel(Parcel source) {
            return new ProductPublishModel(source);
        }

        @Override
        public ProductPublishModel[] newArray(int size) {
            return new ProductPublishModel[size];
        }
    };
}
