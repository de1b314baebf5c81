/*
 * Maps home-list model classes to integer view-type ids through a static HashMap filled once when
 * the class loads. getType looks up the exact class given.
 */
package com.valsaro.xdian.home.home.type;

import com.valsaro.xdian.home.home.model.EmptyModel;
import com.valsaro.xdian.home.home.model.IconModel;
import com.valsaro.xdian.home.home.model.LoopModel;
import com.valsaro.xdian.home.home.model.MarqueeModel;
import com.valsaro.xdian.home.home.model.ProductModel;
import com.valsaro.xdian.home.home.model.ShopProfileModel;
import com.valsaro.xdian.xsdk.model.BaseItemModel;
import com.valsaro.xdian.xsdk.model.BundleLineModel;
import com.valsaro.xdian.xsdk.model.CompatProductModel;

import java.util.HashMap;

public class ItemTypeMap {
    static HashMap<Class<? extends BaseItemModel>, Integer> typeByClass;

    static {
        typeByClass = new HashMap<>();
        typeByClass.put(BundleLineModel.class, 0);
        typeByClass.put(ProductModel.class, 2);
        typeByClass.put(LoopModel.class, 3);
        typeByClass.put(ShopProfileModel.class, 4);
        typeByClass.put(IconModel.class, 5);
        typeByClass.put(MarqueeModel.class, 6);
        typeByClass.put(EmptyModel.class, 7);
        typeByClass.put(CompatProductModel.CommonProductModel.class, 8);
    }

    /**
     * Lookup is by exact class, so subclasses do not match; for example, LoopModel.class gives 3.
     * An unmapped class makes get return null, and intValue then throws NullPointerException.
     */
    public static int getType(Class<? extends BaseItemModel> clazz) {
        return typeByClass.get(clazz).intValue();
    }
}
