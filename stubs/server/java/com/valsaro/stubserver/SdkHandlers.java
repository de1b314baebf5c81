/*
 * Registers gateway methods and plain URL handlers on the stub server, all reading and changing
 * one shared JSON object loaded from the sdk_services seed. The update check hashes a byte pattern
 * built from the announced size (the whole package and its first 4096 bytes), and the download
 * path serves the same pattern, so the sums match what is downloaded.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * SDKs and xsdk: message badges, push token registration, the shop share card and the product
 * share template; the update check and the update package (with Range resume). State: data/sdk_services.json. Errors: 1 missing/bad parameter, 3 unknown shop.
 */
public final class SdkHandlers {

    private SdkHandlers() {
    }

    public static void register(StubServer s) {
        // the update check (app and update library) and the package it names
        s.url("/resource/check_update-android.html", c -> {
            JsonObject info = state(c).getAsJsonObject("update").deepCopy();
            byte[] apk = apk(info);
            info.addProperty("md5", md5(apk, apk.length));
            info.addProperty("md5_4k", md5(apk, Math.min(4096, apk.length)));
            JsonObject r = new JsonObject();
            r.add("update_info", info);
            return new StubServer.Response(200, "application/json; charset=utf-8",
                    r.toString().getBytes(StandardCharsets.UTF_8));
        });
        s.url("/update/", c -> {
            JsonObject info = state(c).getAsJsonObject("update");
            if (!c.path.equals(URI.create(info.get("download_url").getAsString()).getPath())) {
                return new StubServer.Response(404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            }
            byte[] apk = apk(info);
            String range = c.header("Range");
            if (range != null && range.startsWith("bytes=")) {
                // Only the start of the Range header is read. For bytes=100-199 this stub sends
                // everything from byte 100 to the end, with no Content-Range header. An HTTP
                // server that follows the Range standard would return only bytes 100 to 199 and
                // name them in Content-Range.
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                return new StubServer.Response(206, "application/vnd.android.package-archive",
                        Arrays.copyOfRange(apk, Math.min(from, apk.length), apk.length));
            }
            return new StubServer.Response(200, "application/vnd.android.package-archive", apk);
        });
        s.method("xshop.push.badge.message.get", c -> {
            JsonObject badges = state(c).getAsJsonObject("badges");
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.addProperty("message", "");
            r.add("assets_message_cnt", badges.get("assets_message_cnt"));
            r.add("trade_message_cnt", badges.get("trade_message_cnt"));
            return r;
        });
        s.method("minebex.push.token.update", c -> {
            String src = c.require("push_src");
            String token = c.require("token");
            String enable = c.require("enable");
            if (!"1".equals(enable) && !"0".equals(enable)) {
                throw new StubServer.ApiException("1", "bad parameter enable");
            }
            JsonArray tokens = state(c).getAsJsonArray("push_tokens");
            synchronized (tokens) {
                for (int i = tokens.size() - 1; i >= 0; i--) {
                    JsonObject t = tokens.get(i).getAsJsonObject();
                    if (src.equals(t.get("push_src").getAsString()) && token.equals(t.get("token").getAsString())) {
                        tokens.remove(i);
                    }
                }
                if ("1".equals(enable)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("push_src", src);
                    t.addProperty("token", token);
                    tokens.add(t);
                }
            }
            return ok(null);
        });
        s.method("xshop.shop.share.info.get", c -> {
            String code = c.require("shop_code");
            JsonObject shop = state(c).getAsJsonObject("shops").getAsJsonObject(code);
            if (shop == null) throw new StubServer.ApiException("3", "店铺不存在");
            String scene = c.param("scene_id");
            JsonObject model = new JsonObject();
            model.add("title", shop.get("name"));
            model.addProperty("desc", "来逛逛我的小店");
            model.add("icon", shop.get("logo"));
            model.add("link", shop.get("link"));
            if ("wx_group".equals(scene)) {
                JsonObject mini = state(c).getAsJsonObject("miniprogram");
                model.add("miniprogram_id", mini.get("id"));
                model.addProperty("miniprogram_path", mini.get("path").getAsString() + "?shop_code=" + code);
            }
            JsonObject data = new JsonObject();
            data.add("name", shop.get("name"));
            data.add("logo", shop.get("logo"));
            data.add("link", shop.get("link"));
            JsonObject info = new JsonObject();
            info.addProperty("template_name", "shop_share");
            info.add("template_data", data);
            info.add("share_info", model);
            info.addProperty("product_proxy", false);
            // the poster template the dialog renders (the app loads templates from any response)
            JsonObject r = ok(info);
            r.add("templates", state(c).get("share_templates"));
            return r;
        });
        s.method("xshop.product.share.template", c -> {
            String iid = c.require("iid");
            String code = c.require("shop_code");
            JsonObject shop = state(c).getAsJsonObject("shops").getAsJsonObject(code);
            if (shop == null) throw new StubServer.ApiException("3", "店铺不存在");
            JsonElement known = state(c).getAsJsonObject("products").get(iid);
            JsonObject p = known != null ? known.getAsJsonObject() : new JsonObject();
            String title = p.has("title") ? p.get("title").getAsString() : "商品 " + iid;
            String link = shop.get("link").getAsString() + "/item/" + iid;
            JsonObject model = new JsonObject();
            model.addProperty("title", title);
            model.addProperty("desc", shop.get("name").getAsString() + "：" + title);
            model.add("icon", p.has("image") ? p.get("image") : shop.get("logo"));
            model.addProperty("link", link);
            model.addProperty("dialog_title", "分享商品");
            model.addProperty("dialog_desc", "好友通过你的分享购买商品");
            model.add("dialog_tip", p.has("tip") ? p.get("tip") : null);
            model.addProperty("line_num", 4);
            model.addProperty("channel", "weixin_timeline_qq_copy");
            JsonObject data = new JsonObject();
            data.addProperty("iid", iid);
            data.addProperty("title", title);
            data.add("image", model.get("icon"));
            if (p.has("price")) data.add("price", p.get("price"));
            data.addProperty("link", link);
            JsonObject info = new JsonObject();
            info.addProperty("template_name", "product_share");
            info.add("template_data", data);
            info.add("share_info", model);
            info.addProperty("product_proxy", p.has("proxy") && p.get("proxy").getAsBoolean());
            JsonObject r = ok(info);
            r.add("templates", state(c).get("share_templates"));
            return r;
        });
    }

    private static JsonObject state(StubServer.Call c) {
        return c.server.state("sdk_services", JsonObject.class);
    }

    /** The package's bytes: a fixed pattern of the announced size. */
    private static byte[] apk(JsonObject info) {
        byte[] apk = new byte[info.get("size").getAsInt()];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        return apk;
    }

    private static String md5(byte[] data, int length) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, length);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        if (data != null) r.add("data", data);
        return r;
    }
}
