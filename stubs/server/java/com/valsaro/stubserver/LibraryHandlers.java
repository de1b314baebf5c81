/*
 * Imitates the feedback tool's issue tracker, the analytics and log collectors and a public IP
 * lookup, all answered locally. Tracker calls pass checkKey first, then read from or append to the
 * shared feedback_tracker state. Collector batches are only counted for tests, and the IP lookup
 * gives one fixed local answer whatever address is asked about.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Libraries: the feedback tool's requirement tracker (req.acme.example: projects, trackers,
 * memberships, uploads, issues; state from data/feedback_tracker.json, key checked like the tracker
 * does), the analytics collector (counts the batches it receives) and the public IP lookup.
 */
public final class LibraryHandlers {
    /** Analytics batches received since start (for tests). */
    public static final AtomicInteger ANALYTICS_BATCHES = new AtomicInteger();
    /** Log report batches (the reporter's host n.logs.example) received since start. */
    public static final AtomicInteger LOG_BATCHES = new AtomicInteger();

    private LibraryHandlers() {
    }

    public static void register(StubServer s) {
        s.url("/projects", call -> {
            StubServer.Response denied = checkKey(call);
            if (denied != null) return denied;
            String[] parts = call.path.split("/");
            if (call.path.equals("/projects.json")) {
                JsonObject answer = new JsonObject();
                JsonArray projects = state(s).getAsJsonArray("projects");
                answer.add("projects", projects);
                answer.addProperty("total_count", projects.size());
                return json(200, answer);
            }
            if (parts.length == 4 && parts[3].equals("memberships.json")) {
                JsonElement members = state(s).getAsJsonObject("memberships").get(parts[2]);
                if (members == null) return json(404, errors("Project not found"));
                JsonObject answer = new JsonObject();
                answer.add("memberships", members);
                answer.addProperty("total_count", members.getAsJsonArray().size());
                return json(200, answer);
            }
            return json(404, errors("Not found"));
        });
        s.url("/trackers.json", call -> {
            StubServer.Response denied = checkKey(call);
            if (denied != null) return denied;
            JsonObject answer = new JsonObject();
            answer.add("trackers", state(s).getAsJsonArray("trackers"));
            return json(200, answer);
        });
        s.url("/uploads.json", call -> {
            StubServer.Response denied = checkKey(call);
            if (denied != null) return denied;
            JsonArray uploads = state(s).getAsJsonArray("uploads");
            JsonObject upload = new JsonObject();
            upload.addProperty("id", uploads.size() + 1);
            upload.addProperty("token", (uploads.size() + 1) + ".upload" + System.nanoTime());
            upload.addProperty("filename", call.param("filename"));
            synchronized (uploads) {
                uploads.add(upload);
            }
            JsonObject answer = new JsonObject();
            answer.add("upload", upload);
            return json(201, answer);
        });
        s.url("/issues.json", call -> {
            StubServer.Response denied = checkKey(call);
            if (denied != null) return denied;
            JsonObject state = state(s);
            JsonArray issues = state.getAsJsonArray("issues");
            String subject = call.param("issue[subject]");
            // Listing returns every issue at once, with no paging or status filter, while the real
            // tracker pages its lists and shows only open issues by default.
            if (subject == null) {
                JsonObject answer = new JsonObject();
                answer.add("issues", issues);
                answer.addProperty("total_count", issues.size());
                return json(200, answer);
            }
            if (subject.trim().isEmpty()) return json(422, errors("Subject cannot be blank"));
            JsonObject project = byId(state.getAsJsonArray("projects"), call.param("issue[project_id]"));
            JsonObject tracker = byId(state.getAsJsonArray("trackers"), call.param("issue[tracker_id]"));
            if (project == null) return json(422, errors("Project is invalid"));
            if (tracker == null) return json(422, errors("Tracker is invalid"));
            JsonObject issue = new JsonObject();
            synchronized (issues) {
                issue.addProperty("id", issues.size() + 1);
                issue.add("project", project);
                issue.add("tracker", tracker);
                issue.addProperty("subject", subject);
                issue.addProperty("description", call.param("issue[description]"));
                issue.addProperty("assigned_to_id", call.param("issue[assigned_to_id]"));
                issue.addProperty("upload_token", call.param("issue[uploads][][token]"));
                issues.add(issue);
            }
            JsonObject answer = new JsonObject();
            answer.add("issue", issue);
            return json(201, answer);
        });
        // Analytics and log batches (gzip + DES, not decoded here): counted and acknowledged.
        StubServer.UrlHandler collector = call -> {
            ("n.logs.example".equals(call.host) ? LOG_BATCHES : ANALYTICS_BATCHES).incrementAndGet();
            return new StubServer.Response(200, "image/gif", new byte[0]);
        };
        for (String path : new String[]{"/m3.gif", "/m3_p.gif", "/m11.gif", "/n1.gif", "/n2.gif", "/n3.gif",
                "/app_test.gif", "/log/show/app_test.gif"}) {
            s.url(path, collector);
        }
        s.url("/service/getIpInfo.php", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("ip", "127.0.0.1");
            data.addProperty("country", "中国");
            data.addProperty("region", "浙江");
            data.addProperty("city", "杭州");
            data.addProperty("isp", "local");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", data);
            return json(200, answer);
        });
    }

    /** The tracker answers 401 unless the request carries a 40 character API key. */
    private static StubServer.Response checkKey(StubServer.Call call) {
        // Only this header is read, and any 40-character value passes; the real tracker matches
        // the key to a user and also takes it as a key parameter or through Basic auth.
        String key = call.header("X-Redmine-API-Key");
        return key != null && key.length() == 40 ? null : json(401, errors("Invalid API key"));
    }

    private static JsonObject state(StubServer s) {
        return s.state("feedback_tracker", JsonObject.class);
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject errors(String message) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        list.add(message);
        o.add("errors", list);
        return o;
    }

    private static StubServer.Response json(int status, JsonObject body) {
        return new StubServer.Response(status, "application/json; charset=utf-8",
                StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
