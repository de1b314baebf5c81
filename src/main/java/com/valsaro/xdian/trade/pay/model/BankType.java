/*
 * Holds one supported bank option (logo, bank type code and description), read from JSON by Gson
 * and passed between Android components as a Parcelable. The Parcel constructor reads the three
 * strings in the same order that writeToParcel writes them: logo, bank type, then description.
 * Changing one order without the other would put values into the wrong fields.
 */
package com.valsaro.xdian.trade.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BankType extends MineBexBaseModel implements Parcelable {

    // 支付通道图标
    @SerializedName("logo")
    @Expose
    public String mLogo;
    // 支持银行类型
    @SerializedName("bank_type")
    @Expose
    public String mBankType;
    // 支持银行类型描述
    @SerializedName("desc")
    @Expose
    public String mDesc;

    public BankType() {
    }

    protected BankType(Parcel in) {
        mLogo = in.readString();
        mBankType = in.readString();
        mDesc = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BankType> CREATOR = new Creator<BankType>() {
        @Override
        public BankType createFromParcel(Parcel in) {
            return new BankType(in);
        }

        @Override
        public BankType[] newArray(int size) {
            return new BankType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLogo);
        dest.writeString(mBankType);
        dest.writeString(mDesc);
    }
}
