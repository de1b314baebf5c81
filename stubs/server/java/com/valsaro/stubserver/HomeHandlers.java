/*
 * Answers the seller app's home, market, mine, message, login, user-info and material calls from
 * one shared in-memory JSON state, with no backend behind it. Every handler reaches that state
 * through home(), which adds empty sent_codes and wx_tokens maps on first use. Login writes users
 * and sessions into the same objects, and sellerShop() admits a seller call only when its session
 * names a user found there. Sessions are never removed here, so one lasts as long as the state
 * object; an SMS code is dropped only by a successful login, and a WeChat token only when a phone
 * login binds it.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Home, member, market, material: the home header and product tabs, the market categories, the
 * mine page, messages, WeChat and SMS login with phone binding, user info, the material list.
 * State: data/home_shop.json (users, sessions, shops, pages) and data/product_catalog.json (the
 * products, shared with ProductHandlers). Errors: 1 missing/bad parameter, 2 not logged in
 * (the app's relogin code; the seller's home and mine calls answer it to a session that names no user), 3 unknown shop; a wrong phone or SMS code is a plain failed result
 * (success false with the message the login page shows).
 * The app DES-encrypts the login code and passport in common-jni, whose stand-in (CommonJni in
 * stubs/java) passes the bytes through: they arrive as Base64 of the plain text (plain text is read too).
 */
public final class HomeHandlers {
    private static final int PAGE_SIZE = 10;
    private static final Pattern PASSPORT = Pattern.compile("^(1\\d{10})\\s+(\\S+)$");

    private HomeHandlers() {
    }

