/*
 * Gson-mapped page response carrying a success flag, a message and the list of sections, each
 * resolved through MineSection.getSectionModel.
 */
package com.valsaro.xdian.member.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MineModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("cells")
    public List<MineSection> cells;
}
