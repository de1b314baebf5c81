/*
 * Registers handlers for the VIP tab, WeChat groups, coupons, distributor grades, award rules and
 * team performance, and every handler reads and changes the JSON state objects that the server
 * holds, so later calls see earlier edits. Each request goes through on(), which finds records
 * with find() and slices lists into pages of ten with page(). It then wraps the result with ok(),
 * done() or fail(). The form endpoints deep-copy a template from the forms state and pass it to
 * fill(), which writes in the stored or default values, the text each field shows and any lock. A
 * coupon's status is worked out again from its start and end epoch seconds every time it is read,
 * and the result is written back into the stored coupon. Because of this, list counts, share
 * checks and edit checks all see the same status.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Vip, wechat groups, coupons, grades, award rules. State: data/vip_customers.json
 * (customers, orders, groups, coupons, products), data/commission_rules.json (grades, staff, rules,
 * performance); the server-driven forms come from data/vip_forms.json, filled from that state.
 * A missing or malformed parameter, or an id that names nothing, answers err_code 1 (the app's
 * onError path); a request the shop may not carry out (bad form input, a coupon already invalid)
 * answers success=false with a message, which the screens show.
 */
public final class VipHandlers {
    private static final int PAGE_SIZE = 10;
    private static final String BAD = "1";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd").withZone(ZONE);
    private static final String[] COUPON_KEYS = {"coupon_type", "title", "denominations", "condition", "total",
            "per_limit", "start_time", "end_time", "range"};
    private static final String[] RULE_KEYS = {"rule_name", "start_time", "end_time", "product_range", "cms_open",
            "cms_rate", "reward_open"};

    private VipHandlers() {
    }

    public static void register(StubServer s) {
        vipHandlers(s);
        groups(s);
        coupons(s);
        grades(s);
        rules(s);
    }

    // ---- VIP tab and customer detail ----

