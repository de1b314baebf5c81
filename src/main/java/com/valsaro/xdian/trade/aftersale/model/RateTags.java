/*
 * Holds one review tag: its name, its id and the RateButton options a user can pick. Gson parses
 * it, and it is passed as a Parcelable. Name and id travel as a two-element string array and the
 * options as a list written with writeList; RateButton writes a three-element array the same way.
 * Each reader must use the same array length and element order as its writer.
 */
package com.valsaro.xdian.trade.aftersale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  类描述：评价标签model类
 */

public class RateTags extends MineBexBaseModel implements Parcelable{
	/**
	 * 评价标签
	 */
	@Expose
	@SerializedName("name")
	public String mTagName;

	/**
	 * 评价标签options
	 */
	@Expose
	@SerializedName("rate_tag_options")
	public List<RateButton>mRateTagButton;

	/**
	 * 评价标签id
	 */
	@Expose
	@SerializedName("tag_id")
	public String mTagId;



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[]{mTagName,mTagId});
		dest.writeList(mRateTagButton);
	}

	public RateTags(){

	}

	public static final Creator<RateTags> CREATOR = new Creator<RateTags>() {
		@Override
		public RateTags createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		@Override
		public RateTags[] newArray(int size) {
			return newRateTagsArray(size);
		}

		public RateTags[] newRateTagsArray(int size) {
			return new RateTags[size];
		}

		public RateTags readFromParcel(Parcel in) {
			RateTags rateTags = new RateTags();
			// The length 2 must match the array that writeToParcel writes, because
			// Parcel.readStringArray throws when the lengths differ.
			String[] strings = new String[2];
			in.readStringArray(strings);
			rateTags.mTagName = strings[0];
			rateTags.mTagId = strings[1];
			// readList appends into an existing list, so an empty list is created first; if the
			// written list was null, the result is an empty list, not null.
			rateTags.mRateTagButton = new ArrayList<>();
			// RateButton's class loader lets readList rebuild each option through
			// RateButton.CREATOR.
			in.readList(rateTags.mRateTagButton, RateButton.class.getClassLoader());
			return rateTags;
		}
	};



	/**
	 * 评价标签button
    */
	public static class RateButton extends MineBexBaseModel implements Parcelable{
		/**
		 * button名称
		 */
		@Expose
		@SerializedName("name")
		public String mButtonName;

		/**
		 * options_id
		 */
		@Expose
		@SerializedName("option_id")
		public String mOptionId;

		/**
		 * 词性
		 */
		@Expose
		@SerializedName("cixing")
		public String mCiXing;


		public RateButton(){

		}


		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes option id, cixing, then name; readFromParcel reads them back by the same
			// index, so reordering only one side swaps the fields.
			dest.writeStringArray(new String[]{mOptionId,mCiXing,mButtonName,});
		}

		public static final Creator<RateButton> CREATOR = new Creator<RateButton>() {
			@Override
			public RateButton createFromParcel(Parcel in) {
				return readFromParcel(in);
			}

			@Override
			public RateButton[] newArray(int size) {
				return newRateButtonArray(size);
			}

			public RateButton[] newRateButtonArray(int size) {
				return new RateButton[size];
			}

			public RateButton readFromParcel(Parcel in) {
				RateButton rateButton = new RateButton();
				String[] strings = new String[3];
				in.readStringArray(strings);
				rateButton.mOptionId = strings[0];
				rateButton.mCiXing = strings[1];
				rateButton.mButtonName = strings[2];
				return rateButton;
			}
		};
	}
}
