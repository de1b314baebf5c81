package com.valsaro.xdian.xsdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BxUserInfo extends MineBexBaseModel implements Parcelable {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("uid")
    public int uid;
    @SerializedName("nick")
    public String nick;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("tel")
    public String tel;
    @SerializedName("seller_level")
    public String seller_level;
    @SerializedName("target")
    public String target;
    @SerializedName("default_shop")
    public BxShopInfo default_shop;

    protected BxUserInfo() {
    }

    /**
     * Read order must match writeToParcel exactly, including the byte for success before message.
     */
    protected BxUserInfo(Parcel in) {
        success = in.readByte() != 0;
        message = in.readString();
        uid = in.readInt();
        nick = in.readString();
        avatar = in.readString();
        tel = in.readString();
        seller_level = in.readString();
        target = in.readString();
        // The nested shop is written with writeParcelable, so it is read back with the BxShopInfo
        // class loader; it may come back null if it was written as null.
        default_shop = in.readParcelable(BxShopInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
        dest.writeInt(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(tel);
        dest.writeString(seller_level);
        dest.writeString(target);
        dest.writeParcelable(default_shop, flags);
    }


    public static final Creator<BxUserInfo> CREATOR = new Creator<BxUserInfo>() {
        @Override
        public BxUserInfo createFromParcel(Parcel in) {
            return new BxUserInfo(in);
        }

        @Override
        public BxUserInfo[] newArray(int size) {
            return new BxUserInfo[size];
        }
    };
}
