/*
 * Gson-mapped group with a title, a key and nested lists of typed items.
 */
package com.valsaro.xdian.grade.manager.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GroupItemModel extends MineBexBaseModel {

  @SerializedName("title") public String mTitle;
  @SerializedName("key") public String mKey;

  @SerializedName("items") public List<List<GradeMgrListModel.GradeMgrItemModel>> mItems;

  /**
   * False when the key or the title is null or empty, true otherwise.
   */
  public boolean isValidity() {
    if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mTitle)) {
      return false;
    }

    return true;
  }
}
