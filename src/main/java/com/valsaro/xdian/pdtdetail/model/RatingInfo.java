/*
 * One user review or experience post for a product, read from JSON and also moved between Android
 * components as a Parcelable. mDataType tells a plain rating (rate) from an experience post
 * (xinde), and the two kinds fill different subsets of fields. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, and the three nested Parcelable types
 * follow the same rule. Identity for tracking and for equals/hashCode comes from rid when it is
 * non-zero, and otherwise from biz_id.
 */
package com.valsaro.xdian.pdtdetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class RatingInfo extends MineBexBaseModel implements Parcelable {

    /**
     * Expected values of mDataType.
     */
    public static final String DATA_TYPE_XINDE = "xinde";
    public static final String DATA_TYPE_RATE = "rate";

    @Expose
    @SerializedName("rid")
    public int mId;
    @Expose
    @SerializedName("display_name")
    public String mDisplayName;

    @Expose
    @SerializedName("rate_star")
    public int mStar;

    @Expose
    @SerializedName("comment")
    public String mComment;

    @Expose
    @SerializedName("highlight")
    public String mTag;

    @Expose
    @SerializedName("baby_birthday")
    public long mBirthdayOfBaby;

    @Expose
    @SerializedName("rate_desc")
    public String mRateDesc;

    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    @Expose
    @SerializedName("imgs")
    public ArrayList<String> mImages;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("join_time_desc")
    public String mJoinTimeDesc;

    @SerializedName("vip_card_icon_url")
    public String mVipTagImg;

    @SerializedName("vip_card_icon_target")
    public String mVipJumpLink;

    @Expose
    @SerializedName("user_append")
    public UserAppend mUserAppend;

    @Expose
    @SerializedName("seller_reply")
    public SellerReply mSellerReply;

    @Expose
    @SerializedName("seller_reply_append")
    public SellerReply mSellerReplyAppend;

    @Expose
    @SerializedName("agree")
    public Agree mAgree;

    @Expose
    @SerializedName("data_type")
    public String mDataType;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("like_and_comment")
    public String mLikeAndComment;

    @SerializedName("biz_id")
    public String mBizId;

    @Expose
    @SerializedName("icon")
    public String mXindeIcon;

    @Expose
    @SerializedName("introduce")
    public String mIntroduce;

    @Expose
    @SerializedName("user_target")
    public String mUserTarget;

    /**
     * Returned by analyseIdTrackData and carried through the parcel.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData ="default";

    /**
     * UI expand state. It has no JSON mapping but is written into the parcel as its last byte.
     */
    public boolean isExpand = false;

    /**
     * Lets Android rebuild instances and arrays from a Parcel through the protected constructor
     * below.
     */
    public static final Creator<RatingInfo> CREATOR = new Creator<RatingInfo>() {
        @Override
        public RatingInfo createFromParcel(Parcel in) {
            return new RatingInfo(in);
        }

        @Override
        public RatingInfo[] newArray(int size) {
            return new RatingInfo[size];
        }
    };

    /**
     * Picks an identifier in priority order: a non-zero rid, then a non-empty biz_id, else the
     * empty string. For example, rid 0 with biz_id "abc" gives "abc".
     */
    @Override
    public String analyseId() {
        if (mId != 0) {
            return String.valueOf(mId);
        } else if (!TextUtils.isEmpty(mBizId)) {
            return mBizId;
        }
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read onto the wrong data.
     */
    protected RatingInfo(Parcel in) {
        mId = in.readInt();
        mDisplayName = in.readString();
        mStar = in.readInt();
        mComment = in.readString();
        mTag = in.readString();
        mBirthdayOfBaby = in.readLong();
        mRateDesc = in.readString();
        mCreateTime = in.readLong();
        // Gives null when a null list was written, so mImages round-trips as null rather than as
        // an empty list.
        mImages = in.createStringArrayList();
        mAvatar = in.readString();
        mJoinTimeDesc = in.readString();
        mVipTagImg = in.readString();
        mVipJumpLink = in.readString();
        // Each nested object is read with its own class loader; a null written by writeParcelable
        // comes back as null.
        mUserAppend = in.readParcelable(UserAppend.class.getClassLoader());
        mSellerReply = in.readParcelable(SellerReply.class.getClassLoader());
        mSellerReplyAppend = in.readParcelable(SellerReply.class.getClassLoader());
        mAgree = in.readParcelable(Agree.class.getClassLoader());
        mDataType = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mTarget = in.readString();
        mLikeAndComment = in.readString();
        mXindeIcon = in.readString();
        mIntroduce = in.readString();
        mUserTarget = in.readString();
        mBizId = in.readString();
        mItemTrackData = in.readString();
        // The boolean travels as a single byte, where any non-zero value means true.
        isExpand = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the contract the Parcel constructor depends on. Any new field must be added
     * at the matching position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mDisplayName);
        dest.writeInt(mStar);
        dest.writeString(mComment);
        dest.writeString(mTag);
        dest.writeLong(mBirthdayOfBaby);
        dest.writeString(mRateDesc);
        dest.writeLong(mCreateTime);
        dest.writeStringList(mImages);
        dest.writeString(mAvatar);
        dest.writeString(mJoinTimeDesc);
        dest.writeString(mVipTagImg);
        dest.writeString(mVipJumpLink);
        dest.writeParcelable(mUserAppend, flags);
        dest.writeParcelable(mSellerReply, flags);
        dest.writeParcelable(mSellerReplyAppend, flags);
        dest.writeParcelable(mAgree, flags);
        dest.writeString(mDataType);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mTarget);
        dest.writeString(mLikeAndComment);
        dest.writeString(mXindeIcon);
        dest.writeString(mIntroduce);
        dest.writeString(mUserTarget);
        dest.writeString(mBizId);
        dest.writeString(mItemTrackData);
        dest.writeByte((byte) (isExpand ? 1 : 0));
    }

    /**
     * Equality depends on mId when either rid is non-zero, otherwise on biz_id. hashCode follows
     * the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RatingInfo that = (RatingInfo) o;

        // Once either rid is non-zero, only the ids are compared. rid 7 against rid 0 is unequal
        // even when biz_id matches, while two rid-0 reviews with biz_id "x" are equal, as are two
        // rid-0 reviews with null biz_id.
        if (mId != 0 || that.mId != 0) return mId == that.mId;
        return TextUtils.equals(mBizId, that.mBizId);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: equal objects with a non-zero rid share that rid, and
        // rid-0 pairs are equal only when their biz_ids match, so they hash the same.
        if (mId != 0) return mId;
        return mBizId != null ? mBizId.hashCode() : 0;
    }

    /**
     * Follow-up comment posted later by the same reviewer, with its own images and creation-time
     * text.
     */
    public static class UserAppend extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("comment")
        public String mComment;

        @Expose
        @SerializedName("imgs")
        public ArrayList<String> mImages;

        @Expose
        @SerializedName("create_time_desc")
        public String mCreateTimeDesc;

        /**
         * True only when all three fields are null; an empty string or empty image list counts as
         * content.
         */
        public boolean isEmpty() {
            return mComment == null && mCreateTimeDesc == null && mImages == null;
        }

        public static final Creator<UserAppend> CREATOR = new Creator<UserAppend>() {
            @Override
            public UserAppend createFromParcel(Parcel in) {
                return new UserAppend(in);
            }

            @Override
            public UserAppend[] newArray(int size) {
                return new UserAppend[size];
            }
        };

        /**
         * Reads in the same order writeToParcel writes: comment, images, then time text.
         */
        protected UserAppend(Parcel in) {
            mComment = in.readString();
            mImages = in.createStringArrayList();
            mCreateTimeDesc = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mComment);
            dest.writeStringList(mImages);
            dest.writeString(mCreateTimeDesc);
        }
    }

    /**
     * Used for both the seller's reply and the seller's follow-up reply.
     */
    public static class SellerReply extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("comment")
        public String mComment;

        public static final Creator<SellerReply> CREATOR = new Creator<SellerReply>() {
            @Override
            public SellerReply createFromParcel(Parcel in) {
                return new SellerReply(in);
            }

            @Override
            public SellerReply[] newArray(int size) {
                return new SellerReply[size];
            }
        };

        protected SellerReply(Parcel in) {
            mComment = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mComment);
        }
    }

    /**
     * Agreement count from JSON plus mAgreed, which has no annotations and is parceled as a byte
     * after the count.
     */
    public static class Agree extends MineBexBaseModel implements Parcelable {
        @Expose
        @SerializedName("agree_num")
        public int mAgreeNum;

        public boolean mAgreed;

        public static final Creator<Agree> CREATOR = new Creator<Agree>() {
            @Override
            public Agree createFromParcel(Parcel in) {
                return new Agree(in);
            }

            @Override
            public Agree[] newArray(int size) {
                return new Agree[size];
            }
        };

        /**
         * Public no-argument constructor, so an Agree can be created outside parceling, for
         * example by Gson or directly in code.
         */
        public Agree() {
        }

        protected Agree(Parcel in) {
            mAgreeNum = in.readInt();
            mAgreed = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mAgreeNum);
            dest.writeByte((byte) (mAgreed ? 1 : 0));
        }
    }
}
