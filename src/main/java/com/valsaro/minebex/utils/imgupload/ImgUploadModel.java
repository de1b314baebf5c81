/*
 * Gson-mapped server response naming the image upload service to use and listing all services the
 * server offers.
 */
package com.valsaro.minebex.utils.imgupload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 由api返回的上传图片需要的数据model
 *
 */
public class ImgUploadModel extends MineBexBaseModel {
    /**
     * Known values for mUploadService.
     */
    public static final String USS = "uss";
    public static final String OSS = "oss";

    /**
     * 要使用的上传图片的服务名称([oss/uss])
     */
    @Expose
    @SerializedName("upload_service")
    public String mUploadService;

    /**
     * 所有可以使用的上传服务
     */
    @Expose
    @SerializedName("available_service")
    public List<String> mAvailableServiceList;
}
