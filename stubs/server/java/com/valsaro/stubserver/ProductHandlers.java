/*
 * Registers product handlers on a StubServer: each lambda reads call parameters, finds items by
 * iid or product_id in the shared product_catalog state, and answers a Gson object or throws
 * ApiException. Shelves map a shop code to entries of iid, relation_type (0 for items the shop
 * created, 1 for proxied ones) and on_sale. shelf() creates an empty shelf once HomeHandlers.shop
 * accepts the code. A SKU id is iid*100 plus its index in stocks; skuArea hands these ids out and
 * cart.add turns them back into an index. Handlers change the catalog inside blocks synchronized
 * on it, and createShop locks team_shop.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Product detail and product: item detail, SKU stock, shop promotions, sold-out recommendations,
 * ratings (a REST URL) and rating likes, add to cart, proxying market items, the product manager
 * (list by status and range, on/off sale, delete, cancel proxy) and publishing or editing a product.
 * Also serves the generated images every part's data names under http://img.stub/img/, and an
 * item's size chart page (/item/size/IID.html) from its "product_sizes".
 * State: data/product_catalog.json. Each item's SKUs are the product of its "kinds" (kind ids
 * 1, 2..., value ids 10*kind+n), "stocks" listing the stock of each combination in order.
 * Errors: 1 missing/bad parameter, 3 unknown item/product or a state that forbids the change.
 */
public final class ProductHandlers {
    private static final int PAGE_SIZE = 10;
    private static final Pattern RATE_URL = Pattern.compile("/item/rate/(\\d+)-(\\d+)-(\\d+)-(\\d+)-1(?:-(?!100000000\\.html)(\\d+))?(?:-100000000)?\\.html");

    private ProductHandlers() {
    }

