/*
 * Turns one row of a server-built rule form into a typed model. Gson fills "type" and keeps the
 * row's payload as raw JSON under the key that equals that type string. getItem then converts the
 * payload for the active type into its Forms model on first use and caches it. getItemFilterType
 * reads one field straight from the same raw JSON without converting it. Blank rows are the
 * exception: Gson builds them as a typed model directly.
 */
package com.valsaro.xdian.ruleadd.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtil;
import com.valsaro.xdian.ruleadd.forms.model.FormsAddModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsBaseModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsBlankModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsDelModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsGroupModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsImgModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsItemModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsSwitchModel;
import com.valsaro.xdian.ruleadd.forms.model.FormsTipModel;

public class RuleAddItemData extends MineBexBaseModel implements Cloneable{

    public static final String TYPE_TEMPLATE_ITEM = "type_template_item";
    public static final String TYPE_TEMPLATE_TIP = "type_template_tip";
    public static final String TYPE_TEMPLATE_SWITCH = "type_template_switch";
    public static final String TYPE_TEMPLATE_GROUP = "type_template_group";
    public static final String TYPE_TEMPLATE_DEL = "type_template_del";
    public static final String TYPE_TEMPLATE_ADD = "type_template_add";
    public static final String TYPE_TEMPLATE_IMG = "type_template_img";//图片
    public static final String TYPE_BLANK = "type_blank";

    @SerializedName(TYPE_TEMPLATE_TIP)
    public JsonObject mRuleAddTipModelJson;
    /**
     * Only the blank payload is mapped by Gson straight to a typed class; every other payload
     * stays a JsonObject until getItem converts it.
     */
    @SerializedName(TYPE_BLANK)
    public FormsBlankModel mFormsBlankModel;
    @SerializedName(TYPE_TEMPLATE_ADD)
    public JsonObject mRuleAddModelJson;
    @SerializedName(TYPE_TEMPLATE_DEL)
    public JsonObject mRuleDelModelJson;
    @SerializedName(TYPE_TEMPLATE_SWITCH)
    public JsonObject mRuleSwitchModelJson;
    @SerializedName(TYPE_TEMPLATE_GROUP)
    public JsonObject mRuleGroupModelJson;
    @SerializedName(TYPE_TEMPLATE_IMG)
    public JsonObject mRuleImgModelJson;
    @SerializedName(TYPE_TEMPLATE_ITEM)
    public JsonObject mRuleAddItemModelJson;
    @SerializedName("type")
    public String mType;

    /**
     * Caches for getItem, one per payload type, filled on the first call for that type and never
     * cleared, so edits made to a raw JSON field after that call do not reach the cached model.
     */
    private FormsAddModel mFormsAddModel;
    private FormsDelModel mFormsDelModel;
    private FormsGroupModel mFormsGroupModel;
    private FormsSwitchModel mFormsSwitchModel;
    private FormsTipModel mFormsTipModel;
    private FormsItemModel mFormsItemModel;
    private FormsImgModel mFormsImgModel;

