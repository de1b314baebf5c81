package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * P9 API methods (vip, coupon, grade, rules): state from data/p9_vip.json.
 */
public final class VipHandlers {
    private static final int PAGE_SIZE = 10;

    private VipHandlers() {
    }

    public static void register(StubServer s) {
        s.method("xshop.promotion.tool.get", call -> {
            call.require("shop_code");
            JsonObject data = new JsonObject();
            data.add("items", state(s).getAsJsonArray("tools"));
            return ok(data);
        });
        s.method("xshop.coupon.store.coupon.list", call -> {
            call.require("shop_code");
            String status = call.param("status");
            JsonArray all = state(s).getAsJsonArray("coupons");
            JsonArray matching = new JsonArray();
            JsonObject counts = new JsonObject();
            for (String st : new String[]{"valid", "future", "invalid"}) counts.addProperty(st, 0);
            for (JsonElement e : all) {
                String st = e.getAsJsonObject().get("store_status").getAsString();
                counts.addProperty(st, counts.get(st).getAsInt() + 1);
                if (status == null || status.isEmpty() || status.equals(st)) matching.add(e);
            }
            JsonObject data = page(call, matching, "lists");
            data.add("status_count", counts);
            return ok(data);
        });
        s.method("xshop.coupon.update.status", call -> {
            JsonObject coupon = findCoupon(s, call.require("activity_id"));
            if ("invalid".equals(coupon.get("store_status").getAsString()))
                throw new StubServer.ApiException("2", "优惠券已失效");
            coupon.addProperty("store_status", "invalid");
            coupon.addProperty("can_share", 0);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", true);
            result.put("data", "优惠券已失效");
            return result;
        });
        s.method("xshop.coupon.share.info.get", call -> {
            JsonObject coupon = findCoupon(s, call.require("activity_id"));
            JsonObject data = new JsonObject();
            data.addProperty("title", coupon.get("title").getAsString());
            data.addProperty("desc", coupon.get("tip").getAsString());
            return ok(data);
        });
        s.method("xshop.product.search.item.list.get", call -> {
            call.require("shop_code");
            JsonObject data = page(call, state(s).getAsJsonArray("products"), "items");
            data.addProperty("total", state(s).getAsJsonArray("products").size());
            data.addProperty("max_count", 20);
            return ok(data);
        });
        s.method("xshop.customer.manage.home.v2.get", call -> {
            call.require("shop_code");
            return ok(state(s).getAsJsonObject("vip_home"));
        });
        StubServer.Handler dynamics = call -> ok(page(call, state(s).getAsJsonArray("dynamics"), "lists"));
        s.method("xshop.shop.dynamic.show.get", dynamics);
        s.method("xshop.customer.dynamic.show.get", call -> {
            call.require("customer_id");
            return dynamics.handle(call);
        });
    }

    private static JsonObject state(StubServer s) {
        return s.state("p9_vip", JsonObject.class);
    }

    private static JsonObject findCoupon(StubServer s, String id) throws StubServer.ApiException {
        for (JsonElement e : state(s).getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("activity_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException("2", "coupon not found: " + id);
    }

    /** One page (1-based "page" parameter; the dynamics list sends 0 for the first page). */
    private static JsonObject page(StubServer.Call call, JsonArray all, String listKey) throws StubServer.ApiException {
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add(listKey, items);
        data.addProperty("page", page);
        data.addProperty("has_more", page * PAGE_SIZE < all.size());
        return data;
    }

    private static Map<String, Object> ok(JsonElement data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("data", data);
        return result;
    }
}