    public static void register(StubServer s) {
        s.url("/img/", c -> new StubServer.Response(200, "image/png", png(c.path)));
        s.method("xshop.item.detail.get", c -> detail(c, c.param("shop_code"), item(c, c.require("iid"))));
        s.method("xshop.item.stock.get", c -> stock(c, c.param("shop_code"), item(c, c.require("iid"))));
        s.method("xshop.item.detail.shop.dynamic", c -> {
            c.require("shop_code");
            JsonObject it = item(c, c.require("iid"));
            JsonObject r = HomeHandlers.result(true, "");
            r.add("promotion_area", it.has("promotions") ? it.get("promotions") : new JsonArray());
            return r;
        });
        s.method("minebex.recom.list.get", c -> {
            c.require("scene_id");
            String iid = c.param("iid");
            JsonArray list = new JsonArray();
            for (JsonElement e : items(c)) {
                JsonObject it = e.getAsJsonObject();
                if (!it.has("cid") || it.get("iid").getAsString().equals(iid) || total(it) == 0) continue;
                JsonObject r = new JsonObject();
                r.add("iid", it.get("iid"));
                r.add("title", it.get("title"));
                r.add("img", it.getAsJsonArray("imgs").get(0));
                r.add("price", it.get("price"));
                r.add("price_ori", it.get("origin_price"));
                list.add(r);
            }
            JsonObject r = HomeHandlers.result(true, "");
            r.addProperty("recom_id", "recom-" + iid);
            r.add("recom_items", list);
            return r;
        });
        // An item's size chart page (its product_size_detail_url): a table of its product_sizes.
        s.url("/item/size/", c -> {
            JsonObject it = item(c, c.path.substring(c.path.lastIndexOf('/') + 1).replace(".html", ""));
            if (!it.has("product_sizes")) throw new StubServer.ApiException("3", "no size chart");
            JsonArray kinds = it.getAsJsonArray("kinds");
            StringBuilder html = new StringBuilder("<html><body><h3>").append(it.get("title").getAsString()).append(" 尺码表</h3><table>");
            for (JsonElement e : it.getAsJsonArray("product_sizes")) {
                int vid = Integer.parseInt(e.getAsJsonObject().get("vid").getAsString());
                html.append("<tr><th>").append(kinds.get(vid / 10 - 1).getAsJsonArray().get(vid % 10).getAsString()).append("</th>");
                for (JsonElement kv : e.getAsJsonObject().getAsJsonArray("sizes")) {
                    html.append("<td>").append(kv.getAsJsonObject().get("key").getAsString()).append(" ")
                            .append(kv.getAsJsonObject().get("value").getAsString()).append("</td>");
                }
                html.append("</tr>");
            }
            return new StubServer.Response(200, "text/html; charset=utf-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        s.url("/item/rate/", c -> {
            Matcher m = RATE_URL.matcher(c.path);
            if (!m.matches()) throw new StubServer.ApiException("1", "bad rate url");
            item(c, m.group(2));
            int page = Math.max(1, Integer.parseInt(m.group(3)));
            int size = Math.max(1, Integer.parseInt(m.group(4)));
            JsonArray all = new JsonArray();
            JsonObject tagCounts = new JsonObject();
            float score = 0;
            int rated = 0;
            for (JsonElement e : catalog(c).getAsJsonArray("rates")) {
                JsonObject rate = e.getAsJsonObject();
                if (!rate.get("iid").getAsString().equals(m.group(2))) continue;
                String tag = rate.get("tag_id").getAsString();
                tagCounts.addProperty(tag, (tagCounts.has(tag) ? tagCounts.get(tag).getAsInt() : 0) + 1);
                score += rate.get("rate_star").getAsInt();
                rated++;
                if (m.group(5) == null || m.group(5).equals(tag)) all.add(rate);
            }
            JsonArray tags = new JsonArray();
            for (String tag : tagCounts.keySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("tag_id", Integer.parseInt(tag));
                t.add("name", catalog(c).getAsJsonObject("rate_tags").get(tag));
                t.add("count", tagCounts.get(tag));
                tags.add(t);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) pageItems.add(all.get(i));
            JsonObject r = HomeHandlers.result(true, "");
            r.addProperty("page", page);
            r.addProperty("page_size", size);
            r.addProperty("count", all.size());
            r.addProperty("score", rated == 0 ? 0 : score / rated);
            r.add("rate_tags", tags);
            r.add("rate_items", pageItems);
            r.addProperty("has_more", page * size < all.size() ? 1 : 0);
            return new StubServer.Response(200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.method("minebex.module.product.rate.agree", c -> {
            int type = c.intParam("type", 0);
            if (type != 1 && type != 2) throw new StubServer.ApiException("1", "bad parameter type");
            String rid = c.require("rid");
            JsonObject rate = null;
            for (JsonElement e : catalog(c).getAsJsonArray("rates")) {
                if (e.getAsJsonObject().get("rid").getAsString().equals(rid)) rate = e.getAsJsonObject();
            }
            if (rate == null) throw new StubServer.ApiException("3", "评价不存在");
            JsonObject agree = rate.getAsJsonObject("agree");
            String who = String.valueOf(c.param("session"));
            JsonObject d = new JsonObject();
            JsonObject cat = catalog(c);
            synchronized (cat) {
                if (!cat.has("agreed")) cat.add("agreed", new JsonObject());
                boolean had = cat.getAsJsonObject("agreed").has(who + "/" + rid);
                if (type == 1 && !had) {
                    cat.getAsJsonObject("agreed").addProperty(who + "/" + rid, true);
                    agree.addProperty("agree_num", agree.get("agree_num").getAsInt() + 1);
                } else if (type == 2 && had) {
                    cat.getAsJsonObject("agreed").remove(who + "/" + rid);
                    agree.addProperty("agree_num", agree.get("agree_num").getAsInt() - 1);
                }
                d.addProperty("is_first_agree", type == 1 && !had ? 1 : 0);
                d.add("agree_num", agree.get("agree_num"));
            }
            JsonObject r = HomeHandlers.result(true, type == 2 ? "已取消" : d.get("is_first_agree").getAsInt() == 1 ? "点赞成功" : "你已经赞过了");
            r.add("data", d);
            return r;
        });
        s.method("minebex.cart.add", c -> {
            JsonObject it = item(c, c.require("iid"));
            long skuId = parseLong(c.require("sku_id"), "sku_id");
            int num = c.intParam("num", 1);
            if (num < 1) throw new StubServer.ApiException("1", "bad parameter num");
            int index = (int) (skuId - Long.parseLong(it.get("iid").getAsString()) * 100);
            JsonArray stocks = it.getAsJsonArray("stocks");
            if (index < 0 || index >= stocks.size()) throw new StubServer.ApiException("1", "bad parameter sku_id");
            JsonObject cat = catalog(c);
            synchronized (cat) {
                if (stocks.get(index).getAsInt() < num) {
                    JsonObject r = HomeHandlers.result(false, "库存不足");
                    r.addProperty("data", "stock_empty");
                    return r;
                }
                JsonObject line = new JsonObject();
                line.addProperty("cart_id", 8001 + cat.getAsJsonArray("cart").size());
                line.add("iid", it.get("iid"));
                line.addProperty("sku_id", skuId);
                line.addProperty("num", num);
                line.addProperty("session", String.valueOf(c.param("session")));
                cat.getAsJsonArray("cart").add(line);
                int count = 0;
                for (JsonElement e : cat.getAsJsonArray("cart")) {
                    if (e.getAsJsonObject().get("session").getAsString().equals(String.valueOf(c.param("session")))) {
                        count += e.getAsJsonObject().get("num").getAsInt();
                    }
                }
                JsonObject r = HomeHandlers.result(true, "已加入购物车");
                r.addProperty("data", String.valueOf(count));
                r.add("cart_id", line.get("cart_id"));
                return r;
            }
        });
        s.method("xshop.market.proxy", c -> {
            JsonArray shelf = shelf(c, c.require("shop_code"));
            synchronized (catalog(c)) {
                String[] iids = c.require("iids").split(",");
                for (String iid : iids) {
                    if (!item(c, iid.trim()).has("cid")) throw new StubServer.ApiException("3", "不是货源商品：" + iid);
                    if (entry(shelf, iid.trim()) != null) throw new StubServer.ApiException("3", "已代理该商品");
                }
                for (String iid : iids) {
                    JsonObject e = new JsonObject();
                    e.addProperty("iid", iid.trim());
                    e.addProperty("relation_type", 1);
                    e.addProperty("on_sale", true);
                    shelf.add(e);
                }
            }
            JsonObject r = HomeHandlers.result(true, "代理成功");
            r.addProperty("data", c.param("iids"));
            return r;
        });
        s.method("xshop.market.proxy.cancel", c -> {
            JsonArray shelf = shelf(c, c.require("shop_code"));
            synchronized (catalog(c)) {
                String[] iids = c.require("iids").split(",");
                for (String iid : iids) {
                    JsonObject e = entry(shelf, iid.trim());
                    if (e == null || e.get("relation_type").getAsInt() != 1) throw new StubServer.ApiException("3", "未代理该商品");
                }
                for (String iid : iids) shelf.remove(entry(shelf, iid.trim()));
            }
            return HomeHandlers.result(true, "已取消代理");
        });
        s.method("xshop.product.manage.get", c -> {
            String code = c.require("shop_code");
            int type = c.intParam("search_type", 1);
            int range = c.intParam("search_range", 0);
            if (type < 1 || type > 3) throw new StubServer.ApiException("1", "bad parameter search_type");
            if (range < 0 || range > 2) throw new StubServer.ApiException("1", "bad parameter search_range");
            JsonArray list = new JsonArray();
            for (JsonElement e : shelf(c, code)) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject it = item(c, entry.get("iid").getAsString());
                int relation = entry.get("relation_type").getAsInt();
                boolean onSale = entry.get("on_sale").getAsBoolean();
                int stock = total(it);
                boolean match = type == 1 ? onSale && stock > 0 : type == 2 ? onSale && stock == 0 : !onSale;
                if (!match || (range == 1 && relation != 0) || (range == 2 && relation != 1)) continue;
                JsonObject p = new JsonObject();
                p.add("product_id", it.get("product_id"));
                p.add("iid", it.get("iid"));
                p.add("title", it.get("title"));
                p.add("price", it.get("price"));
                p.add("xshop_commission", it.get("commission"));
                p.add("img", it.getAsJsonArray("imgs").get(0));
                p.addProperty("stock", stock);
                p.addProperty("sold_num", String.valueOf(it.get("sold_num").getAsInt()));
                p.addProperty("relation_type", relation);
                p.addProperty("cms_prefix", relation == 1 ? "赚" : "");
                p.addProperty("target", "bx/product/detail?iid=" + it.get("iid").getAsString());
                list.add(p);
            }
            JsonObject d = HomeHandlers.page(c, list, "product_lists");
            return HomeHandlers.ok(d);
        });
        s.method("xshop.product.on.sale", c -> setOnSale(c, true));
        s.method("xshop.product.off.sale", c -> setOnSale(c, false));
        s.method("xshop.product.delete", c -> {
            JsonArray shelf = shelf(c, c.require("shop_code"));
            JsonObject it = byProductId(c, c.require("product_id"));
            synchronized (catalog(c)) {
                JsonObject e = entry(shelf, it.get("iid").getAsString());
                if (e == null || e.get("relation_type").getAsInt() != 0) throw new StubServer.ApiException("3", "商品不存在");
                shelf.remove(e);
                catalog(c).getAsJsonArray("items").remove(it);
            }
            return HomeHandlers.result(true, "删除成功");
        });
        s.method("xshop.product.apply.info.get", c -> {
            String code = c.require("shop_code");
            JsonObject it = byProductId(c, c.require("product_id"));
            if (!code.equals(str(it, "shop"))) throw new StubServer.ApiException("3", "商品不存在");
            JsonObject d = new JsonObject();
            d.add("title", it.get("title"));
            d.add("desc", it.get("desc"));
            d.add("imgs", it.get("imgs"));
            d.addProperty("price", String.valueOf(it.get("price").getAsInt())); // in cents, as the app divides by 100
            d.addProperty("stock", String.valueOf(total(it)));
            return HomeHandlers.ok(d);
        });
        // StoreCreateFragment's create: the shop is added as the team part's shop list and info read it.
        s.method("xshop.shop.create", ProductHandlers::createShop);
        s.method("xshop.product.create", c -> {
            String code = c.require("shop_code");
            JsonArray shelf = shelf(c, code);
            String title = c.param("title") == null ? "" : c.param("title").trim();
            if (title.isEmpty()) throw new StubServer.ApiException("1", "请填写商品标题");
            JsonArray imgs = new JsonArray();
            for (String img : c.require("imgs").split(";")) if (!img.trim().isEmpty()) imgs.add(img.trim());
            if (imgs.size() == 0) throw new StubServer.ApiException("1", "请上传商品图片");
            int price = c.intParam("price", 0);
            if (price <= 0) throw new StubServer.ApiException("1", "请填写正确的价格");
            int stock = c.intParam("stock", -1);
            if (stock < 0) throw new StubServer.ApiException("1", "请填写正确的库存");
            JsonObject cat = catalog(c);
            synchronized (cat) {
                String productId = c.param("product_id");
                JsonObject it;
                if (productId != null && !productId.isEmpty()) {
                    it = byProductId(c, productId);
                    if (!code.equals(str(it, "shop"))) throw new StubServer.ApiException("3", "商品不存在");
                } else {
                    int iid = cat.get("next_iid").getAsInt();
                    int pid = cat.get("next_product_id").getAsInt();
                    cat.addProperty("next_iid", iid + 1);
                    cat.addProperty("next_product_id", pid + 1);
                    it = new JsonObject();
                    it.addProperty("iid", String.valueOf(iid));
                    it.addProperty("product_id", String.valueOf(pid));
                    it.addProperty("shop", code);
                    it.addProperty("commission", 0);
                    it.addProperty("sold_num", 0);
                    it.add("kinds", new JsonArray());
                    cat.getAsJsonArray("items").add(it);
                    JsonObject e = new JsonObject();
                    e.addProperty("iid", String.valueOf(iid));
                    e.addProperty("relation_type", 0);
                    e.addProperty("on_sale", true);
                    shelf.add(e);
                }
                it.addProperty("title", title);
                it.addProperty("desc", c.param("desc") == null ? "" : c.param("desc"));
                it.add("imgs", imgs);
                it.addProperty("price", price);
                it.addProperty("origin_price", price);
                JsonArray stocks = new JsonArray();
                stocks.add(stock);
                it.add("kinds", new JsonArray());
                it.add("stocks", stocks);
                JsonObject d = new JsonObject();
                d.add("pid", it.get("product_id"));
                JsonObject r = HomeHandlers.result(true, "发布成功");
                r.add("data", d);
                return r;
            }
        });
    }

    private static JsonObject createShop(StubServer.Call c) {
        JsonObject team = c.server.state("team_shop", JsonObject.class);
        synchronized (team) {
            JsonArray shops = team.getAsJsonArray("shops");
            String code = String.format("S%03d", shops.size() + 1);
            JsonObject shop = new JsonObject();
            shop.addProperty("name", "新店铺" + (shops.size() + 1));
            shop.addProperty("shop_code", code);
            shop.addProperty("logo", "");
            shop.addProperty("version", "1");
            shops.add(shop);
            JsonObject info = new JsonObject();
            info.addProperty("xshop_code", code);
            info.add("name", shop.get("name"));
            for (String key : new String[]{"logo", "desc", "wx_account", "wx_qr_code", "signboard", "main_category_id", "main_category_name"}) {
                info.addProperty(key, "");
            }
            team.getAsJsonObject("info").add(code, info);
        }
        return HomeHandlers.result(true, "创建成功");
    }

    static JsonObject catalog(StubServer.Call c) {
        return c.server.state("product_catalog", JsonObject.class);
    }

    static JsonArray items(StubServer.Call c) {
        return catalog(c).getAsJsonArray("items");
    }

    static JsonObject item(StubServer.Call c, String iid) throws StubServer.ApiException {
        for (JsonElement e : items(c)) {
            if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException("3", "商品不存在");
    }

    private static JsonObject byProductId(StubServer.Call c, String productId) throws StubServer.ApiException {
        for (JsonElement e : items(c)) {
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException("3", "商品不存在");
    }

    /** The shop's product list (own and proxied); an unknown shop answers 3. */
    static JsonArray shelf(StubServer.Call c, String shopCode) throws StubServer.ApiException {
        HomeHandlers.shop(c, shopCode);
        JsonObject shelves = catalog(c).getAsJsonObject("shelves");
        synchronized (catalog(c)) {
            if (!shelves.has(shopCode)) shelves.add(shopCode, new JsonArray());
        }
        return shelves.getAsJsonArray(shopCode);
    }

    private static JsonObject entry(JsonArray shelf, String iid) {
        for (JsonElement e : shelf) {
            if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A market item as a "type_product_common" row, is_agency telling whether the shop proxies it. */
    static JsonObject commonItem(StubServer.Call c, String shopCode, JsonObject it) throws StubServer.ApiException {
        JsonObject p = new JsonObject();
        p.add("product_id", it.get("product_id"));
        p.add("iid", it.get("iid"));
        p.add("item_img", it.getAsJsonArray("imgs").get(0));
        p.add("item_title", it.get("title"));
        p.add("item_desc", it.get("desc"));
        p.add("item_profit", it.get("commission"));
        p.add("item_price", it.get("price"));
        p.addProperty("target", "bx/product/detail?iid=" + it.get("iid").getAsString());
        p.addProperty("is_agency", entry(shelf(c, shopCode), it.get("iid").getAsString()) != null);
        p.addProperty("share_button_text", "分享赚");
        JsonObject row = new JsonObject();
        row.addProperty("type", "type_product_common");
        row.add("type_product_common", p);
        return row;
    }

    private static Object setOnSale(StubServer.Call c, boolean onSale) throws StubServer.ApiException {
        JsonArray shelf = shelf(c, c.require("shop_code"));
        String iid = c.param("iid");
        String productId = c.param("product_id");
        if ((iid == null || iid.isEmpty()) && (productId == null || productId.isEmpty())) {
            throw new StubServer.ApiException("1", "missing parameter product_id");
        }
        JsonObject it = iid != null && !iid.isEmpty() ? item(c, iid) : byProductId(c, productId);
        synchronized (catalog(c)) {
            JsonObject e = entry(shelf, it.get("iid").getAsString());
            if (e == null) throw new StubServer.ApiException("3", "商品不存在");
            if (e.get("on_sale").getAsBoolean() == onSale) throw new StubServer.ApiException("3", onSale ? "商品已在售" : "商品已下架");
            e.addProperty("on_sale", onSale);
        }
        return HomeHandlers.result(true, onSale ? "上架成功" : "下架成功");
    }

    static int total(JsonObject it) {
        int total = 0;
        for (JsonElement e : it.getAsJsonArray("stocks")) total += e.getAsInt();
        return total;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static long parseLong(String value, String name) throws StubServer.ApiException {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiException("1", "bad parameter " + name);
        }
    }

    /** The SKU maps: kind k has label "k"+k, its n-th value id 10k+n; stock keys join value ids. */
    private static JsonObject skuArea(JsonObject it) {
        JsonObject ids = new JsonObject();
        JsonObject kv = new JsonObject();
        JsonArray kinds = it.getAsJsonArray("kinds");
        for (int k = 0; k < kinds.size(); k++) {
            JsonArray kind = kinds.get(k).getAsJsonArray();
            kv.add("k" + (k + 1), kind.get(0));
            JsonArray values = new JsonArray();
            for (int n = 1; n < kind.size(); n++) {
                values.add(10 * (k + 1) + n);
                kv.add("v" + (10 * (k + 1) + n), kind.get(n));
            }
            ids.add(String.valueOf(k + 1), values);
        }
        JsonObject stockMap = new JsonObject();
        JsonArray stocks = it.getAsJsonArray("stocks");
        long iid = Long.parseLong(it.get("iid").getAsString());
        for (int i = 0; i < stocks.size(); i++) {
            StringBuilder key = new StringBuilder();
            int rest = i;
            for (int k = kinds.size() - 1; k >= 0; k--) {
                int count = kinds.get(k).getAsJsonArray().size() - 1;
                key.insert(0, "v" + (10 * (k + 1) + rest % count + 1));
                rest /= count;
            }
            JsonObject sku = new JsonObject();
            sku.addProperty("sku_id", iid * 100 + i);
            sku.add("price", it.get("price"));
            sku.add("origin_price", it.get("origin_price"));
            sku.add("stock", stocks.get(i));
            sku.add("earncash", it.get("commission"));
            stockMap.add(key.length() == 0 ? "v0" : key.toString(), sku);
        }
        JsonObject area = new JsonObject();
        area.add("sku_id_map", ids);
        area.add("sku_kv_map", kv);
        area.add("sku_stock_map", stockMap);
        return area;
    }

    private static String statusKey(StubServer.Call c, String shopCode, JsonObject it) throws StubServer.ApiException {
        JsonObject e = knownShop(c, shopCode) ? entry(shelf(c, shopCode), it.get("iid").getAsString()) : null;
        if (total(it) == 0 || (e != null && !e.get("on_sale").getAsBoolean())) return "anomaly_status";
        return e != null || (shopCode != null && shopCode.equals(str(it, "shop"))) ? "proxy_status" : "normal_status";
    }

    /** Item detail and stock are shown without a shop too (a visitor, or the app before login). */
    private static boolean knownShop(StubServer.Call c, String shopCode) {
        return shopCode != null && HomeHandlers.home(c).getAsJsonObject("shops").has(shopCode);
    }

    private static JsonObject footBar() {
        JsonObject area = new JsonObject();
        JsonObject scenes = new JsonObject();
        scenes.add("normal", buttons("share", "分享赚", "proxy", "一键代理"));
        scenes.add("proxy", buttons("share", "分享赚"));
        scenes.add("anomaly", buttons("anomaly", "已售罄或已下架"));
        area.add("scene_list", scenes);
        JsonObject status = new JsonObject();
        status.addProperty("normal_status", "normal");
        status.addProperty("proxy_status", "proxy");
        status.addProperty("anomaly_status", "anomaly");
        area.add("status_list", status);
        area.add("button_conf", new JsonObject());
        JsonObject map = new JsonObject();
        map.add("app", area);
        return map;
    }

    private static JsonArray buttons(String... typeText) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < typeText.length; i += 2) {
            JsonObject b = new JsonObject();
            b.addProperty("type", typeText[i]);
            b.addProperty("text", typeText[i + 1]);
            list.add(b);
        }
        return list;
    }

    private static JsonObject stock(StubServer.Call c, String shopCode, JsonObject it) throws StubServer.ApiException {
        String key = statusKey(c, shopCode, it);
        JsonObject r = HomeHandlers.result(true, "");
        r.addProperty("iid", Integer.parseInt(it.get("iid").getAsString()));
        r.addProperty("stock_text", "库存 " + total(it) + " 件");
        r.addProperty("is_earncash_item", it.get("commission").getAsInt() > 0);
        r.add("sku_area", skuArea(it));
        r.addProperty("status", "anomaly_status".equals(key) ? 0 : 1);
        r.addProperty("status_key", key);
        r.addProperty("sku_total_stock", total(it));
        r.addProperty("is_proxied", "proxy_status".equals(key));
        r.addProperty("gmt_begin", 1700000000L);
        r.addProperty("gmt_end", 1900000000L);
        r.add("footer_bar_area", footBar().get("app"));
        return r;
    }

    private static JsonObject detail(StubServer.Call c, String shopCode, JsonObject it) throws StubServer.ApiException {
        String iid = it.get("iid").getAsString();
        JsonObject d = HomeHandlers.result(true, "");
        d.addProperty("iid", Long.parseLong(iid));
        d.addProperty("product_id", it.get("product_id").getAsString().replaceAll("\\D", "").isEmpty() ? 0
                : Integer.parseInt(it.get("product_id").getAsString().replaceAll("\\D", "")));
        d.add("price", it.get("price"));
        d.add("origin_price", it.get("origin_price"));
        d.addProperty("sale_total_num", it.get("sold_num").getAsInt());
        d.addProperty("gmt_begin", 1700000000L);
        d.addProperty("gmt_end", 1900000000L);
        d.addProperty("hidden_time", true);
        d.addProperty("status", total(it) > 0 ? 1 : 0);
        d.addProperty("event_type", "normal");
        int rates = 0;
        for (JsonElement e : catalog(c).getAsJsonArray("rates")) if (e.getAsJsonObject().get("iid").getAsString().equals(iid)) rates++;
        d.addProperty("rate_count", rates);
        JsonObject carousel = new JsonObject();
        JsonObject thumbs = new JsonObject();
        JsonArray imgs = it.getAsJsonArray("imgs");
        for (int i = 0; i < imgs.size(); i++) thumbs.add(String.valueOf(i + 1), imgs.get(i));
        carousel.add("imgs", thumbs);
        carousel.add("detail_imgs", imgs.deepCopy());
        if (it.has("video")) carousel.add("video_url", it.get("video"));
        d.add("carousel_area", carousel);
        d.add("platform_promises_area", catalog(c).get("platform_promises"));
        JsonObject title = new JsonObject();
        title.add("title", it.get("title"));
        title.add("desc", it.get("desc"));
        d.add("title_area", title);
        JsonObject price = new JsonObject();
        price.addProperty("type", "normal");
        price.addProperty("followed_num", it.get("sold_num").getAsInt() / 10);
        d.add("price_area", price);
        JsonObject agent = new JsonObject();
        agent.addProperty("agent_num", String.valueOf(1 + it.get("sold_num").getAsInt() / 100));
        agent.addProperty("agent_num_postfix", "人代理");
        agent.addProperty("stock_text", "库存 " + total(it) + " 件");
        d.add("agent_stock_area", agent);
        StringBuilder html = new StringBuilder("<p>").append(it.get("desc").getAsString()).append("</p>");
        for (JsonElement img : imgs) html.append("<img src=\"").append(img.getAsString()).append("\" width=\"100%\"/>");
        JsonObject detailHtml = new JsonObject();
        detailHtml.addProperty("desc", html.toString());
        detailHtml.addProperty("props", "<p>商品编号：" + iid + "</p><p>" + it.get("title").getAsString() + "</p>");
        d.add("detail_html", detailHtml);
        if (knownShop(c, shopCode)) {
            JsonObject shop = HomeHandlers.shop(c, shopCode);
            JsonObject shopArea = new JsonObject();
            shopArea.add("wpshop_name", shop.get("name"));
            shopArea.add("wpshop_avatar", shop.get("logo"));
            shopArea.addProperty("jump_text", "进店逛逛");
            shopArea.addProperty("jump_target", "bx/home");
            d.add("shop_area", shopArea);
        }
        d.add("sku_area", skuArea(it));
        d.add("footer_bar_area", footBar());
        if (it.has("product_sizes")) d.add("product_sizes", it.get("product_sizes"));
        if (it.has("product_size_detail_url")) d.add("product_size_detail_url", it.get("product_size_detail_url"));
        return d;
    }

    /** A small solid PNG whose colour follows from the name (e.g. /img/p9001a.png). */
    static byte[] png(String name) {
        int w = 64, h = 64, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                    .put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