    /**
     * Returns null when mType is empty or matches no case, because model is still null when the
     * switch ends. Example: with mType "type_template_switch", the first call parses
     * mRuleSwitchModelJson into a FormsSwitchModel and stores it, and later calls return that same
     * instance.
     */
    public FormsBaseModel getItem(){
        FormsBaseModel model = null;
        if(TextUtils.isEmpty(mType)){
            return null;
        }
        switch (mType){
            case TYPE_TEMPLATE_TIP:{
                // The null check limits parsing to one successful run; if the conversion yields
                // null, nothing is cached and the next call parses again.
                if(mFormsTipModel == null) {
                    mFormsTipModel = GsonUtil.fromJsonElementSafe(mRuleAddTipModelJson, FormsTipModel.class);
                }
                model = mFormsTipModel;
            }
            break;
            case TYPE_BLANK:{
                // No cache is needed here, since Gson already built this object while parsing the
                // row.
                model = mFormsBlankModel;
            }
            break;
            case TYPE_TEMPLATE_ADD:{
                if(mFormsAddModel == null) {
                    mFormsAddModel = GsonUtil.fromJsonElementSafe(mRuleAddModelJson, FormsAddModel.class);
                }
                model = mFormsAddModel;
            }
            break;
            case TYPE_TEMPLATE_DEL:{
                if(mFormsDelModel == null) {
                    mFormsDelModel = GsonUtil.fromJsonElementSafe(mRuleDelModelJson, FormsDelModel.class);
                }
                model = mFormsDelModel;
            }
            break;
            case TYPE_TEMPLATE_SWITCH:{
                if(mFormsSwitchModel == null) {
                    mFormsSwitchModel = GsonUtil.fromJsonElementSafe(mRuleSwitchModelJson, FormsSwitchModel.class);
                }
                model = mFormsSwitchModel;
            }
            break;
            case TYPE_TEMPLATE_GROUP:{
                if(mFormsGroupModel == null) {
                    mFormsGroupModel = GsonUtil.fromJsonElementSafe(mRuleGroupModelJson, FormsGroupModel.class);
                }
                model = mFormsGroupModel;
            }
            break;
            case TYPE_TEMPLATE_ITEM:{
                if(mFormsItemModel == null) {
                    mFormsItemModel = GsonUtil.fromJsonElementSafe(mRuleAddItemModelJson, FormsItemModel.class);
                }
                model = mFormsItemModel;
            }
            break;
            case TYPE_TEMPLATE_IMG:{
                if(mFormsImgModel == null) {
                    mFormsImgModel = GsonUtil.fromJsonElementSafe(mRuleImgModelJson, FormsImgModel.class);
                }
                model = mFormsImgModel;
            }
            break;
        }
        return model;
    }

    /**
     * Looks up key in the raw JSON of the active type and returns its value as a string, or null
     * when the type is empty or unknown, is TYPE_BLANK (no case), or the key is absent or JSON
     * null. A number such as 3 comes back as "3"; a nested object makes getAsString throw.
     */
    public String getItemFilterType(String key){
        String value = null;
        if(TextUtils.isEmpty(mType)){
            return null;
        }
        switch (mType){
            case TYPE_TEMPLATE_TIP:{
                // Gson's get returns null only for an absent key. An explicit JSON null is
                // skipped as well, so getAsString is not called on it.
                if(mRuleAddTipModelJson != null && mRuleAddTipModelJson.get(key) != null && !mRuleAddTipModelJson.get(key).isJsonNull()) {
                    value = mRuleAddTipModelJson.get(key).getAsString();
                }
            }
            break;
            case TYPE_TEMPLATE_ADD:{
                if(mRuleAddModelJson != null && mRuleAddModelJson.get(key) != null && !mRuleAddModelJson.get(key).isJsonNull()) {
                    value = mRuleAddModelJson.get(key).getAsString();
                }
            }
            break;
            case TYPE_TEMPLATE_DEL:{
                if(mRuleDelModelJson != null && mRuleDelModelJson.get(key) != null && !mRuleDelModelJson.get(key).isJsonNull()) {
                    value = mRuleDelModelJson.get(key).getAsString();
                }
            }
            break;
            case TYPE_TEMPLATE_SWITCH:{
                if(mRuleSwitchModelJson != null && mRuleSwitchModelJson.get(key) != null && !mRuleSwitchModelJson.get(key).isJsonNull()) {
                    value = mRuleSwitchModelJson.get(key).getAsString();
                }
            }
            break;
            case TYPE_TEMPLATE_GROUP:{
                if(mRuleGroupModelJson != null && mRuleGroupModelJson.get(key) != null && !mRuleGroupModelJson.get(key).isJsonNull()) {
                    value = mRuleGroupModelJson.get(key).getAsString();
                }
            }
            break;
            case TYPE_TEMPLATE_ITEM:{
                if(mRuleAddItemModelJson != null && mRuleAddItemModelJson.get(key) != null && !mRuleAddItemModelJson.get(key).isJsonNull()) {
                    value = mRuleAddItemModelJson.get(key).getAsString();
                }
            }
            break;
            case TYPE_TEMPLATE_IMG:{
                if(mRuleImgModelJson != null && mRuleImgModelJson.get(key) != null && !mRuleImgModelJson.get(key).isJsonNull()) {
                    value = mRuleImgModelJson.get(key).getAsString();
                }
            }
            break;
        }
        return value;
    }

    @Override
    public Object clone() {
        RuleAddItemData newData = null;
        try {
            newData = (RuleAddItemData)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newData;
    }
}
