/*
 * Gson model of one product row: ids, title, integer price and commission, image, stock, sold
 * count kept as a string, tip icon, relation type and share info. The template fields and target
 * travel with it. template_data stays a raw JsonElement, so its structure is not fixed when the
 * response is parsed and must be read by whoever uses it.
 */
package com.valsaro.xdian.product.productmgr.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.xdian.xsdk.model.ImgModel;
import com.valsaro.xdian.xsdk.share.BxShareInfo;

public class ProductItem extends MineBexBaseModel {
	@SerializedName("product_id")
	public String mProductId;
	@SerializedName("iid")
	public String mIId;

	@SerializedName("title")
	public String mTitle;

	@SerializedName("price")
	public int mPrice;

	@SerializedName("xshop_commission")
	public int mCmsPrice;

	@SerializedName("img")
	public String mImg;

	@SerializedName("stock")
	public int mStock;

	@SerializedName("sold_num")
	public String mSoldNum;

	@SerializedName("item_tip_icon")
	public ImgModel mItemTipIcon;

	@SerializedName("relation_type")
	public int mRelationType;

	@SerializedName("share_info")
	public BxShareInfo mProductShareInfo;

	@SerializedName("template_name")
	public String mTemplateName;

	@SerializedName("cms_prefix")
	public String mCmsPrefix;

	@SerializedName("template_data")
	public JsonElement mTemplateData;

	@SerializedName("target")
	public String mTarget;
}