    private static void vipHandlers(StubServer s) {
        on(s, "xshop.customer.manage.home.v2.get", call -> {
            call.require("shop_code");
            return ok(vip(s).getAsJsonObject("vip_home"));
        });
        on(s, "xshop.shop.dynamic.show.get", call -> ok(page(call, vip(s).getAsJsonArray("dynamics"), "lists")));
        on(s, "xshop.customer.dynamic.show.get", call -> {
            JsonObject customer = find(vip(s).getAsJsonArray("customers"), "id", call.require("customer_id"), "customer");
            String mark = "customer_id=" + customer.get("id").getAsString();
            JsonArray days = new JsonArray();
            for (JsonElement e : vip(s).getAsJsonArray("dynamics")) {
                JsonArray mine = new JsonArray();
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("show_lists")) {
                    if (str(d.getAsJsonObject(), "member_target").endsWith(mark)) mine.add(d);
                }
                if (mine.size() > 0) {
                    JsonObject day = e.getAsJsonObject().deepCopy();
                    day.add("show_lists", mine);
                    days.add(day);
                }
            }
            JsonObject data = page(call, days, "lists");
            data.add("customer_info", customer);
            return ok(data);
        });
        on(s, "xshop.customer.order.list.get", call -> {
            call.require("shop_code");
            String id = find(vip(s).getAsJsonArray("customers"), "id", call.require("customer_id"), "customer")
                    .get("id").getAsString();
            JsonArray orders = new JsonArray();
            for (JsonElement e : vip(s).getAsJsonArray("orders")) {
                if (id.equals(str(e.getAsJsonObject(), "customer_id"))) orders.add(e);
            }
            return ok(page(call, orders, "lists"));
        });
    }

    // ---- WeChat groups ----

    private static void groups(StubServer s) {
        on(s, "xshop.wxgroup.list", call -> {
            call.require("shop_code");
            List<JsonObject> sorted = objects(vip(s).getAsJsonArray("groups"));
            sorted.sort(Comparator.comparingInt(g -> -g.get("top_status").getAsInt()));
            JsonArray items = new JsonArray();
            for (JsonObject g : sorted) {
                JsonObject item = new JsonObject();
                item.addProperty("group_id", str(g, "group_id"));
                item.addProperty("title", str(g, "name"));
                item.addProperty("avatar", str(g, "avatar"));
                item.addProperty("avatar_tag", "");
                item.addProperty("desc", g.get("top_status").getAsInt() == 1 ? "已置顶" : "");
                item.addProperty("person_count_desc", str(g, "person_count") + "人");
                item.addProperty("target", "xshop://bx/vip/group_detail?group_id=" + str(g, "group_id"));
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("tip", vip(s).get("group_tip"));
            data.addProperty("count", items.size());
            data.add("bottom_bar_items", vip(s).get("group_bottom_bar"));
            data.add("items", items);
            return ok(data);
        });
        on(s, "xshop.wxgroup.detail.get", call -> {
            call.require("shop_code");
            JsonObject group = group(s, call);
            String orderName = opt(call, "order_name");
            String orderType = opt(call, "order_type");
            if (orderType != null && !orderType.equals("asc") && !orderType.equals("desc"))
                throw new StubServer.ApiException(BAD, "bad parameter order_type");
            List<JsonObject> members = objects(group.getAsJsonArray("members"));
            if (orderName != null) {
                boolean known = false;
                for (JsonElement t : vip(s).getAsJsonArray("group_tabs"))
                    known |= orderName.equals(str(t.getAsJsonObject(), "order_name"));
                if (!known) throw new StubServer.ApiException(BAD, "bad parameter order_name");
                Comparator<JsonObject> by = Comparator.comparingDouble(m -> m.get(orderName).getAsDouble());
                members.sort("asc".equals(orderType) ? by : by.reversed());
            }
            JsonArray all = new JsonArray();
            for (JsonObject m : members) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"title", "desc", "avatar", "target"}) item.addProperty(k, str(m, k));
                all.add(item);
            }
            JsonObject data = page(call, all, "items");
            JsonObject info = new JsonObject();
            info.addProperty("name", str(group, "name"));
            info.addProperty("avatar", str(group, "avatar"));
            info.addProperty("avatar_tag", "");
            info.addProperty("person_count", "群成员 " + str(group, "person_count") + "人");
            info.add("analyze_infos", group.get("analyze_infos"));
            data.add("group_info", info);
            data.add("tab_infos", vip(s).get("group_tabs"));
            data.addProperty("group_id", str(group, "group_id"));
            data.addProperty("is_star", group.get("top_status").getAsInt() == 1);
            data.addProperty("order_name", orderName == null ? "" : orderName);
            data.addProperty("order_type", orderName == null ? "" : orderType == null ? "desc" : orderType);
            return ok(data);
        });
        on(s, "xshop.wxgroup.rename", call -> {
            JsonObject group = group(s, call);
            String name = call.require("name").trim();
            if (name.isEmpty()) return fail("请输入微信群名称");
            if (name.length() > 20) return fail("微信群名称最多20个字");
            group.addProperty("name", name);
            return done("修改成功");
        });
        on(s, "xshop.wxgroup.top.status.update", call -> {
            JsonObject group = group(s, call);
            String status = call.require("top_status");
            if (!status.equals("0") && !status.equals("1"))
                throw new StubServer.ApiException(BAD, "bad parameter top_status");
            group.addProperty("top_status", Integer.parseInt(status));
            return done(status.equals("1") ? "已置顶" : "已取消置顶");
        });
        on(s, "xshop.wxgroup.delete", call -> {
            vip(s).getAsJsonArray("groups").remove(group(s, call));
            return done("已删除");
        });
    }

    private static JsonObject group(StubServer s, StubServer.Call call) throws StubServer.ApiException {
        return find(vip(s).getAsJsonArray("groups"), "group_id", call.require("group_id"), "group");
    }

    // ---- coupons ----

    private static void coupons(StubServer s) {
        on(s, "xshop.promotion.tool.get", call -> {
            call.require("shop_code");
            JsonObject data = new JsonObject();
            data.add("items", vip(s).getAsJsonArray("tools"));
            return ok(data);
        });
        on(s, "xshop.coupon.store.coupon.list", call -> {
            call.require("shop_code");
            String status = opt(call, "status");
            JsonArray matching = new JsonArray();
            JsonObject counts = new JsonObject();
            for (String st : new String[]{"valid", "future", "invalid"}) counts.addProperty(st, 0);
            for (JsonElement e : vip(s).getAsJsonArray("coupons")) {
                String st = couponStatus(e.getAsJsonObject());
                counts.addProperty(st, counts.get(st).getAsInt() + 1);
                if (status == null || status.equals(st)) matching.add(e);
            }
            JsonObject data = page(call, matching, "lists");
            data.add("status_count", counts);
            return ok(data);
        });
        on(s, "xshop.coupon.update.status", call -> {
            JsonObject coupon = coupon(s, call.require("activity_id"));
            String status = opt(call, "status");
            if (status != null && !status.equals("0")) throw new StubServer.ApiException(BAD, "bad parameter status");
            if ("invalid".equals(couponStatus(coupon))) return fail("优惠券已失效");
            coupon.addProperty("store_status", "invalid");
            coupon.addProperty("can_share", 0);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", true);
            result.put("data", "优惠券已失效");
            return result;
        });
        on(s, "xshop.coupon.share.info.get", call -> {
            JsonObject coupon = coupon(s, call.require("activity_id"));
            if ("invalid".equals(couponStatus(coupon))) return fail("优惠券已失效，不能分享");
            JsonObject shop = s.state("sdk_services", JsonObject.class).getAsJsonObject("shops").getAsJsonObject(call.require("shop_code"));
            if (shop == null) throw new StubServer.ApiException(BAD, "bad parameter shop_code");
            // the share_info the app's ShareHelper reads (BxShareInfo), from the coupon and the shop
            JsonObject model = new JsonObject();
            model.addProperty("title", str(coupon, "title"));
            model.addProperty("desc", str(coupon, "denominations_str") + str(coupon, "unit_str") + "优惠券，" + str(coupon, "tip"));
            model.add("icon", shop.get("logo"));
            model.addProperty("link", str(shop, "link") + "/coupon/" + str(coupon, "activity_id"));
            model.addProperty("dialog_title", "分享优惠券");
            model.addProperty("dialog_desc", "剩余" + (Integer.parseInt(str(coupon, "total")) - coupon.get("received").getAsInt()) + "张，好友领券后下单可用");
            model.addProperty("line_num", 4);
            model.addProperty("channel", "weixin_sms_copy");
            JsonObject data = new JsonObject();
            data.add("share_info", model);
            return ok(data);
        });
        on(s, "xshop.product.search.item.list.get", call -> {
            call.require("shop_code");
            JsonArray products = vip(s).getAsJsonArray("products");
            JsonObject data = page(call, products, "items");
            data.addProperty("total", products.size());
            data.addProperty("max_count", 20);
            return ok(data);
        });
        on(s, "xshop.coupon.text.get", call -> {
            String id = opt(call, "activity_id");
            JsonObject coupon = id == null ? null : coupon(s, id);
            String status = coupon == null ? "new" : couponStatus(coupon);
            JsonObject values = coupon == null ? newCouponValues() : couponValues(coupon);
            JsonArray items = forms(s).getAsJsonArray("coupon_form").deepCopy();
            fill(items, values, "invalid".equals(status));
            if (coupon != null) {
                // the kind and the amount of a published coupon stay as they are
                for (JsonElement e : items) {
                    JsonObject m = e.getAsJsonObject().getAsJsonObject("type_coupon_item");
                    String key = m == null ? "" : str(m, "key");
                    if (key.equals("coupon_type") || key.equals("denominations") || key.equals("condition"))
                        m.addProperty("disable", 1);
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            JsonArray filters = new JsonArray();
            JsonObject filter = new JsonObject();
            filter.addProperty("filter_type", "coupon_type");
            filter.addProperty("filter_value", values.get("coupon_type").getAsString());
            filters.add(filter);
            data.add("filter_list", filters);
            data.addProperty("status", status);
            data.addProperty("can_save", "invalid".equals(status) ? 0 : 1);
            data.addProperty("can_invalid", coupon == null || "invalid".equals(status) ? 0 : 1);
            return ok(data);
        });
        on(s, "xshop.coupon.check.info", call -> {
            call.require("shop_code");
            JsonObject v = couponParams(s, call);
            String error = couponError(v);
            if (error != null) return fail(error);
            JsonArray lines = new JsonArray();
            line(lines, "优惠券类型", "0".equals(str(v, "coupon_type")) ? "店铺券" : "商品券");
            line(lines, "优惠内容", couponTip(v) + "减" + str(v, "denominations") + "元");
            line(lines, "发放总量", str(v, "total") + "张，每人限领" + str(v, "per_limit") + "张");
            line(lines, "有效期", dateRange(v));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", true);
            result.put("data", lines);
            return result;
        });
        on(s, "xshop.coupon.create", call -> {
            call.require("shop_code");
            JsonObject v = couponParams(s, call);
            String error = couponError(v);
            if (error != null) return fail(error);
            String id = opt(call, "activity_id");
            JsonObject coupon;
            if (id != null) {
                coupon = coupon(s, id);
                if ("invalid".equals(couponStatus(coupon))) return fail("优惠券已失效，不能编辑");
                int received = coupon.has("received") ? coupon.get("received").getAsInt() : 0;
                if (Integer.parseInt(str(v, "total")) < received) return fail("发放总量不能少于已领取的" + received + "张");
            } else {
                JsonObject state = vip(s);
                int next = state.has("next_coupon_id") ? state.get("next_coupon_id").getAsInt() : 104;
                state.addProperty("next_coupon_id", next + 1);
                coupon = new JsonObject();
                coupon.addProperty("activity_id", next);
                coupon.addProperty("received", 0);
                coupon.addProperty("store_status", "valid");
                state.getAsJsonArray("coupons").add(coupon);
            }
            applyCoupon(coupon, v);
            JsonObject data = new JsonObject();
            data.addProperty("activity_id", coupon.get("activity_id").getAsString());
            data.addProperty("target", "");
            return ok(data);
        });
        on(s, "xshop.coupon.preview", call -> {
            call.require("shop_code");
            JsonObject v = couponParams(s, call);
            if (str(v, "title").isEmpty()) return fail("请输入优惠券名称");
            if (number(str(v, "denominations")) <= 0) return fail("请输入正确的面额");
            boolean product = "1".equals(str(v, "coupon_type"));
            JsonObject data = new JsonObject();
            data.addProperty("type", product ? 1 : 0);
            data.addProperty("title", str(v, "title"));
            data.addProperty("range_desc", str(v, "range").startsWith("include") ? "指定商品可用" : "全店商品可用");
            data.addProperty("date_desc", dateRange(v));
            data.addProperty("tip", couponTip(v));
            data.addProperty("tag", product ? "商品券" : "店铺券");
            data.addProperty("coupon_type", product ? "商品券" : "店铺券");
            data.addProperty("denominations", str(v, "denominations") + "元");
            data.addProperty("denominations_str", str(v, "denominations"));
            data.addProperty("unit_str", "元");
            data.addProperty("store_status", "立即领取");
            data.addProperty("used_btn_text", "已失效");
            return ok(data);
        });
    }

    private static JsonObject coupon(StubServer s, String id) throws StubServer.ApiException {
        return find(vip(s).getAsJsonArray("coupons"), "activity_id", id, "coupon");
    }

    /** A coupon that is not invalid follows its dates: future before the start, invalid after the end. */
    private static String couponStatus(JsonObject c) {
        String status = str(c, "store_status");
        if (!"invalid".equals(status)) {
            long now = Instant.now().getEpochSecond();
            status = now > c.get("coupon_end_time").getAsLong() ? "invalid"
                    : now < c.get("coupon_start_time").getAsLong() ? "future" : "valid";
            if (!status.equals(str(c, "store_status"))) {
                c.addProperty("store_status", status);
                c.addProperty("can_share", status.equals("invalid") ? 0 : 1);
            }
        }
        return status;
    }

    private static JsonObject newCouponValues() {
        JsonObject v = new JsonObject();
        v.addProperty("coupon_type", "0");
        v.addProperty("per_limit", "1");
        v.addProperty("range", "all");
        return v;
    }

    private static JsonObject couponValues(JsonObject c) {
        JsonObject v = new JsonObject();
        v.addProperty("coupon_type", str(c, "type"));
        v.addProperty("start_time", str(c, "coupon_start_time"));
        v.addProperty("end_time", str(c, "coupon_end_time"));
        for (String k : COUPON_KEYS) if (!v.has(k)) v.addProperty(k, str(c, k));
        return v;
    }

    /** The form values sent, over the stored ones when editing (locked fields keep their value). */
    private static JsonObject couponParams(StubServer s, StubServer.Call call) throws StubServer.ApiException {
        String id = opt(call, "activity_id");
        JsonObject v = id == null ? newCouponValues() : couponValues(coupon(s, id));
        for (String k : COUPON_KEYS) {
            String value = opt(call, k);
            boolean locked = id != null && (k.equals("coupon_type") || k.equals("denominations") || k.equals("condition"));
            if (value != null && !locked) v.addProperty(k, k.endsWith("_time") ? String.valueOf(seconds(value)) : value.trim());
        }
        if ("0".equals(str(v, "coupon_type"))) v.addProperty("range", "all");
        return v;
    }

    private static String couponError(JsonObject v) {
        if (!"0".equals(str(v, "coupon_type")) && !"1".equals(str(v, "coupon_type"))) return "请选择优惠券类型";
        String title = str(v, "title");
        if (title.isEmpty()) return "请输入优惠券名称";
        if (title.length() > 15) return "优惠券名称最多15个字";
        double amount = number(str(v, "denominations"));
        if (amount <= 0 || amount != Math.floor(amount)) return "请输入正确的面额";
        double condition = str(v, "condition").isEmpty() ? 0 : number(str(v, "condition"));
        if (condition < 0) return "请输入正确的使用门槛";
        if (condition > 0 && condition <= amount) return "使用门槛需大于面额";
        double total = number(str(v, "total"));
        if (total <= 0 || total > 100000 || total != Math.floor(total)) return "请输入正确的发放总量";
        if (number(str(v, "per_limit")) <= 0) return "请选择每人限领张数";
        long start = seconds(str(v, "start_time"));
        long end = seconds(str(v, "end_time"));
        if (start <= 0) return "请选择生效时间";
        if (end <= 0) return "请选择过期时间";
        if (end <= start) return "过期时间需晚于生效时间";
        if (end <= Instant.now().getEpochSecond()) return "过期时间需晚于当前时间";
        String range = str(v, "range");
        if ("1".equals(str(v, "coupon_type")) && (range.isEmpty() || range.endsWith(":none"))) return "请选择适用商品";
        return null;
    }

    private static void applyCoupon(JsonObject c, JsonObject v) {
        int type = Integer.parseInt(str(v, "coupon_type"));
        c.addProperty("type", type);
        c.addProperty("title", str(v, "title"));
        c.addProperty("tag", type == 1 ? "商品券" : "店铺券");
        c.addProperty("tip", couponTip(v));
        c.addProperty("desc", "分享");
        c.addProperty("store_desc", String.format("已领%d张 / 共%s张", c.get("received").getAsInt(), str(v, "total")));
        c.addProperty("denominations_str", str(v, "denominations"));
        c.addProperty("unit_str", "元");
        c.addProperty("coupon_start_time", seconds(str(v, "start_time")));
        c.addProperty("coupon_end_time", seconds(str(v, "end_time")));
        c.addProperty("target", "xshop://bx/coupon/edit?activity_id=" + c.get("activity_id").getAsString());
        for (String k : new String[]{"denominations", "condition", "total", "per_limit", "range"}) c.addProperty(k, str(v, k));
        couponStatus(c);
    }

    private static String couponTip(JsonObject v) {
        double condition = str(v, "condition").isEmpty() ? 0 : number(str(v, "condition"));
        return condition > 0 ? "满" + str(v, "condition") + "可用" : "无门槛";
    }

    private static String dateRange(JsonObject v) {
        return DAY.format(Instant.ofEpochSecond(seconds(str(v, "start_time")))) + "-"
                + DAY.format(Instant.ofEpochSecond(seconds(str(v, "end_time"))));
    }

    private static void line(JsonArray lines, String title, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("desc", desc);
        lines.add(o);
    }

    // ---- grades ----

    private static void grades(StubServer s) {
        on(s, "xshop.cms.distributor.grade.get", call -> {
            call.require("shop_code");
            JsonObject staff = staff(s, call.require("staff_uid"));
            JsonArray list = new JsonArray();
            for (JsonElement e : cms(s).getAsJsonArray("grades")) {
                JsonObject g = e.getAsJsonObject();
                boolean current = str(g, "grade_id").equals(str(staff, "grade_id"));
                JsonObject item = new JsonObject();
                item.addProperty("is_current", current);
                item.addProperty("enable", !current);
                item.addProperty("grade_id", str(g, "grade_id"));
                item.addProperty("title", str(g, "name"));
                item.addProperty("condition", number(str(g, "sale_amt")) > 0 ? "¥" + str(g, "sale_amt") : "无");
                item.addProperty("sale_amt", current ? "当前销售额 ¥" + str(staff, "sale_amt") : "");
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            result.addProperty("title", "调整职级");
            result.add("grade_list", list);
            return result;
        });
        on(s, "xshop.cms.distributor.grade.update", call -> {
            call.require("shop_code");
            JsonObject staff = staff(s, call.require("staff_uid"));
            String gradeId = call.require("grade_id");
            JsonObject grade = null;
            for (JsonElement e : cms(s).getAsJsonArray("grades"))
                if (str(e.getAsJsonObject(), "grade_id").equals(gradeId)) grade = e.getAsJsonObject();
            if (grade == null) return fail("该职级已被删除，请刷新后重试");
            if (gradeId.equals(str(staff, "grade_id"))) return fail("已是" + str(grade, "name"));
            staff.addProperty("grade_id", gradeId);
            return done("已调整为" + str(grade, "name"));
        });
        on(s, "xshop.cms.shop.grade.get", call -> {
            call.require("shop_code");
            JsonObject form = forms(s).getAsJsonObject("grade_form");
            JsonArray rows = new JsonArray();
            boolean first = true;
            for (JsonElement e : cms(s).getAsJsonArray("grades")) {
                JsonArray row = form.getAsJsonArray(first ? "first_row" : "row").deepCopy();
                fill(row, e.getAsJsonObject(), false);
                rows.add(row);
                first = false;
            }
            JsonObject group = new JsonObject();
            group.addProperty("key", "grade_list");
            group.addProperty("title", "职级设置");
            group.add("items", rows);
            JsonObject groupItem = new JsonObject();
            groupItem.addProperty("type", "type_template_group");
            groupItem.add("type_template_group", group);
            JsonArray items = new JsonArray();
            items.add(form.get("header"));
            items.add(form.get("blank"));
            items.add(groupItem);
            items.add(form.get("add"));
            JsonObject data = new JsonObject();
            data.add("items", items);
            return ok(data);
        });
        on(s, "xshop.cms.grade.conf.update", call -> {
            call.require("shop_code");
            JsonArray sent;
            try {
                sent = new JsonParser().parse(call.require("grade_list")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new StubServer.ApiException(BAD, "bad parameter grade_list");
            }
            if (sent.size() == 0) return fail("至少保留一个职级");
            if (sent.size() > 10) return fail("最多设置10个职级");
            JsonObject state = cms(s);
            JsonArray old = state.getAsJsonArray("grades");
            JsonArray grades = new JsonArray();
            double last = -1;
            for (JsonElement e : sent) {
                JsonObject o = e.getAsJsonObject();
                String name = str(o, "name").trim();
                if (name.isEmpty()) return fail("请输入职级名称");
                if (name.length() > 8) return fail("职级名称最多8个字");
                double amount = str(o, "sale_amt").isEmpty() ? -1 : number(str(o, "sale_amt"));
                if (amount < 0) return fail("请输入" + name + "的晋升条件");
                if (amount <= last) return fail("晋升条件需高于上一职级");
                last = amount;
                String id = str(o, "grade_id");
                boolean known = false;
                for (JsonElement g : old) known |= str(g.getAsJsonObject(), "grade_id").equals(id);
                JsonObject g = new JsonObject();
                g.addProperty("grade_id", known ? id : String.valueOf(state.get("next_grade_id").getAsInt()));
                if (!known) state.addProperty("next_grade_id", state.get("next_grade_id").getAsInt() + 1);
                g.addProperty("name", name);
                g.addProperty("sale_amt", str(o, "sale_amt"));
                grades.add(g);
            }
            state.add("grades", grades);
            // staff on a grade that was deleted fall back to the lowest grade
            for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("staff").entrySet()) {
                String id = str(e.getValue().getAsJsonObject(), "grade_id");
                boolean kept = false;
                for (JsonElement g : grades) kept |= str(g.getAsJsonObject(), "grade_id").equals(id);
                if (!kept) e.getValue().getAsJsonObject().addProperty("grade_id", str(grades.get(0).getAsJsonObject(), "grade_id"));
            }
            return done("保存成功");
        });
    }

    /** A staff member of the shop; one the grade state has not seen starts on the lowest grade. */
    private static JsonObject staff(StubServer s, String uid) {
        JsonObject all = cms(s).getAsJsonObject("staff");
        if (!all.has(uid)) {
            JsonObject staff = new JsonObject();
            staff.addProperty("grade_id", str(cms(s).getAsJsonArray("grades").get(0).getAsJsonObject(), "grade_id"));
            staff.addProperty("sale_amt", "0");
            all.add(uid, staff);
        }
        return all.getAsJsonObject(uid);
    }

    // ---- award rules and team performance ----

    private static void rules(StubServer s) {
        on(s, "xshop.cms.award.rule.get", call -> {
            call.require("shop_code");
            String type = opt(call, "type") == null ? "usable" : opt(call, "type");
            if (!type.equals("usable") && !type.equals("disabled")) throw new StubServer.ApiException(BAD, "bad parameter type");
            JsonArray matching = new JsonArray();
            int usable = 0;
            List<JsonObject> rules = objects(cms(s).getAsJsonArray("rules"));
            for (int i = rules.size() - 1; i >= 0; i--) {
                JsonObject r = rules.get(i);
                if (str(r, "status").equals("usable")) usable++;
                if (str(r, "status").equals(type)) matching.add(r);
            }
            JsonObject data = page(call, matching, "items");
            JsonArray items = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("items")) {
                items.add(typed("type_rule_item", ruleItem(e.getAsJsonObject())));
                JsonObject blank = new JsonObject();
                blank.addProperty("height", 10);
                blank.addProperty("bg_color", "#F5F5F5");
                items.add(typed("type_blank", blank));
            }
            data.add("items", items);
            data.addProperty("usable_count", usable);
            data.addProperty("disabled_count", rules.size() - usable);
            JsonObject header = new JsonObject();
            header.addProperty("title", "绩效方案");
            header.addProperty("desc", "设置提成与阶梯奖励，激励团队多卖货");
            data.add("header_part", header);
            JsonArray entries = new JsonArray();
            for (String[] t : new String[][]{{"新增方案", "xshop://bx/rule/add", "rule_add"}, {"团队业绩", "xshop://bx/rule/team", "rule_team"}}) {
                JsonObject o = new JsonObject();
                o.addProperty("title", t[0]);
                o.addProperty("icon", "http://img.stub/img/" + t[2] + ".png");
                o.addProperty("target", t[1]);
                entries.add(o);
            }
            JsonObject middle = new JsonObject();
            middle.add("items", entries);
            data.add("middle_part", middle);
            return ok(data);
        });
        on(s, "xshop.cms.award.rule.del", call -> {
            call.require("shop_code");
            JsonObject rule = find(cms(s).getAsJsonArray("rules"), "rule_id", call.require("rule_id"), "rule");
            if (str(rule, "status").equals("disabled")) return fail("该方案已失效");
            rule.addProperty("status", "disabled");
            return done("方案已失效");
        });
        on(s, "xshop.cms.award.rule.op.text.get", call -> {
            call.require("shop_code");
            String id = opt(call, "rule_id");
            JsonObject rule = id == null ? null : find(cms(s).getAsJsonArray("rules"), "rule_id", id, "rule");
            JsonObject values = rule == null ? newRuleValues() : rule.getAsJsonObject("values");
            boolean lock = opt(call, "review") != null || (rule != null && str(rule, "status").equals("disabled"));
            JsonArray items = forms(s).getAsJsonArray("rule_form").deepCopy();
            fill(items, values, lock);
            JsonObject data = new JsonObject();
            data.add("items", items);
            return ok(data);
        });
        on(s, "xshop.cms.award.rule.operation", call -> {
            call.require("shop_code");
            String id = opt(call, "rule_id");
            JsonObject rule = id == null ? null : find(cms(s).getAsJsonArray("rules"), "rule_id", id, "rule");
            if (rule != null && str(rule, "status").equals("disabled")) return fail("已失效的方案不能修改");
            JsonObject v = rule == null ? newRuleValues() : rule.getAsJsonObject("values").deepCopy();
            for (String k : RULE_KEYS) {
                String value = call.param(k);
                if (value != null && !value.equals("null")) v.addProperty(k, k.endsWith("_time") ? String.valueOf(seconds(value)) : value.trim());
            }
            String steps = opt(call, "reward_list");
            if (steps != null) {
                try {
                    v.add("reward_list", new JsonParser().parse(steps).getAsJsonArray());
                } catch (RuntimeException e) {
                    throw new StubServer.ApiException(BAD, "bad parameter reward_list");
                }
            }
            String error = ruleError(v);
            if (error != null) return fail(error);
            if (rule == null) {
                JsonObject state = cms(s);
                rule = new JsonObject();
                rule.addProperty("rule_id", state.get("next_rule_id").getAsString());
                state.addProperty("next_rule_id", state.get("next_rule_id").getAsInt() + 1);
                rule.addProperty("status", "usable");
                state.getAsJsonArray("rules").add(rule);
            }
            rule.add("values", v);
            return done("保存成功");
        });
        on(s, "xshop.cms.performance.list", call -> {
            call.require("shop_code");
            String period = opt(call, "period_time");
            JsonArray periods = cms(s).getAsJsonArray("performance");
            YearMonth month = period == null || "0".equals(period)
                    ? YearMonth.parse(str(periods.get(0).getAsJsonObject(), "period"))
                    : YearMonth.from(Instant.ofEpochSecond(seconds(period)).atZone(ZONE));
            JsonArray items = new JsonArray();
            for (JsonElement e : periods)
                if (YearMonth.parse(str(e.getAsJsonObject(), "period")).equals(month)) items = e.getAsJsonObject().getAsJsonArray("items");
            JsonObject data = page(call, items, "items");
            // noon of the month's first day, so the month reads the same in the device's time zone
            data.addProperty("period_time", month.atDay(1).atTime(12, 0).atZone(ZONE).toEpochSecond());
            data.addProperty("target", "xshop://bx/rule/manager");
            return ok(data);
        });
    }

    private static JsonObject newRuleValues() {
        JsonObject v = new JsonObject();
        v.addProperty("product_range", "all");
        v.addProperty("cms_open", "0");
        v.addProperty("reward_open", "0");
        v.add("reward_list", new JsonArray());
        return v;
    }

    private static String ruleError(JsonObject v) {
        String name = str(v, "rule_name");
        if (name.isEmpty()) return "请输入方案名称";
        if (name.length() > 20) return "方案名称最多20个字";
        long start = seconds(str(v, "start_time"));
        long end = seconds(str(v, "end_time"));
        if (start <= 0) return "请选择开始时间";
        if (end <= 0) return "请选择结束时间";
        if (end <= start) return "结束时间需晚于开始时间";
        if (str(v, "product_range").isEmpty() || str(v, "product_range").endsWith(":none")) return "请选择适用商品";
        boolean cms = "1".equals(str(v, "cms_open"));
        boolean reward = "1".equals(str(v, "reward_open"));
        if (!cms && !reward) return "请至少开启提成或阶梯奖励";
        if (cms) {
            double rate = str(v, "cms_rate").isEmpty() ? -1 : number(str(v, "cms_rate"));
            if (rate <= 0 || rate > 100) return "提成比例需在0到100之间";
        }
        if (reward) {
            JsonArray steps = v.getAsJsonArray("reward_list");
            if (steps == null || steps.size() == 0) return "请添加奖励阶梯";
            double last = 0;
            for (JsonElement e : steps) {
                double amount = number(str(e.getAsJsonObject(), "sale_amt"));
                if (amount <= 0 || number(str(e.getAsJsonObject(), "reward")) <= 0) return "请填写完整的奖励阶梯";
                if (amount <= last) return "奖励阶梯的销售额需逐级递增";
                last = amount;
            }
        }
        return null;
    }

    private static JsonObject ruleItem(JsonObject rule) {
        JsonObject v = rule.getAsJsonObject("values");
        boolean usable = str(rule, "status").equals("usable");
        JsonArray descs = new JsonArray();
        descs.add("有效期：" + DAY.format(Instant.ofEpochSecond(seconds(str(v, "start_time")))) + " 至 "
                + DAY.format(Instant.ofEpochSecond(seconds(str(v, "end_time")))));
        descs.add("适用商品：" + rangeText(str(v, "product_range")));
        descs.add("提成：" + ("1".equals(str(v, "cms_open")) ? str(v, "cms_rate") + "%" : "未开启"));
        JsonArray steps = v.getAsJsonArray("reward_list");
        descs.add("阶梯奖励：" + ("1".equals(str(v, "reward_open")) && steps != null ? steps.size() + "档" : "未开启"));
        JsonObject item = new JsonObject();
        item.addProperty("rule_id", str(rule, "rule_id"));
        item.addProperty("title", str(v, "rule_name"));
        item.add("descs", descs);
        item.addProperty("status_icon", "");
        item.addProperty("can_invalid", usable ? 1 : 0);
        item.addProperty("can_edit", usable ? 1 : 0);
        item.addProperty("target", "xshop://bx/rule/review?review=1&rule_id=" + str(rule, "rule_id"));
        return item;
    }

    private static String rangeText(String range) {
        if (range.isEmpty() || range.equals("all")) return "全部商品";
        String ids = range.substring(range.indexOf(':') + 1);
        return "指定商品" + (ids.equals("none") ? "" : ids.split(",").length + "件");
    }

    // ---- server-driven forms ----

    /**
     * Writes the stored values into a form (coupon items, rule items, grade rows): each keyed item
     * gets value and the text it shows; a page behind an item gets its switches, their filters and
     * its groups (rows copied from the group's add template); lock disables every field.
     */
    private static void fill(JsonArray items, JsonObject values, boolean lock) {
        for (JsonElement e : items) {
            String type = str(e.getAsJsonObject(), "type");
            JsonObject m = e.getAsJsonObject().getAsJsonObject(type);
            if (m == null || type.equals("type_blank")) continue;
            if (m.has("data")) {
                JsonObject page = m.getAsJsonObject("data");
                fill(page.getAsJsonArray("items"), values, lock);
                for (JsonElement item : page.getAsJsonArray("items")) {
                    JsonObject sw = item.getAsJsonObject().getAsJsonObject("type_template_switch");
                    if (sw == null) continue;
                    for (JsonElement f : page.getAsJsonArray("filter_list"))
                        if (str(f.getAsJsonObject(), "filter_type").equals(str(sw, "filter_type")))
                            f.getAsJsonObject().addProperty("filter_value", str(sw, "value"));
                    m.addProperty("content", "1".equals(str(sw, "value")) ? str(sw, "open_content") : str(sw, "close_content"));
                }
                continue; // the page itself opens even when locked, to be read
            }
            if (lock) m.addProperty("disable", 1);
            String key = str(m, "key");
            if (key.isEmpty() || !values.has(key)) continue;
            if (type.equals("type_template_group")) {
                JsonArray template = null;
                for (JsonElement a : items) {
                    JsonObject add = a.getAsJsonObject().getAsJsonObject("type_template_add");
                    if (add != null && key.equals(str(add, "group_key"))) template = add.getAsJsonArray("add_template");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement row : values.getAsJsonArray(key)) {
                    JsonArray copy = template.deepCopy();
                    fill(copy, row.getAsJsonObject(), lock);
                    rows.add(copy);
                }
                m.add("items", rows);
            } else {
                String value = values.get(key).getAsString();
                m.addProperty("value", value);
                if (!type.equals("type_template_switch") && !type.equals("type_template_del") && !value.isEmpty())
                    m.addProperty("content", content(m, value));
            }
        }
        if (lock) {
            for (JsonElement e : items) {
                JsonObject add = e.getAsJsonObject().getAsJsonObject("type_template_add");
                if (add != null) add.addProperty("disable", 1);
            }
        }
    }

    /** The text a field shows for a value: the label of a chosen option, a date, or the value. */
    private static String content(JsonObject m, String value) {
        String action = str(m, "action_type");
        if (action.equals("select_date")) return MINUTE.format(Instant.ofEpochSecond(seconds(value)));
        JsonObject options = m.has("filter_data") ? m.getAsJsonObject("filter_data") : m.getAsJsonObject("select_data");
        if (options == null || !options.has("items")) return value;
        for (JsonElement o : options.getAsJsonArray("items")) {
            JsonObject option = o.getAsJsonObject();
            String v = option.has("filter_value") ? str(option, "filter_value") : str(option, "select_value");
            String label = option.has("filter_txt") ? str(option, "filter_txt") : str(option, "select_txt");
            if (v.equals(value)) return label;
            if (action.equals("select_page_data") && value.startsWith(v + ":")) {
                String ids = value.substring(v.length() + 1);
                return label + ":" + (ids.equals("none") ? 0 : ids.split(",").length) + str(m, "unit");
            }
        }
        return value;
    }

    // ---- helpers ----

    /** Handlers run one at a time, so updates and the reads after them see one state. */
    private static void on(StubServer s, String method, StubServer.Handler handler) {
        s.method(method, call -> {
            synchronized (s) {
                return handler.handle(call);
            }
        });
    }

    private static JsonObject vip(StubServer s) {
        return s.state("vip_customers", JsonObject.class);
    }

    private static JsonObject cms(StubServer s) {
        return s.state("commission_rules", JsonObject.class);
    }

    private static JsonObject forms(StubServer s) {
        return s.state("vip_forms", JsonObject.class);
    }

    /** A parameter that may be left out; the app sends a missing value as "null". */
    private static String opt(StubServer.Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Epoch seconds from a date field, which may come in seconds or milliseconds; 0 when absent. */
    private static long seconds(String value) {
        try {
            long t = Long.parseLong(value.trim());
            return t > 100_000_000_000L ? t / 1000 : t;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject find(JsonArray all, String idField, String id, String what) throws StubServer.ApiException {
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), idField).equals(id)) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException(BAD, "no " + what + " " + id);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject typed(String type, JsonObject model) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add(type, model);
        return o;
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

    private static Map<String, Object> done(String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", true);
        result.put("message", message);
        return result;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("success", false);
        result.put("message", message);
        return result;
    }
}
