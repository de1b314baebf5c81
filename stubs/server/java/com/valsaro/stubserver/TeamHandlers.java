package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Team and store: the staff tree, staff sales, join requests, permissions, subordinate and
 * superior changes, nicknames; the shop list, shop info and its updates, shop tools. State:
 * data/team_shop.json. Errors: err_code 1 missing/bad parameter, 3 unknown shop/staff/apply (2 is
 * the app's logout code); refusals by the rules (an apply already handled, a superior that would
 * make a loop, an empty nick or shop name) answer success false with a message, which the screens
 * show.
 */
public final class TeamHandlers {
    private static final int PAGE_SIZE = 20;
    /** The shop owner: the seeded seller (home_shop.json user 1001) at the top of the staff tree. */
    private static final int OWNER = 1001;

    private TeamHandlers() {
    }

    public static void register(StubServer s) {
        s.method("xshop.staff.home", c -> {
            shopCode(c);
            // sorted by the tab's order_name (sale_num: sales total, team_num: subordinates) and
            // order_type (asc, else desc), then paged; without a sort, in the team's own order
            String orderName = c.param("order_name");
            java.util.List<JsonObject> all = new java.util.ArrayList<>();
            for (JsonElement e : staff(c)) all.add(e.getAsJsonObject());
            if ("sale_num".equals(orderName) || "team_num".equals(orderName)) {
                java.util.Comparator<JsonObject> by = java.util.Comparator.comparingInt(st -> "sale_num".equals(orderName)
                        ? sales(c, st.get("staff_uid").getAsInt()) : children(c, st.get("staff_uid").getAsInt()).size());
                all.sort("asc".equals(c.param("order_type")) ? by : by.reversed());
            } else if (orderName != null && !orderName.isEmpty()) {
                throw new StubServer.ApiException("1", "bad parameter order_name");
            }
            int page = Math.max(1, c.intParam("page", 1));
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject st : all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE))) {
                JsonObject item = new JsonObject();
                item.add("avatar", st.get("avatar"));
                item.add("nick", st.get("staff_nick"));
                item.addProperty("desc", "下级 " + children(c, st.get("staff_uid").getAsInt()).size() + " 人");
                item.addProperty("target", "bx/team/staff_sales?staff_uid=" + st.get("staff_uid").getAsInt());
                list.add(item);
            }
            d.add("list", list);
            d.addProperty("count", all.size());
            d.addProperty("page", page);
            d.addProperty("page_size", PAGE_SIZE);
            d.addProperty("has_more", page * PAGE_SIZE < all.size());
            int pending = 0;
            for (JsonElement e : state(c).getAsJsonArray("applies")) {
                if ("0".equals(e.getAsJsonObject().get("apply_status").getAsString())) pending++;
            }
            JsonObject review = new JsonObject();
            review.addProperty("title", "加入申请");
            review.addProperty("count", pending);
            review.addProperty("target_text", pending + " 条待审核");
            review.addProperty("target", "bx/team/staff_review");
            d.add("review_info", review);
            JsonArray tabs = new JsonArray();
            tabs.add(tab("销售额", "sale_num"));
            tabs.add(tab("团队人数", "team_num"));
            d.add("tabs_info", tabs);
            JsonArray icons = new JsonArray();
            icons.add(icon("团队结构", "bx/team/stucture"));
            d.add("icon_shotcuts", icons);
            return ok(d);
        });
        s.method("xshop.staff.org.home", c -> {
            shopCode(c);
            int uid = c.intParam("staff_uid", OWNER);
            JsonObject me = staffById(c, uid);
            JsonObject d = new JsonObject();
            d.add("staff_nick", me.get("staff_nick"));
            d.addProperty("staff_uid", uid);
            d.addProperty("staff_shop_owner", uid == OWNER);
            d.addProperty("has_more", false);
            JsonArray parents = new JsonArray();
            for (JsonObject p = me; p != null; p = p.get("parent_uid").getAsInt() == 0 ? null : staffById(c, p.get("parent_uid").getAsInt())) {
                JsonObject n = new JsonObject();
                n.add("nick", p.get("staff_nick"));
                n.add("staff_uid", p.get("staff_uid"));
                n.addProperty("disabled", p == me);
                parents.add(n);
            }
            JsonArray ordered = new JsonArray();
            for (int i = parents.size() - 1; i >= 0; i--) ordered.add(parents.get(i));
            d.add("all_parent_nicks", ordered);
            JsonArray list = new JsonArray();
            for (JsonObject child : children(c, uid)) {
                JsonObject item = new JsonObject();
                item.add("staff_uid", child.get("staff_uid"));
                item.add("staff_nick", child.get("staff_nick"));
                item.add("avatar", child.get("avatar"));
                int id = child.get("staff_uid").getAsInt();
                item.addProperty("team_num", children(c, id).size());
                item.add("staff_operation", op("人团队", "bx/team/stucture?staff_uid=" + id));
                item.add("staff_operation_more", operations(id));
                list.add(item);
            }
            d.add("staff_detail_lists", list);
            return ok(d);
        });
        s.method("xshop.staff.sale.get", c -> {
            shopCode(c);
            int uid = num(c.require("staff_uid"));
            JsonObject st = staffById(c, uid);
            JsonObject d = new JsonObject();
            JsonObject basic = new JsonObject();
            basic.add("avatar", st.get("avatar"));
            basic.add("nick", st.get("staff_nick"));
            basic.add("tel", st.get("tel"));
            basic.addProperty("can_edit", true);
            basic.addProperty("title", uid == OWNER ? "店主" : "店员");
            d.add("basic_info", basic);
            d.addProperty("period_time", c.param("period_time") == null ? "本月" : c.param("period_time"));
            JsonArray sales = new JsonArray();
            int total = 0;
            for (JsonElement e : state(c).getAsJsonArray("sales")) {
                if (e.getAsJsonObject().get("staff_uid").getAsInt() == uid) {
                    sales.add(e);
                    total += e.getAsJsonObject().get("total_fee").getAsInt();
                }
            }
            d.add("sale_lists", sales);
            JsonArray account = new JsonArray();
            account.add(kv("销售额", String.format("%.2f", total / 100.0)));
            account.add(kv("订单数", String.valueOf(sales.size())));
            d.add("account_info", account);
            d.add("account_period_info", account);
            if (uid != OWNER) d.add("staff_operation_more", operations(uid));
            d.addProperty("page", c.intParam("page", 1));
            d.addProperty("page_size", PAGE_SIZE);
            d.addProperty("has_more", false);
            return ok(d);
        });
        s.method("xshop.staff.apply.list.get", c -> {
            shopCode(c);
            JsonObject d = new JsonObject();
            d.add("review_lists", state(c).getAsJsonArray("applies"));
            return ok(d);
        });
        s.method("xshop.staff.apply.update", c -> {
            shopCode(c);
            String status = c.require("new_status");
            if (!"1".equals(status) && !"2".equals(status)) throw new StubServer.ApiException("1", "bad parameter new_status");
            String id = c.require("apply_id");
            for (JsonElement e : state(c).getAsJsonArray("applies")) {
                JsonObject a = e.getAsJsonObject();
                if (id.equals(a.get("apply_id").getAsString())) {
                    if (!"0".equals(a.get("apply_status").getAsString())) return fail("该申请已处理");
                    a.addProperty("apply_status", status);
                    if ("1".equals(status)) {
                        JsonObject st = new JsonObject();
                        st.add("staff_uid", a.get("uid"));
                        st.add("staff_nick", a.get("nick"));
                        st.add("avatar", a.get("avatar"));
                        st.add("tel", a.get("tel"));
                        st.addProperty("parent_uid", OWNER);
                        st.add("permissions", new JsonArray());
                        staff(c).add(st);
                    }
                    return ok(null);
                }
            }
            throw new StubServer.ApiException("3", "申请不存在");
        });
        s.method("xshop.staff.permission.get", c -> {
            shopCode(c);
            JsonObject st = staffById(c, num(c.require("staff_uid")));
            JsonObject d = new JsonObject();
            d.addProperty("tips", "为 " + st.get("staff_nick").getAsString() + " 设置权限");
            d.add("all_permissions", state(c).getAsJsonArray("all_permissions"));
            JsonArray user = new JsonArray();
            for (JsonElement p : st.getAsJsonArray("permissions")) {
                JsonObject up = new JsonObject();
                up.add("uid", st.get("staff_uid"));
                up.add("permission_id", p);
                user.add(up);
            }
            d.add("user_permission", user);
            return ok(d);
        });
        s.method("xshop.staff.permission.update", c -> {
            shopCode(c);
            JsonObject st = staffById(c, num(c.require("staff_uid")));
            JsonArray perms = new JsonArray();
            String value = c.param("new_permission");
            if (value != null && !value.isEmpty()) {
                for (String p : value.split(",")) perms.add(num(p));
            }
            st.add("permissions", perms);
            return ok(null);
        });
        StubServer.Handler alt = c -> {
            shopCode(c);
            int uid = num(c.require("staff_uid"));
            JsonObject me = staffById(c, uid);
            boolean sub = c.apiMethod.contains(".sub.");
            JsonArray list = new JsonArray();
            for (JsonElement e : staff(c)) {
                JsonObject st = e.getAsJsonObject();
                int id = st.get("staff_uid").getAsInt();
                if (id == uid || (sub && id == OWNER)) continue;
                JsonObject item = new JsonObject();
                item.addProperty("staff_uid", String.valueOf(id));
                item.add("staff_nick", st.get("staff_nick"));
                item.add("avatar", st.get("avatar"));
                // selected: the row may be chosen (SelectStaffCellHolder shows it black, with its tick):
                // as a subordinate, staff not under it yet nor above it; as a superior, staff not under it
                item.addProperty("selected", sub ? st.get("parent_uid").getAsInt() != uid && !isSelfOrSuperior(c, st, me) : !isSelfOrSuperior(c, me, st));
                list.add(item);
            }
            JsonObject d = new JsonObject();
            d.add(sub ? "sub_alt_lists" : "parent_alt_lists", list);
            d.addProperty("count", list.size());
            d.addProperty("has_more", false);
            return ok(d);
        };
        s.method("xshop.staff.sub.alt.list", alt);
        s.method("xshop.staff.parent.alt.list", alt);
        s.method("xshop.staff.sub.alt.update", c -> {
            shopCode(c);
            int uid = num(c.require("staff_uid"));
            staffById(c, uid);
            String value = c.param("child_uids");
            String[] ids = value == null || value.isEmpty() ? new String[0] : value.split(",");
            for (String id : ids) {
                // A subordinate may not be the staff member itself or one of its superiors.
                if (isSelfOrSuperior(c, staffById(c, num(id)), staffById(c, uid))) {
                    return fail("不能选择自己或上级作为下级");
                }
            }
            for (String id : ids) staffById(c, num(id)).addProperty("parent_uid", uid);
            return ok(null);
        });
        s.method("xshop.staff.parent.alt.update", c -> {
            shopCode(c);
            JsonObject st = staffById(c, num(c.require("staff_uid")));
            int parent = num(c.require("parent_uid"));
            // The new superior may not be the staff member or one of its own subordinates.
            if (isSelfOrSuperior(c, st, staffById(c, parent))) {
                return fail("不能选择自己或下级作为上级");
            }
            st.addProperty("parent_uid", parent);
            return ok(null);
        });
        s.method("xshop.staff.nick.update", c -> {
            shopCode(c);
            JsonObject st = staffById(c, num(c.require("staff_uid")));
            String nick = c.param("nick") == null ? "" : c.param("nick").trim();
            if (nick.isEmpty()) return fail("昵称不能为空");
            if (nick.length() > 20) return fail("昵称不能超过20个字");
            st.addProperty("staff_nick", nick);
            JsonObject r = ok(null);
            r.addProperty("message", "修改成功");
            return r;
        });
        s.method("xshop.shop.list.get", c -> {
            JsonObject d = new JsonObject();
            d.add("shops", state(c).getAsJsonArray("shops"));
            d.addProperty("count", state(c).getAsJsonArray("shops").size());
            d.addProperty("page", 1);
            d.addProperty("page_size", PAGE_SIZE);
            d.addProperty("has_more", 0);
            return d;
        });
        s.method("xshop.shop.info.get", c -> {
            JsonObject info = info(c, shopCode(c)).deepCopy();
            info.add("main_categorys", state(c).getAsJsonArray("categories"));
            return ok(info);
        });
        s.method("xshop.shop.info.update", c -> {
            String code = shopCode(c);
            JsonObject info = info(c, code);
            String[] keys = {"name", "desc", "logo", "wx_account", "wx_qr_code", "signboard", "main_category_id"};
            boolean changed = false;
            for (String key : keys) {
                String value = c.param(key);
                if (value == null) continue;
                if ("name".equals(key) && value.trim().isEmpty()) return fail("店铺名称不能为空");
                info.addProperty(key, value);
                changed = true;
                if ("main_category_id".equals(key)) {
                    for (JsonElement cat : state(c).getAsJsonArray("categories")) {
                        if (cat.getAsJsonObject().get("cat_id").getAsString().equals(value)) {
                            info.add("main_category_name", cat.getAsJsonObject().get("cat_name"));
                        }
                    }
                }
                if ("name".equals(key) || "logo".equals(key)) {
                    for (JsonElement shop : state(c).getAsJsonArray("shops")) {
                        if (shop.getAsJsonObject().get("shop_code").getAsString().equals(code)) {
                            shop.getAsJsonObject().addProperty(key, value);
                        }
                    }
                }
            }
            if (!changed) throw new StubServer.ApiException("1", "nothing to update");
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.addProperty("message", "修改成功");
            r.addProperty("data", "");
            return r;
        });
        s.method("xshop.shop.tools.get", c -> ok(state(c).getAsJsonObject("tools")));
    }

    private static JsonObject state(StubServer.Call c) {
        return c.server.state("team_shop", JsonObject.class);
    }

    private static JsonArray staff(StubServer.Call c) {
        return state(c).getAsJsonArray("staff");
    }

    /**
     * Team calls carry the chosen shop's code, as a shop_code parameter or in the Shop-Code header
     * the app adds to every request; a missing or unknown one is refused.
     */
    private static String shopCode(StubServer.Call c) throws StubServer.ApiException {
        String code = c.param("shop_code");
        if (code == null || code.isEmpty()) code = c.header("Shop-Code");
        if (code == null || code.isEmpty()) throw new StubServer.ApiException("1", "missing parameter shop_code");
        info(c, code);
        return code;
    }

    private static JsonObject info(StubServer.Call c, String code) throws StubServer.ApiException {
        JsonObject info = state(c).getAsJsonObject("info").getAsJsonObject(code);
        if (info == null) throw new StubServer.ApiException("3", "店铺不存在");
        return info;
    }

    private static JsonObject staffById(StubServer.Call c, int uid) throws StubServer.ApiException {
        for (JsonElement e : staff(c)) {
            if (e.getAsJsonObject().get("staff_uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        throw new StubServer.ApiException("3", "员工不存在");
    }

    /** The total of a staff's sales (fen). */
    private static int sales(StubServer.Call c, int uid) {
        int total = 0;
        for (JsonElement e : state(c).getAsJsonArray("sales")) {
            if (e.getAsJsonObject().get("staff_uid").getAsInt() == uid) total += e.getAsJsonObject().get("total_fee").getAsInt();
        }
        return total;
    }

    private static java.util.List<JsonObject> children(StubServer.Call c, int uid) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : staff(c)) {
            if (e.getAsJsonObject().get("parent_uid").getAsInt() == uid) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        if (data != null) r.add("data", data);
        return r;
    }

    /** A refusal by the shop's rules: the app reads success and shows the message. */
    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject tab(String text, String orderName) {
        JsonObject t = new JsonObject();
        t.addProperty("text", text);
        t.addProperty("order_name", orderName);
        return t;
    }

    private static JsonObject icon(String name, String target) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("target", target);
        t.addProperty("icon", "http://img.stub/img/icon.png");
        return t;
    }

    /** Whether a is b or one of b's superiors. */
    private static boolean isSelfOrSuperior(StubServer.Call c, JsonObject a, JsonObject b) throws StubServer.ApiException {
        for (JsonObject p = b; p != null; p = p.get("parent_uid").getAsInt() == 0 ? null : staffById(c, p.get("parent_uid").getAsInt())) {
            if (p == a) return true;
        }
        return false;
    }

    /** A number parameter (or list entry); anything else answers err_code 1. */
    private static int num(String value) throws StubServer.ApiException {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.ApiException("1", "bad parameter " + value);
        }
    }

    /** The menu of one staff member: sales, permissions, superior and subordinates. */
    private static JsonArray operations(int uid) {
        JsonArray ops = new JsonArray();
        ops.add(op("销售详情", "bx/team/staff_sales?staff_uid=" + uid));
        ops.add(op("设置权限", "bx/team/staff_permission?staff_uid=" + uid));
        ops.add(op("修改上级", "bx/team/staff_edit_parent?type=parent&staff_uid=" + uid));
        ops.add(op("分配下级", "bx/team/staff_select?type=sub&staff_uid=" + uid));
        return ops;
    }

    private static JsonObject op(String name, String target) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("target", target);
        o.addProperty("enable", true);
        return o;
    }

    private static JsonObject kv(String key, String value) {
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        t.addProperty("value", value);
        return t;
    }
}
