package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Framework core: the remote config (with its ETag), the server status the maintenance gate
 * polls, the user's info and ad tag, the image upload parameters (Upyun form and Aliyun OSS), the
 * ads reply filtered by user tag, the developer test-user whitelist, the offline web packages, and the real-time log upload with its ack counter.
 * State: data/core_app.json; users and sessions are those of data/home_shop.json (HomeHandlers).
 * Errors: 1 missing/bad parameter, 2 not logged in (the app's relogin code).
 */
public final class CoreHandlers {

    private CoreHandlers() {
    }

    public static void register(StubServer s) {
        // Remote config: the config object as a JSON string under the module key and its ETag in
        // the "Minebex-Etag" header; a request whose "beibeietag" matches the current ETag gets a
        // bodyless 304.
        s.method("minebex.app.config.get", c -> {
            String module = c.require("module");
            JsonObject config = state(c).getAsJsonObject("config");
            if (!"app_system_config".equals(module)) {
                throw new StubServer.ApiException("1", "unknown module " + module);
            }
            String etag = config.get("etag").getAsString();
            if (etag.equals(c.param("beibeietag"))) {
                return new StubServer.Response(304, "application/json", new byte[0]);
            }
            JsonObject r = ok();
            r.addProperty(module, config.get("app_system_config").toString());
            StubServer.Response response = json(r);
            response.headers.put("Minebex-Etag", etag);
            return response;
        });
        // The weex and web tab container's tabs (the container names this method in its route).
        s.method("minebex.tab.config.get", c -> {
            JsonObject r = ok();
            r.add("data", state(c).getAsJsonObject("tab_container"));
            return r;
        });
        // The maintenance gate: status "0" means the server is down and "url" the page to show.
        s.url("/app/status.json", c -> json(state(c).getAsJsonObject("server_status")));
        s.method("minebex.user.info.get", c -> {
            JsonObject user = loggedIn(c);
            JsonObject r = ok();
            r.add("uid", user.get("uid"));
            r.add("nick", user.get("nick"));
            r.add("tel", user.get("tel"));
            r.addProperty("user_tag", userTag(c, user));
            return r;
        });
        s.method("minebex.user.tag.get", c -> {
            JsonObject r = ok();
            r.addProperty("user_tag", userTag(c, loggedIn(c)));
            return r;
        });
        s.method("minebex.outer.upyun.param.get", c -> {
            String sign = c.require("upsign");
            String name = "u" + uploads(c).size();
            JsonObject r = ok();
            r.addProperty("bucket", "stub-bucket");
            r.addProperty("policy", "policy-" + name);
            r.addProperty("sign", sign);
            r.addProperty("uri", "/upload/" + name + ".jpg");
            r.addProperty("file", "http://img.stub/img/upload/" + name + ".jpg");
            record(c, name);
            return r;
        });
        s.method("minebex.outer.aliyun.param.get", c -> {
            c.require("upsign");
            String name = "a" + uploads(c).size();
            JsonObject r = ok();
            r.addProperty("access_key_id", "stub-key");
            r.addProperty("access_key_secret", "stub-secret");
            r.addProperty("security_token", "stub-token-" + name);
            r.addProperty("expiration", "2099-01-01T00:00:00Z");
            r.addProperty("status_code", "200");
            r.addProperty("bucket", "stub-bucket");
            r.addProperty("file_path", "oss-upload");
            r.addProperty("file_name", name + ".jpg");
            r.addProperty("uri", "/oss-upload/" + name + ".jpg");
            record(c, name);
            return r;
        });
        // The Upyun form API (reached over http when the config says so): a multipart POST to
        // /<bucket>/ stores the file; the bucket must be the one the param call named.
        s.url("/stub-bucket/", c -> {
            String type = c.header("Content-Type");
            if (type == null || !type.startsWith("multipart/form-data")) {
                return new StubServer.Response(400, "application/json",
                        "{\"code\":400,\"message\":\"not a form upload\"}".getBytes(StandardCharsets.UTF_8));
            }
            // the file part is kept under the uri its policy was issued for
            Map<String, byte[]> parts = formParts(c.body, type.substring(type.indexOf("boundary=") + 9));
            String policy = parts.containsKey("policy") ? new String(parts.get("policy"), StandardCharsets.UTF_8) : "";
            // Only the policy prefix and the presence of a file part are checked here, while
            // Upyun's form API also checks the form's signature before it stores the file.
            if (!policy.startsWith("policy-") || !parts.containsKey("file")) {
                return new StubServer.Response(401, "application/json",
                        "{\"code\":401,\"message\":\"policy or file missing\"}".getBytes(StandardCharsets.UTF_8));
            }
            store(c, "/upload/" + policy.substring(7) + ".jpg", parts.get("file"));
            return new StubServer.Response(200, "application/json",
                    "{\"code\":200,\"message\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        });
        // Aliyun OSS (AliyunImageUploader): a PUT of the file to <bucket>.oss-cn-hangzhou.aliyuncs.com/<key>
        // with the security token the param call issued for that key; the bytes are kept under the key.
        s.url("/oss-upload/", c -> {
            String name = c.path.substring(12).replace(".jpg", "");
            // Only the host, the security token and a non-empty body are checked here, while OSS
            // also verifies the request's Authorization signature and accepts a zero-byte object.
            if (!"stub-bucket.oss-cn-hangzhou.aliyuncs.com".equals(c.host)
                    || !("stub-token-" + name).equals(c.header("x-oss-security-token")) || c.body.length == 0) {
                // OSS error bodies also carry Message, RequestId and HostId, but only Code is sent
                // here.
                return new StubServer.Response(403, "application/xml",
                        "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            }
            store(c, c.path, c.body);
            // The success reply here has no ETag header, which OSS sends for every stored object.
            return new StubServer.Response(200, "application/xml", new byte[0]);
        });
        // Ads of all types; ads listing "user_tags" are only for users with one of those tags.
        s.url("/ads/app.html", c -> {
            int tag;
            try {
                tag = c.intParam("user_tag", 0);
            } catch (StubServer.ApiException e) {
                return json(fail(e.code, e.getMessage()));
            }
            JsonObject all = state(c).getAsJsonObject("ads");
            JsonObject r = new JsonObject();
            for (String type : all.keySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement e : all.getAsJsonArray(type)) {
                    JsonArray tags = e.getAsJsonObject().getAsJsonArray("user_tags");
                    boolean shown = tags == null || tags.size() == 0;
                    for (int i = 0; !shown && i < tags.size(); i++) {
                        shown = tags.get(i).getAsInt() == tag;
                    }
                    if (shown) list.add(e);
                }
                r.add(type, list);
            }
            return json(r);
        });
        // The developer screen's test-user whitelist: status 1 adds the device, 0 takes it out;
        // a missing device or status answers 400.
        s.url("/api/testuser", c -> {
            String device = c.require("device_id");
            String status = c.require("status");
            JsonArray users = state(c).getAsJsonArray("test_users");
            synchronized (users) {
                users.remove(new com.google.gson.JsonPrimitive(device));
                if ("1".equals(status)) users.add(device);
            }
            return json(ok());
        });
        // The offline web package list and each package as a zip of its files.
        s.url("/hybrid/cache_json_v2_ios.html", c -> json(state(c).getAsJsonObject("hybrid_cache")));
        s.url("/hybrid/pack/", c -> {
            JsonObject files = state(c).getAsJsonObject("hybrid_packs").getAsJsonObject(c.path.substring(c.path.lastIndexOf('/') + 1));
            if (files == null) {
                return new StubServer.Response(404, "text/plain", "no such pack".getBytes(StandardCharsets.UTF_8));
            }
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (String name : files.keySet()) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(name));
                    zip.write(files.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return new StubServer.Response(200, "application/zip", bytes.toByteArray());
        });
        // Real-time log upload: answers the next ack number; an upload with an old ack is refused.
        StubServer.UrlHandler rtlog = c -> {
            JsonObject st = state(c);
            synchronized (st) {
                int expected = st.get("rtlog_ack").getAsInt();
                String ack = c.param("ack");
                if (ack != null && Integer.parseInt(ack) == expected) {
                    st.addProperty("rtlog_ack", expected + 1);
                }
                JsonObject r = new JsonObject();
                r.addProperty("ack", st.get("rtlog_ack").getAsInt());
                return json(r);
            }
        };
        s.url("/rt1.gif", rtlog);
        s.url("/app_test.gif", rtlog);
    }

    private static JsonObject state(StubServer.Call c) {
        return c.server.state("core_app", JsonObject.class);
    }

    private static JsonObject loggedIn(StubServer.Call c) throws StubServer.ApiException {
        JsonObject user = HomeHandlers.sessionUser(c);
        if (user == null) {
            throw new StubServer.ApiException("2", "请先登录");
        }
        return user;
    }

    private static int userTag(StubServer.Call c, JsonObject user) {
        JsonElement tag = state(c).getAsJsonObject("user_tags").get(user.get("uid").getAsString());
        return tag == null ? 0 : tag.getAsInt();
    }

    /** Keeps an uploaded file's bytes (Base64) under its path in stored_files. */
    private static void store(StubServer.Call c, String path, byte[] bytes) {
        JsonObject st = state(c);
        synchronized (st) {
            st.addProperty("stored_uploads", st.get("stored_uploads").getAsInt() + 1);
            st.getAsJsonObject("stored_files").addProperty(path, java.util.Base64.getEncoder().encodeToString(bytes));
        }
    }

    /** The parts of a multipart/form-data body by name, their bytes as sent. */
    private static Map<String, byte[]> formParts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary.replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !m.find() || m.start() > head) continue;
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static JsonArray uploads(StubServer.Call c) {
        return state(c).getAsJsonArray("uploads");
    }

    private static void record(StubServer.Call c, String name) {
        JsonArray uploads = uploads(c);
        synchronized (uploads) {
            uploads.add(name);
        }
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        return r;
    }

    private static JsonObject fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("err_code", code);
        r.addProperty("message", message);
        return r;
    }

    private static StubServer.Response json(JsonObject body) {
        return new StubServer.Response(200, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