    public static void register(StubServer s) {
        s.method("xshop.home.get", c -> {
            JsonObject shop = sellerShop(c);
            JsonObject d = home(c).getAsJsonObject("home").deepCopy();
            d.add("shop_info", shop);
            return ok(d);
        });
        s.method("xshop.product.home.item.list.get", c -> {
            sellerShop(c);
            String code = c.require("shop_code");
            String tab = c.param("tab") == null || c.param("tab").isEmpty() ? "self_goods" : c.param("tab");
            JsonArray items = new JsonArray();
            if ("today_temai".equals(tab)) {
                for (JsonElement e : ProductHandlers.items(c)) {
                    if (e.getAsJsonObject().has("cid")) items.add(ProductHandlers.commonItem(c, code, e.getAsJsonObject()));
                }
            } else if ("self_goods".equals(tab)) {
                for (JsonElement e : ProductHandlers.shelf(c, code)) {
                    JsonObject entry = e.getAsJsonObject();
                    if (entry.get("on_sale").getAsBoolean()) {
                        items.add(homeItem(ProductHandlers.item(c, entry.get("iid").getAsString()), entry));
                    }
                }
            } else {
                throw new StubServer.ApiException("1", "bad parameter tab");
            }
            return ok(page(c, items, "shop_items"));
        });
        s.method("xshop.product.market.category.get", c -> {
            sellerShop(c);
            String code = c.require("shop_code");
            String cid = c.param("tab");
            JsonArray items = new JsonArray();
            for (JsonElement e : ProductHandlers.items(c)) {
                JsonObject it = e.getAsJsonObject();
                if (it.has("cid") && (cid == null || cid.isEmpty() || cid.equals(it.get("cid").getAsString()))) {
                    items.add(ProductHandlers.commonItem(c, code, it));
                }
            }
            return ok(page(c, items, "shop_items"));
        });
        s.method("xshop.member.seller.mine.page.get", c -> {
            JsonObject shop = sellerShop(c);
            JsonObject user = sessionUser(c);
            JsonArray cells = home(c).getAsJsonArray("mine_cells").deepCopy();
            for (JsonElement e : cells) {
                JsonObject cell = e.getAsJsonObject();
                if ("type_shop".equals(cell.get("type").getAsString())) {
                    JsonObject m = cell.getAsJsonObject("type_shop");
                    m.add("title", shop.get("name"));
                    m.add("nick", user.get("nick"));
                    m.add("avatar", user.get("avatar"));
                }
            }
            JsonObject r = result(true, "");
            r.add("cells", cells);
            return r;
        });
        s.method("xshop.member.message.get", c -> {
            String type = c.require("message_type");
            JsonObject all = home(c).getAsJsonObject("messages");
            if (!all.has(type)) throw new StubServer.ApiException("1", "bad parameter message_type");
            JsonObject p = page(c, all.getAsJsonArray(type), "messages");
            JsonObject r = result(true, "");
            r.add("messages", p.get("messages"));
            r.add("has_more", p.get("has_more"));
            r.addProperty("trade_message_cnt", all.getAsJsonArray("1").size());
            r.addProperty("assets_message_cnt", all.getAsJsonArray("4").size());
            return r;
        });
        s.method("xshop.member.open.auth", c -> {
            if (!"weixin".equals(c.require("source"))) throw new StubServer.ApiException("1", "bad parameter source");
            // A real WeChat login code is a one-time value the server trades with WeChat for the
            // user's openid. Here the decoded code itself is stored as the user's "wx" identity
            // and matched as is, so any string is accepted and replaying the same code logs the
            // same user in again.
            String wx = decode(c.require("code"));
            if (wx == null) throw new StubServer.ApiException("1", "bad parameter code");
            JsonObject r = result(true, "");
            synchronized (home(c)) {
                JsonObject user = findUser(c, "wx", wx);
                if (user != null) {
                    r.addProperty("data", newSession(c, user));
                } else {
                    String token = "wxtoken-" + Integer.toHexString(wx.hashCode());
                    home(c).getAsJsonObject("wx_tokens").addProperty(token, wx);
                    r.addProperty("token", token);
                }
            }
            return r;
        });
        s.method("xshop.user.code.send", c -> {
            c.require("key");
            String tel = c.require("tel");
            if (!tel.matches("1\\d{10}")) return result(false, "请输入正确的手机号");
            // Every phone gets the same value, the state's sms_code, and a resend stores that
            // value again, whereas a real SMS login draws a fresh code for each request.
            home(c).getAsJsonObject("sent_codes").add(tel, home(c).get("sms_code"));
            // no SMS leaves this machine: the code shows on the server's output
            System.out.println("stub server: SMS code " + home(c).get("sms_code").getAsString() + " sent to " + tel);
            return result(true, "验证码已发送");
        });
        s.method("xshop.member.quick.login", c -> {
            String passport = decode(c.require("passport"));
            Matcher m = passport == null ? null : PASSPORT.matcher(passport);
            if (m == null || !m.matches()) throw new StubServer.ApiException("1", "bad parameter passport");
            String tel = m.group(1);
            JsonObject h = home(c);
            synchronized (h) {
                JsonElement sent = h.getAsJsonObject("sent_codes").get(tel);
                if (sent == null) return result(false, "请先获取验证码");
                if (!sent.getAsString().equals(m.group(2))) return result(false, "验证码错误");
                String wx = null;
                String token = c.param("token");
                if (token != null && !token.isEmpty()) {
                    JsonElement w = h.getAsJsonObject("wx_tokens").get(token);
                    if (w == null) throw new StubServer.ApiException("1", "bad parameter token");
                    wx = w.getAsString();
                }
                h.getAsJsonObject("sent_codes").remove(tel);
                JsonObject user = findUser(c, "tel", tel);
                if (user == null) {
                    user = new JsonObject();
                    int uid = 1001 + h.getAsJsonArray("users").size();
                    user.addProperty("uid", uid);
                    user.addProperty("nick", "用户" + tel.substring(7));
                    user.addProperty("avatar", "http://img.stub/img/avatar" + uid + ".png");
                    user.addProperty("tel", tel);
                    user.addProperty("seller_level", "0");
                    user.addProperty("target", "bx/store/create");
                    h.getAsJsonArray("users").add(user);
                }
                if (wx != null) {
                    user.addProperty("wx", wx);
                    h.getAsJsonObject("wx_tokens").remove(token);
                }
                JsonObject r = result(true, "登录成功");
                r.addProperty("data", newSession(c, user));
                return r;
            }
        });
        s.method("xshop.member.info.get", c -> {
            JsonObject user = sessionUser(c);
            if (user == null) throw new StubServer.ApiException("2", "请先登录");
            JsonObject r = result(true, "");
            for (String k : new String[]{"uid", "nick", "avatar", "tel", "seller_level", "target"}) r.add(k, user.get(k));
            if (user.has("default_shop")) r.add("default_shop", shop(c, user.get("default_shop").getAsString()));
            return r;
        });
        s.method("xshop.material.app.lists", c -> {
            JsonObject p = page(c, home(c).getAsJsonArray("materials"), "lists");
            p.addProperty("total_count", home(c).getAsJsonArray("materials").size());
            JsonObject r = ok(p);
            // the share poster template the save/share buttons render (the app loads templates from any response)
            r.add("templates", home(c).get("share_templates"));
            return r;
        });
    }

