/*
 * Base for models parsed from network responses: it turns itself into JSON through GsonUtil, reads
 * the "down_level" and "nezha" fields, and returns null from each id method unless a subclass
 * overrides it. fillPagedMap groups models into a list for each key.
 */
package com.valsaro.minebex.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求model的基类,用来实现网络请求返回数据的一些通用数据的默认处理
 */
public class MineBexBaseModel implements IdAnalyse{

    /**
     * 将模型转成json {@link GsonUtil}
     *
     * @return json
     */
    public String toJsonString(){
        return GsonUtil.toJson4(this);
    }


    //如果子类有id返回的时候 请子类重写. 判断优先级是model > responsemodel
    @Override
    public String analyseId() {
        // Null means this model supplies no id, so the response model's id is used.
        return null;
    }

    //如果子类有id返回的时候 请子类重写. 判断优先级是model > responsemodel
    public String analyseIdName() {
        return null;
    }
    //如果子类有id返回的时候 请子类重写. 判断优先级是model > responsemodel
    @Override
    public String analyseRecomId() {
        return null;
    }
    //如果子类有id返回的时候 请子类重写. 判断优先级是model > responsemodel
    @Override
    public String analyseIdTrackData() {
        return null;
    }

    /**
     * 下推
     */
    @SerializedName("down_level")
    @Expose()
    public int mDownLevel;

    @SerializedName("nezha")
    @Expose()
    public JsonObject mNeZha;

    @Override
    public JsonObject getNeZha() {
        return mNeZha;
    }

    @Override
    public void fillPagedMap(Map<Object, Object> viewData2FeedMap,HashMap<Object, PagedToStringList> pagedMap){
        // The lookup uses this model object as the key, and a model missing from the map is
        // skipped.
        Object key = viewData2FeedMap.get(this);//key_view
        if (key != null) {
            // The list is created when the first model arrives for a key, and later models with
            // the same key are appended to it.
            if (pagedMap.get(key) == null) {
                pagedMap.put(key, new PagedToStringList());//初始化
            }
            pagedMap.get(key).add(this);//填充key_view
        }
    }
}
