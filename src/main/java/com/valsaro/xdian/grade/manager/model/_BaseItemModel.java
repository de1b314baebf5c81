/*
 * Base for the list item models: a key and value read from JSON, plus a group id and an index for
 * group membership and order.
 */
package com.valsaro.xdian.grade.manager.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class _BaseItemModel extends MineBexBaseModel {
    /**
     * Key and value start as empty strings, so when the JSON omits them Gson leaves them empty
     * rather than null.
     */
    @SerializedName("key")
    protected String mKey = "";
    @SerializedName("value")
    protected String mValue = "";
    public String mGroupId;//代表着，这个 item 归属于哪个 group
    public int mGroupIndex;//用于排序，确定它在 group 里面出现的顺序

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    /**
     * True once mGroupId holds any non-empty text.
     */
    public boolean mIsGroupItem() {
        return !TextUtils.isEmpty(mGroupId);
    }

    /**
     * Returns a fresh instance with default fields; subclasses override it to copy their own data.
     */
    public _BaseItemModel getDeepCopyObj() {
        return new _BaseItemModel();
    }
}
