package com.valsaro.xdian.xsdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BxShopInfo extends MineBexBaseModel implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("shop_code")
    public String shop_code;
    @SerializedName("logo")
    public String logo;
    @SerializedName("shop_qrcode")
    public String shop_qrcode;
    @SerializedName("show_proxy_product")
    public boolean showProxyProduct = false;
    @SerializedName("version")
    public String version;

    public BxShopInfo() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding a field means
     * changing both methods together.
     */
    protected BxShopInfo(Parcel in) {
        name = in.readString();
        shop_code = in.readString();
        logo = in.readString();
        shop_qrcode = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        showProxyProduct = in.readByte() != 0;
        version = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shop_code);
        dest.writeString(logo);
        dest.writeString(shop_qrcode);
        dest.writeByte((byte) (showProxyProduct ? 1 : 0));
        dest.writeString(version);
    }

    /**
     * Required by Parcelable so instances can be rebuilt from a Parcel.
     */
    public static final Creator<BxShopInfo> CREATOR = new Creator<BxShopInfo>() {
        @Override
        public BxShopInfo createFromParcel(Parcel in) {
            return new BxShopInfo(in);
        }

        @Override
        public BxShopInfo[] newArray(int size) {
            return new BxShopInfo[size];
        }
    };


}
