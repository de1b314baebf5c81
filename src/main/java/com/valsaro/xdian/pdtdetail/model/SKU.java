/*
 * Gson model of a product's SKU data, with helpers that derive selectable options and look up
 * stock. SKUInfo holds three raw maps: kind id to value ids, "k"- or "v"-prefixed id to display
 * label, and stock key to SKUStock. getKinds lazily builds SKUKind and SKUValue objects from the
 * first two maps. Stock lookups match the ids of selected SKUValues against stock keys: a key
 * matches an id when it contains "v<id>v" or ends with "v<id>". Prices, original prices and
 * earn-cash amounts are ints.
 */
package com.valsaro.xdian.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CollectionUtils;
import com.valsaro.minebex.utils.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SKU extends MineBexBaseModel {

    @SerializedName("stock_text")
    public String mStockText;

    @Expose
    @SerializedName("is_earncash_item")
    public boolean mIsEarnCashItem = false;

    /**
     * The default "赚" survives when the JSON omits earncash_prefix, because Gson builds the object
     * through its no-arg constructor.
     */
    @SerializedName("earncash_prefix")
    public String mEarnCashPrefix = "赚";

    @Expose
    @SerializedName("sku_area")
    public SKUInfo mSKUInfo;

    @Expose
    @SerializedName("status")
    //SKU状态
    public int mStatus;
    @Expose
    @SerializedName("status_key")
    public String mStatusKey;

    @Expose
    @SerializedName("sku_total_stock")
    public int mToTalStock;

    @Expose
    @SerializedName("is_proxied")
    public boolean mIsProxied;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("iid")
    public int mIId;

    /**
     * Gson converts the JSON object keys to Integer, and the LinkedHashMap keeps their order.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<Integer, String> mImags;
    @Expose
    @SerializedName("footer_bar_area")
    public PdtDetailFootBarArea mFootBarArea;
    @Expose
    @SerializedName("user_info")
    public UserInfo mUserInfo;
    @Expose
    @SerializedName("title_area_right_action")
    public PdtDetailTitleArea.RightIcon mTitleAreaRightIcon;
    @Expose
    @SerializedName("autumn_config")
    public List<String> mAutumnConfig;
    @Expose
    @SerializedName("top_right_more_area")
    public PdtDetailTopTitleMenuArea mTopTitleMenuArea;

    public static class UserInfo extends MineBexBaseModel {
        public String nick;
        public String avatar;
    }

    /**
     * Raw maps from sku_area plus the derived kind list. Stock keys are strings of "v"-prefixed
     * ids, such as "v12v34".
     */
    public static class SKUInfo extends MineBexBaseModel {
        //sku的id集合的Map
        @Expose
        @SerializedName("sku_id_map")
        public LinkedHashMap<String, List<Long>> mRawId;
        //sku的k v键值对的Map
        @Expose
        @SerializedName("sku_kv_map")
        public LinkedHashMap<String, String> mRawKV;
        //sku库存的详细信息
        @Expose
        @SerializedName("sku_stock_map")
        public LinkedHashMap<String, SKUStock> mRawStock;

        /**
         * Null until the first getKinds call and then cached. It is not rebuilt if the raw maps
         * change afterwards.
         */
        private List<SKUKind> mKinds;

        /**
         * Returns the value-id list of the first entry in insertion order, or null when mRawId is
         * null or empty.
         */
        public List<Long> getFirstKindIds() {
            List<Long> ids = null;
            if (mRawId != null) {
                Iterator<Map.Entry<String, List<Long>>> iterator = mRawId.entrySet().iterator();
                if(iterator.hasNext()) {
                    Map.Entry<String, List<Long>> entry = iterator.next();
                    ids = entry.getValue();
                }
            }
            return ids;
        }

        /**
         * Once built, the list is reused on later calls. An empty result is cached too, because
         * prepare always assigns a non-null list.
         */
        public List<SKUKind> getKinds() {
            if (mKinds == null) {
                prepare();
            }
            return mKinds;
        }


        /**
         * Each mRawId entry becomes a kind labelled by mRawKV["k"+key], and each of its ids
         * becomes a value labelled by mRawKV["v"+id]. For example, {"1":[10,11]} with
         * {"k1":"颜色","v10":"红","v11":"绿"} gives one kind 颜色 with values 红 and 绿. A missing label
         * becomes null, and mRawKV must be non-null whenever mRawId has entries.
         */
        private void prepare() {
            // Assigned before the null check, so a null mRawId still yields an empty, cached list.
            mKinds = new ArrayList<>();
            //mRawId这个Map
            if (mRawId != null) {
                //每迭代一次，就遍历处理一组sku属性
                for (Map.Entry<String, List<Long>> kindIdsEntry : mRawId.entrySet()) {
                    //将sku属性的key取出，如k1，k2......，根据这个key取sku属性的Value，value是字符串，比如k1是"颜色"，对应的字符串是"颜色"
                    SKUKind kind = new SKUKind(kindIdsEntry.getKey(), mRawKV.get("k" + kindIdsEntry.getKey()));
                    //kindValueIds是v1，v2,v3等属性值
                    for (Long kindValueIds : kindIdsEntry.getValue()) {
                        //这一步和上面的一样，得到的是v1,v2...对应的说明文字
                        SKUValue value = new SKUValue(kind, kindValueIds, mRawKV.get("v" + kindValueIds));
                        kind.values.add(value);
                    }
                    mKinds.add(kind);
                }
            }
        }
        /**
         * 根据 skuId 转换为对应的 k-v 键值对
         *
         * @param skuId
         * @return
         */
        public SKUParam getSkuParamBySkuId(long skuId) {
            // Scans mRawStock linearly, which must be non-null, and converts the key of the first
            // stock whose skuId matches. It returns null when nothing matches or the key cannot be
            // parsed.
            SKUParam skuParam = null;
            Iterator<Map.Entry<String, SKUStock>> stocksentry = mRawStock.entrySet()
                    .iterator();
            while (stocksentry.hasNext()) {
                Map.Entry<String, SKUStock> entry = stocksentry.next();
                String key = entry.getKey();
                SKUStock stock = entry.getValue();
                if (stock.skuId == skuId) {
                    skuParam = getSKUParamFromName(key);
                    break;
                }
            }

            return skuParam;
        }

        /**
         * Splitting "v12v34" on "v" gives ["", "12", "34"], so kindId becomes 12 and valueId 34.
         * "v12" gives valueId 0, a key without "v" leaves both at 0, and a non-numeric part
         * throws, which is caught and turned into null.
         */
        private SKUParam getSKUParamFromName(String key) {
            SKUParam skuParam = new SKUParam();
            try {
                String[] split = key.split("v");
                if (split != null && split.length > 1) {
                    skuParam.kindId = Long.parseLong(split[1]);
                    if (split.length > 2) {
                        skuParam.valueId = Long.parseLong(split[2]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                skuParam = null;
            }

            return skuParam;
        }

        /**
         * 根据选择的Value来查找对应的Stock
         *
         * @param values
         * @return
         */
        public SKUStock getSingleStock(List<SKUValue> values) {

            // Returns the first stock, in map order, whose key matches every selected id. An empty
            // selection matches the first entry. When nothing matches it logs an error and returns
            // null; mRawStock must be non-null.
            Iterator<Map.Entry<String, SKUStock>> stocksentry = mRawStock.entrySet().iterator();
            while (stocksentry.hasNext()) {
                Map.Entry<String, SKUStock> entry = stocksentry.next();
                String key = entry.getKey();
                boolean contains = true;

                for(SKUValue value: values) {
                    // With key "v12v34", id 12 matches through "v12v" and id 34 through the suffix
                    // "v34". Id 1 fails, because "v1v" does not occur and the key does not end in
                    // "v1".
                    if(!key.contains("v" + value.id + "v") && !key.endsWith("v" + value.id)) {
                        contains = false;
                        break;
                    }
                }

                if(contains) {
                    return entry.getValue();
                }
            }

            DebugLog.logError(SKU.class.getName(), "Can not find specific Stock");
            return null;
        }

        /**
         * Same matching rule for a single id: the first matching stock is returned, or null after
         * logging an error.
         */
        public SKUStock getSingleStock(long kindValueId) {
            Iterator<Map.Entry<String, SKUStock>> stocksentry = mRawStock.entrySet().iterator();
            while (stocksentry.hasNext()) {
                Map.Entry<String, SKUStock> entry = stocksentry.next();
                String key = entry.getKey();
                //key用的是v的id，kindValueIds是value对应的id
                if (key.contains("v" + kindValueId + "v") || key.endsWith("v" + kindValueId)) {
                    return entry.getValue();
                }
            }
            DebugLog.logError(SKU.class.getName(), "Can not find specific Stock");
            return null;
        }


        /**
         * Adds the stock counts of every matching entry rather than the first one. An empty
         * selection sums all entries, and a null map gives 0.
         */
        public int getStock(List<SKUValue> values) {
            int stock = 0;

            if (mRawStock != null) {
                Iterator<Map.Entry<String, SKUStock>> stocksentry = mRawStock.entrySet().iterator();
                while (stocksentry.hasNext()) {
                    Map.Entry<String, SKUStock> entry = stocksentry.next();
                    String key = entry.getKey();

                    boolean contains = true;

                    for(SKUValue value: values) {
                        if(!key.contains("v" + value.id + "v") && !key.endsWith("v" + value.id)) {
                            contains = false;
                            break;
                        }
                    }

                    if(contains) {
                        stock += entry.getValue().stock;
                    }
                }
            }

            return stock;
        }

        /**
         *
         * @param values
         * @return 筛选中sku列表
         */
        public List<SKUStock> getStocks(List<SKUValue> values) {
            // Collects every matching stock in map order. An empty selection returns all stocks,
            // and a null map returns an empty list rather than null.
            List<SKUStock> stockList = new ArrayList<>();
            if (mRawStock != null) {
                Iterator<Map.Entry<String, SKUStock>> stocksentry = mRawStock.entrySet().iterator();
                while (stocksentry.hasNext()) {
                    Map.Entry<String, SKUStock> entry = stocksentry.next();
                    String key = entry.getKey();

                    boolean contains = true;

                    for(SKUValue value: values) {
                        if(!key.contains("v" + value.id + "v") && !key.endsWith("v" + value.id)) {
                            contains = false;
                            break;
                        }
                    }

                    if(contains) {
                        stockList.add(entry.getValue());
                    }
                }
            }

            return stockList;
        }

        /**
         * Sums all stock counts. Unlike the overload that takes a selection, this one needs
         * mRawStock to be non-null.
         */
        public int getStock() {
            int stock = 0;

            Iterator<Map.Entry<String, SKUStock>> stocksentry = mRawStock.entrySet().iterator();
            while (stocksentry.hasNext()) {
                Map.Entry<String, SKUStock> entry = stocksentry.next();
                stock += entry.getValue().stock;
            }


            return stock;
        }

        /**
         * True when no kind has more than one value, including when there are no kinds. It may
         * trigger the lazy build through getKinds.
         */
        public boolean allKindsHasOneSKU(){
            boolean flag = true;
            for(SKUKind value:getKinds()){
                if(value.getValues().size()>1){
                    flag = false;
                    break;
                }
            }

            return flag;
        }

        /**
         * Keeps the strictly lowest price, so ties resolve to the earliest stock in map order. It
         * returns null when CollectionUtils.isEmpty reports the map empty.
         */
        public SKUStock getMinPriceStock() {
            SKUStock stock = null;

            if(!CollectionUtils.isEmpty(mRawStock)) {
                for (SKUStock value : mRawStock.values()) {
                    if (stock == null || value.price < stock.price) {
                        stock = value;
                    }
                }
            }

            return stock;
        }

        /**
         * Returns {min, max} price over all stocks, since getStocks with an empty selection
         * returns every stock. The first stock seeds both ends. For example, prices 300, 150 and
         * 500 give {150, 500}, and no stocks give {0, 0}.
         */
        public static int[] calcStockPriceRange(SKUInfo skuInfo) {
            int[] priceRange = new int[2];
            boolean initFlag = false;
            List<SKUStock> stockList = skuInfo.getStocks(new ArrayList<SKUValue>());
            for (SKUStock sku : stockList) {
                if (!initFlag) {
                    priceRange[0] = sku.price;
                    priceRange[1] = sku.price;
                    initFlag = true;
                    continue;
                }
                if (priceRange[1] < sku.price) {
                    priceRange[1] = sku.price;
                }
                if (priceRange[0] > sku.price) {
                    priceRange[0] = sku.price;
                }
            }
            return priceRange;
        }

        /**
         * Same scan as calcStockPriceRange, applied to earnCash: it returns {min, max}, or {0, 0}
         * when there are no stocks.
         */
        public static int[] calcStockEarnCashRange(SKUInfo skuInfo) {
            int[] earnCashRange = new int[2];
            boolean initFlag = false;
            List<SKUStock> stockList = skuInfo.getStocks(new ArrayList<SKUValue>());
            for (SKUStock sku : stockList) {
                if (!initFlag) {
                    earnCashRange[0] = sku.earnCash;
                    earnCashRange[1] = sku.earnCash;
                    initFlag = true;
                    continue;
                }
                if (earnCashRange[1] < sku.earnCash) {
                    earnCashRange[1] = sku.earnCash;
                }
                if (earnCashRange[0] > sku.earnCash) {
                    earnCashRange[0] = sku.earnCash;
                }
            }
            return earnCashRange;
        }
    }


    /**
     * SKU Kind--颜色，尺码
     */
    public static class SKUKind {
        private String key;
        public String label;

        /**
         * Filled by SKUInfo.prepare through the live list that getValues returns.
         */
        private List<SKUValue> values;

        /**
         * Private, so only code inside SKU, namely SKUInfo.prepare, creates kinds.
         */
        private SKUKind(String key, String label) {
            values = new ArrayList<>();
            this.key = key;
            this.label = label;
        }

        public List<SKUValue> getValues() {
            return values;
        }
    }

    /**
     * SKU Value--红，绿
     */
    public static class SKUValue {
        /**
         * Points back to the kind whose values list holds this value.
         */
        public SKUKind kind;
        public long id;
        public String value;

        private SKUValue(SKUKind kind, long id, String value) {
            this.kind = kind;
            this.id = id;
            this.value = value;
        }
    }

    /**
     * Holds the two numbers that getSKUParamFromName parses from a stock key. A field stays 0 when
     * the key has no such part.
     */
    public static class SKUParam {
        public long kindId;
        public long valueId;
    }

    /**
     * sku的详细信息
     */
    public class SKUStock {
        //skuid
        @Expose
        @SerializedName("sku_id")
        public long skuId;
        //普惠价
        @Expose
        @SerializedName("price")
        public int price;
        //价格
        @Expose
        @SerializedName("origin_price")
        public int originPrice;
        //库存
        @Expose
        @SerializedName("stock")
        public int stock;
        //赚可提现金
        @Expose
        @SerializedName("earncash")
        public int earnCash;
    }
}
