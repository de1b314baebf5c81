/*
 * Carries the version and dialog content of an available app update, filled from JSON through the
 * Gson field names. It is made Parcelable by flattening the whole object into one JSON string, so
 * adding an exposed field needs no change to the parcel code.
 */
package com.valsaro.minebex.update;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtil;

public class UpdateInfo extends MineBexBaseModel implements Parcelable {
	@Expose
	public String version; // 版本名字，如1.0
	@Expose
	public int code; // 版本号
	@Expose
	@SerializedName("update_title")
	public String updateTitle; // Dialog标题
	@Expose
	@SerializedName("update_log")
	public String updateLog; // 更新日志
	@Expose
	@SerializedName("download_url")
	public String downloadUrl; // 下载地址
	@Expose
    public String file;
	public boolean mSelfUse; // 是否只自己内部使用
	@Expose
	@SerializedName("bg_img")
	public String bgImg; // 背景图
	@Expose
	@SerializedName("confirm_desc")
	public String confirmDesc;
	@Expose
	@SerializedName("cancel_desc")
	public String cancelDesc;
	@Expose
	public boolean showToast;

	public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {

		@Override
		public UpdateInfo[] newArray(int size) {
			return new UpdateInfo[size];
		}

		@Override
		public UpdateInfo createFromParcel(Parcel source) {
			// Reads back the single JSON string that writeToParcel wrote, so both sides must keep
			// the same format.
			UpdateInfo updateInfo = GsonUtil.fromJsonSafe(source.readString(),
					UpdateInfo.class);
			return updateInfo;
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toJsonString());
	}

}