    static JsonObject home(StubServer.Call c) {
        JsonObject h = c.server.state("home_shop", JsonObject.class);
        synchronized (h) {
            if (!h.has("sent_codes")) {
                h.add("sent_codes", new JsonObject());
                h.add("wx_tokens", new JsonObject());
            }
        }
        return h;
    }

    static JsonObject shop(StubServer.Call c, String code) throws StubServer.ApiException {
        JsonElement shop = home(c).getAsJsonObject("shops").get(code);
        if (shop == null) throw new StubServer.ApiException("3", "店铺不存在");
        return shop.getAsJsonObject();
    }

    /** The shop of a seller call; a session that names no user answers 2 (the app's relogin code). */
    static JsonObject sellerShop(StubServer.Call c) throws StubServer.ApiException {
        if (sessionUser(c) == null) throw new StubServer.ApiException("2", "请先登录");
        return shop(c, c.require("shop_code"));
    }

    /** The user of the call's session parameter, or null. */
    static JsonObject sessionUser(StubServer.Call c) {
        String session = c.param("session");
        JsonElement uid = session == null ? null : home(c).getAsJsonObject("sessions").get(session);
        return uid == null ? null : findUser(c, "uid", uid.getAsString());
    }

    private static JsonObject findUser(StubServer.Call c, String key, String value) {
        for (JsonElement e : home(c).getAsJsonArray("users")) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String newSession(StubServer.Call c, JsonObject user) {
        JsonObject sessions = home(c).getAsJsonObject("sessions");
        String session = "stub-session-" + user.get("uid").getAsInt() + "-" + (sessions.size() + 1);
        sessions.add(session, user.get("uid"));
        return session;
    }

    /** The plain text of an app-encrypted value: as sent, or Base64-decoded, then URL-decoded. */
    private static String decode(String value) {
        String text = value.trim();
        if (!PASSPORT.matcher(text).matches()) {
            try {
                String plain = new String(Base64.getDecoder().decode(text.replaceAll("\\s", "")), StandardCharsets.UTF_8);
                if (!plain.isEmpty() && plain.indexOf('\uFFFD') < 0 && plain.chars().allMatch(ch -> ch >= 0x20 || ch == '\t')) {
                    text = plain;
                }
            } catch (IllegalArgumentException e) {
                // not Base64: taken as sent
            }
        }
        try {
            return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** A shop product as a home "type_product" row. */
    private static JsonObject homeItem(JsonObject it, JsonObject shelfEntry) {
        JsonObject p = new JsonObject();
        p.add("iid", it.get("iid"));
        p.add("product_id", it.get("product_id"));
        p.add("item_title", it.get("title"));
        p.add("item_desc", it.get("desc"));
        p.add("item_price", it.get("price"));
        p.add("item_imgs", it.get("imgs").deepCopy());
        p.add("xshop_commission", it.get("commission"));
        p.addProperty("cms_prefix", shelfEntry.get("relation_type").getAsInt() == 1 ? "赚" : "");
        p.addProperty("target", "bx/product/detail?iid=" + it.get("iid").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("type", "type_product");
        row.add("type_product", p);
        return row;
    }

    static JsonObject page(StubServer.Call c, JsonArray all, String listKey) throws StubServer.ApiException {
        int page = Math.max(1, c.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(all.get(i));
        JsonObject d = new JsonObject();
        d.add(listKey, items);
        d.addProperty("page", page);
        d.addProperty("page_size", PAGE_SIZE);
        d.addProperty("total", all.size());
        d.addProperty("has_more", page * PAGE_SIZE < all.size());
        return d;
    }

    static JsonObject result(boolean success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        return r;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject r = result(true, "");
        r.add("data", data);
        return r;
    }
}
