/*
 * Holds one push message and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the eleven fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A push message: what to show in the notification and the target opened on click.
 */
public class NotificationModel implements Parcelable {

    public int type;
    public int silent;
    public String title;
    public String desc;
    public String target;
    public String color;
    public String data;
    public String source;
    @SerializedName("img")
    public String mImg;
    @SerializedName("push_id")
    public String mPushId;
    @SerializedName("push_type")
    public String mPushType;

    public NotificationModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; a new field must go at the
     * same spot in both, or every later field is read into the wrong slot.
     */
    protected NotificationModel(Parcel in) {
        type = in.readInt();
        silent = in.readInt();
        title = in.readString();
        desc = in.readString();
        target = in.readString();
        color = in.readString();
        data = in.readString();
        source = in.readString();
        mImg = in.readString();
        mPushId = in.readString();
        mPushType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(silent);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(target);
        dest.writeString(color);
        dest.writeString(data);
        dest.writeString(source);
        dest.writeString(mImg);
        dest.writeString(mPushId);
        dest.writeString(mPushType);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };
}
