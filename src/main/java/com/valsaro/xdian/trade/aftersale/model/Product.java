/*
 * Holds one line item of an order. Gson fills it from JSON, and it is passed between Android
 * components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a field added to one must go in at the same position in the other.
 * Nested review tags travel through RateTags.CREATOR. Selection is kept as the int is_choosed, and
 * isChecked and setChecked convert it to and from a boolean.
 */
package com.valsaro.xdian.trade.aftersale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 订单中的item对象
 *
 */
public class Product extends MineBexBaseModel implements Parcelable{

	@Expose
	@SerializedName("oid")
	public String mOrderId;

	@Expose
	@SerializedName("iid")
	public String mIId;

	@Expose
	@SerializedName("oiid")
	public String mOIId;

	// 订单中的item对应的购物车id.
	@Expose
	@SerializedName("cart_id")
	public String mCartId;

	@Expose
	@SerializedName("sku_id")
	public String mSId;

	@Expose
	@SerializedName("sku_props")
	public String mSDescription;

	// 所选择的sku 显示样式
	@Expose
    @SerializedName("sku_properties")
    public String mSkUDes;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("img")
	public String mImage;

	// 购买商品下单时的实际价格.单位：分
	@Expose
	@SerializedName("price")
	public int mPrice;

	@Expose
	@SerializedName("origin_price")
	public int mPriceOri;

	//商品原价，单位：分
	@Expose
	@SerializedName("price_ori")
	public int mBrandPriceOri;

	@Expose
	@SerializedName("num")
	public int mNum;

	@Expose
	@SerializedName("left_num")
	public int mLeftNum;

	// 商品小计。单位：分
	@Expose
	@SerializedName("subtotal")
	public int mSubTotal;

	// 优惠金额。单位：分
	@Expose
	@SerializedName("discount")
	public int mDiscount;

	// 实付总计。单位：分
	@Expose
	@SerializedName("total_fee")
	public int mTotalFee;

	// 售后状态
	@Expose
	@SerializedName("aftersale_status")
	public int mAfterSaleStatus;

	@Expose
	@SerializedName("aftersale")
	public String mAfterSaleDesc;

	@SerializedName("event_id")
	public long mEventId;

	@Expose
	public String promotion_text;
	@SerializedName("is_choosed")
	public int is_choosed;

	// 提示
	@Expose
	@SerializedName("tips")
	public String mTips;

	@Expose
	@SerializedName("event_type")
	public String mEventType;

	@Expose
	@SerializedName("moment_id")
	public String mMomentId;

	//小店评价标签
	@Expose
	@SerializedName("rate_tags")
	public List<RateTags> mRateTags;

	//需要评价的标签
	@SerializedName("tags")
	public String mTags;

	// 优惠券的角标类型
	@Expose
	@SerializedName("tip_type")
	public int mTipType;

	// 优惠券的角标文案
	@Expose
	@SerializedName("tip_txt")
	public String mTipTxt;

	// 小金库拼团返红包tips
	@SerializedName("pocket_money_tip")
	public String mPocketMoneyTip;

	/**
	 * Typed as Object, so Gson fills it with whatever generic structure the JSON holds, such as
	 * maps, lists, strings or numbers; it is not carried through the Parcel.
	 */
	@Expose
	@SerializedName("activity_icons")
	public Object mActivityIcons;

	/**
	 * Carried through the Parcel as one byte each, 1 for true and 0 for false.
	 */
	public boolean local_flag_invalid;
	public boolean local_flag_invalid_last;

	@Override
	public String analyseId() {
		return mIId;
	}

	public boolean isChecked() {
		// Any value other than 1 counts as unchecked, including the default 0 when the JSON has no
		// is_choosed key.
		return is_choosed == 1;
	}

	public void setChecked(boolean checked) {
		is_choosed = checked ? 1 : 0;
	}


	/**
	 * mOrderId, mEventId and mActivityIcons are not in the stream, so on the new object they keep
	 * their defaults of null or 0.
	 */
	protected Product(Parcel in) {
		mIId = in.readString();
		mOIId = in.readString();
		mCartId = in.readString();
		mSId = in.readString();
		mSDescription = in.readString();
		mSkUDes = in.readString();
		mTitle = in.readString();
		mImage = in.readString();
		mPrice = in.readInt();
		mPriceOri = in.readInt();
		mBrandPriceOri = in.readInt();
		mNum = in.readInt();
		mLeftNum = in.readInt();
		mSubTotal = in.readInt();
		mDiscount = in.readInt();
		mTotalFee = in.readInt();
		mAfterSaleStatus = in.readInt();
		mAfterSaleDesc = in.readString();
		is_choosed = in.readInt();
		promotion_text = in.readString();
		mTips = in.readString();
		mEventType =in.readString();
		mMomentId = in.readString();
		// Pairs with writeTypedList, which writes -1 for a null list, so a null mRateTags comes
		// back null.
		mRateTags = in.createTypedArrayList(RateTags.CREATOR);
		mTags = in.readString();
		mTipType = in.readInt();
		mTipTxt = in.readString();
		mPocketMoneyTip = in.readString();
		local_flag_invalid = in.readByte() != 0;
		local_flag_invalid_last = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mIId);
		dest.writeString(mOIId);
		dest.writeString(mCartId);
		dest.writeString(mSId);
		dest.writeString(mSDescription);
		dest.writeString(mSkUDes);
		dest.writeString(mTitle);
		dest.writeString(mImage);
		dest.writeInt(mPrice);
		dest.writeInt(mPriceOri);
		dest.writeInt(mBrandPriceOri);
		dest.writeInt(mNum);
		dest.writeInt(mLeftNum);
		dest.writeInt(mSubTotal);
		dest.writeInt(mDiscount);
		dest.writeInt(mTotalFee);
		dest.writeInt(mAfterSaleStatus);
		dest.writeString(mAfterSaleDesc);
		dest.writeInt(is_choosed);
		dest.writeString(promotion_text);
		dest.writeString(mTips);
		dest.writeString(mEventType);
		dest.writeString(mMomentId);
		dest.writeTypedList(mRateTags);
		dest.writeString(mTags);
		dest.writeInt(mTipType);
		dest.writeString(mTipTxt);
		dest.writeString(mPocketMoneyTip);
		dest.writeByte((byte) (local_flag_invalid ? 1 : 0));
		dest.writeByte((byte) (local_flag_invalid_last ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * createFromParcel and newArray delegate to the two helpers, which can be reached only through
	 * this anonymous instance.
	 */
	public static final Creator<Product> CREATOR = new Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		@Override
		public Product[] newArray(int size) {
			return newProductArray(size);
		}

		public Product[] newProductArray(int size) {
			return new Product[size];
		}

		public Product readFromParcel(Parcel in) {
			return new Product(in);
		}
	};
}
