/*
 * Fetches projects, trackers and project members from the requirement tracker's JSON API and turns
 * them into Project, Tracker and Member lists. Each list method passes a path and the name of the
 * JSON array to getArray, which sends a GET through request and returns null on any failure. The
 * list methods then map each element's id and name. request is also what sendFeedback in the same
 * package uses to post uploads and new issues. Every call carries the user's key in a header and
 * blocks until the answer or a timeout, so calls must run off the main thread.
 */
package com.minebex.android.feedback.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.feedback.model.Member;
import com.minebex.android.feedback.model.Project;
import com.minebex.android.feedback.model.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The company requirement tracker's REST API (req.acme.example), authorised by the user's 40
 * character key. Lists come back as null when the request fails.
 */
public class FeedbackApi {
    public static final String BASE_URL = "http://req.acme.example";
    /** Returned by getMembers when the project has no members (as opposed to a failure). */
    public static final ArrayList<Member> EMPTY = new ArrayList<>();

    /**
     * The query asks for at most 100 projects in one answer, and no further pages are requested;
     * null means the request or its parsing failed.
     */
    public static ArrayList<Project> getProjects(String token, Context context) {
        JsonArray array = getArray("/projects.json?limit=100", token, "projects");
        if (array == null) {
            return null;
        }
        ArrayList<Project> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            // Fields are read outside getArray's catch, so an element lacking id or name throws
            // out of this method instead of giving null.
            list.add(new Project(o.get("id").getAsInt(), o.get("name").getAsString()));
        }
        return list;
    }

    public static ArrayList<Tracker> getTrackers(String token, Context context) {
        JsonArray array = getArray("/trackers.json", token, "trackers");
        if (array == null) {
            return null;
        }
        ArrayList<Tracker> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            list.add(new Tracker(o.get("id").getAsInt(), o.get("name").getAsString()));
        }
        return list;
    }

    public static ArrayList<Member> getMembers(int projectId, String token, Context context) {
        JsonArray array = getArray("/projects/" + projectId + "/memberships.json?limit=100", token, "memberships");
        if (array == null) {
            return null;
        }
        ArrayList<Member> list = new ArrayList<>();
        for (JsonElement e : array) {
            // Entries without a nested user object are skipped; the user's id and name become the
            // Member.
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            if (user != null) {
                list.add(new Member(user.get("id").getAsInt(), user.get("name").getAsString()));
            }
        }
        // An empty result is the shared EMPTY instance, so a caller can tell no members (EMPTY)
        // from a failed request (null) by identity.
        return list.isEmpty() ? EMPTY : list;
    }

    private static JsonArray getArray(String path, String token, String key) {
        try {
            String body = request("GET", path, token, null, null);
            // A null body, from a non-2xx answer, becomes null; a body that is not a JSON object
            // throws and is caught below.
            JsonObject object = body == null ? null : new JsonParser().parse(body).getAsJsonObject();
            // An answer without the expected array key also gives null, so callers see a single
            // failure value.
            return object != null && object.has(key) ? object.getAsJsonArray(key) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends one request; returns the body of a 2xx answer, else null. */
    static String request(String method, String path, String token, String contentType, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        try {
            // Waits at most 10 s to connect and 20 s between reads; a timeout throws to the
            // caller.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(method);
            // The user's key is sent in this header on every call.
            connection.setRequestProperty("X-Redmine-API-Key", token);
            // Only requests with a body switch to output mode and set the content type; GETs send
            // nothing.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200–299 gives null without reading the error body.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // Copies the answer in 4 KB chunks until read reports the end of the stream with -1.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs whether the call returns or throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }
}
