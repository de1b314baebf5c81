/*
 * Holds one upload slot's status, local file path and remote URL, and writes them into a Parcel so
 * a slot can be saved and rebuilt; createFromParcel reads the three strings back in the same order
 * writeToParcel writes them.
 */
package com.valsaro.xdian.trade.aftersale.uploadimage;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
	public UploadStatus status;
	public String filePath;
	public String url;
	
	public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>(){
		@Override
		public ImageInfo createFromParcel(Parcel source) {
			ImageInfo mi = new ImageInfo();
			// Status travels as its enum name, so valueOf throws IllegalArgumentException if the
			// string is not an UploadStatus name.
			mi.status = UploadStatus.valueOf(source.readString());
			mi.filePath = source.readString();
			mi.url = source.readString();
			return mi;
		}

		@Override
		public ImageInfo[] newArray(int size) {
			return new ImageInfo[size];
		}};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status.toString());
		dest.writeString(filePath);
		dest.writeString(url);
	}
	
	public String toString() {
		return String.format("State:%s,FilePath:%s,Url:%s", status, filePath, url);
	}
}
