/*
 * Holds one user's account profile as Gson fills it from JSON, each @SerializedName giving the key
 * a field maps to, and lets it travel between Android components as a Parcelable. writeToParcel
 * and the protected Parcel constructor, reached through CREATOR, must visit the same fields in the
 * same order and with the same types. The nested MultiSign carries two verification flags the same
 * way. A new instance takes its gender-age key from the stored guide value in UserSession, and
 * isEmpty treats a zero uid as no user.
 */
package com.valsaro.minebex.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.math.BigDecimal;

public class MinebexUserInfo extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("uid")
    public int mUId;
    @Expose
    @SerializedName("user_tag")
    @Deprecated
    public int mUserTag;
    @Expose
    @SerializedName("email")
    public String mEmail;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("tel")
    public String mTelephone;
    @Expose
    @SerializedName("grade")
    public int mGrade;
    /**
     * Stored as an integer count; getBalanceString divides it by 100 for display.
     */
    @Expose
    @SerializedName("balance")
    public int mBalance;
    @Expose
    @SerializedName("point")
    public int mPoint;
    /**
     * Stays null when the JSON has no multi_sign object; writeToParcel and readParcelable carry
     * that null through a parcel.
     */
    @Expose
    @SerializedName("multi_sign")
    public MultiSign mMultiSign;
    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;
    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;
    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;
    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;
    @Expose
    @SerializedName("alipay")
    public String mAliPay;
    @Expose
    @SerializedName("message_cnt")
    @Deprecated
    public int mMessageCnt;
    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;
    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;//关注的商品数目
    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;//宝宝名字
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;//宝宝性别
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;//宝宝生日
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("invitation_code")
    public String mInviteCode;
    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;
    @Expose
    @SerializedName("wait_for_back_shell")
    public int mWaitForBackShell;
    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;//品牌优惠券数量
    @Expose
    @SerializedName("user_label")
    public String mUserLabel;
    @Expose
    @SerializedName("service_link")
    public String mServiceLink;//客服链接
    @Expose
    @SerializedName("wechat_money")
    public int mWechatMoney;//唤端奖励金额
    @Expose
    @SerializedName("wechat_money_link")
    public String mWechatMoneyLink;//唤端奖励唤端链接
    @Expose
    @SerializedName("gender")
    public int mGender;
    public long mBirthDay;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("grade_icon")
    public String mGradeIcon;

    @Expose
    @SerializedName("grade_button")
    public String mGradeButtonImg;

    @Expose
    @SerializedName("grade_name")
    public String mGradeName;

    /**
     * Divides mBalance by 100 at scale 2, so 12345 gives "123.45", 5 gives "0.05" and -150 gives
     * "-1.50". An int divided by 100 always fits exactly in two decimals, so HALF_UP never has to
     * round.
     */
    public String getBalanceString() {
        BigDecimal dec = new BigDecimal(mBalance);
        BigDecimal backDec = new BigDecimal(100);
        BigDecimal showDec = dec.divide(backDec, 2, BigDecimal.ROUND_HALF_UP);
        return showDec.toString();
    }

    /**
     * Gson calls this no-arg constructor, so mGenderAgeKey starts as the stored guide_agent_age
     * value (0 if none) and keeps it unless the JSON carries gender_age_key.
     */
    public MinebexUserInfo() {
        mGenderAgeKey = UserSession.getGuideAgent();
    }

    /**
     * A zero uid means no user. The blank instance that UserSession.getCurrentUser builds when
     * nothing is stored reports true here.
     */
    public boolean isEmpty() {
        return mUId == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in MinebexUserInfo(Parcel) exactly. Adding,
     * removing or reordering a field on only one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mUId);
        dest.writeInt(this.mUserTag);
        dest.writeString(this.mEmail);
        dest.writeString(this.mNick);
        dest.writeString(this.mTelephone);
        dest.writeInt(this.mGrade);
        dest.writeInt(this.mBalance);
        dest.writeInt(this.mPoint);
        dest.writeParcelable(this.mMultiSign, flags);
        dest.writeInt(this.mWaitForPay);
        dest.writeInt(this.mWaitForShip);
        dest.writeInt(this.mWaitForReceive);
        dest.writeInt(this.mWaitForRate);
        dest.writeString(this.mAliPay);
        dest.writeInt(this.mMessageCnt);
        dest.writeInt(this.mGenderAgeKey);
        dest.writeInt(this.mFavorItemCount);
        dest.writeInt(this.mFavorEventCount);
        dest.writeString(this.mBabyName);
        dest.writeInt(this.mBabyGender);
        dest.writeLong(this.mBabyBirthday);
        dest.writeString(this.mAvatar);
        dest.writeString(mInviteCode);
        dest.writeInt(mCouponCount);
        dest.writeInt(mWaitForBackShell);
        dest.writeInt(mCouponBrandCnt);
        dest.writeString(mUserLabel);
        dest.writeString(mServiceLink);
        dest.writeInt(mGender);
        dest.writeLong(mBirthDay);
        dest.writeString(mIntroduce);
        dest.writeString(mGradeName);
    }

    public static final Creator<MinebexUserInfo> CREATOR = new Creator<MinebexUserInfo>() {
        @Override
        public MinebexUserInfo createFromParcel(Parcel source) {
            return new MinebexUserInfo(source);
        }

        @Override
        public MinebexUserInfo[] newArray(int size) {
            return new MinebexUserInfo[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reading a different
     * type or skipping one misaligns every value after it.
     */
    protected MinebexUserInfo(Parcel in) {
        this.mUId = in.readInt();
        this.mUserTag = in.readInt();
        this.mEmail = in.readString();
        this.mNick = in.readString();
        this.mTelephone = in.readString();
        this.mGrade = in.readInt();
        this.mBalance = in.readInt();
        this.mPoint = in.readInt();
        // MultiSign's class loader is passed so its CREATOR can be found; a null written by
        // writeParcelable comes back as null.
        this.mMultiSign = in.readParcelable(MultiSign.class.getClassLoader());
        this.mWaitForPay = in.readInt();
        this.mWaitForShip = in.readInt();
        this.mWaitForReceive = in.readInt();
        this.mWaitForRate = in.readInt();
        this.mAliPay = in.readString();
        this.mMessageCnt = in.readInt();
        this.mGenderAgeKey = in.readInt();
        this.mFavorItemCount = in.readInt();
        this.mFavorEventCount = in.readInt();
        this.mBabyName = in.readString();
        this.mBabyGender = in.readInt();
        this.mBabyBirthday = in.readLong();
        this.mAvatar = in.readString();
        mInviteCode = in.readString();
        mCouponCount = in.readInt();
        mWaitForBackShell = in.readInt();
        mCouponBrandCnt = in.readInt();
        mUserLabel = in.readString();
        mServiceLink = in.readString();
        mGender = in.readInt();
        mBirthDay = in.readLong();
        mIntroduce = in.readString();
        mGradeName = in.readString();
    }

    /**
     * Holds whether the phone and the email have been verified; both default to false when the
     * JSON leaves them out.
     */
    public static class MultiSign extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("phone_verified")
        public boolean mTelephoneVerified;
        @Expose
        @SerializedName("email_verified")
        public boolean mEmailVerified;

        public MultiSign() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Both flags go out as one two-element array, phone first and email second.
            dest.writeBooleanArray(new boolean[]{mTelephoneVerified, mEmailVerified});
        }

        public MultiSign(Parcel in) {
            // The array length must equal the number of flags written, and index 0 is phone and
            // index 1 is email, matching writeToParcel.
            boolean[] tmpArray = new boolean[2];
            in.readBooleanArray(tmpArray);
            this.mTelephoneVerified = tmpArray[0];
            this.mEmailVerified = tmpArray[1];
        }

        public static final Creator<MultiSign> CREATOR = new Creator<MultiSign>() {
            @Override
            public MultiSign createFromParcel(Parcel source) {
                return new MultiSign(source);
            }

            @Override
            public MultiSign[] newArray(int size) {
                return new MultiSign[size];
            }
        };
    }
}
