/*
 * Registers the box method and the REST paths, all working on the one "web_pages" state object:
 * box pages are cut from "items" four at a time (page 2 holds items 4 to 7, and has_more is true
 * only if there are more than 8 items), uploaded events are appended to "events" while holding a
 * lock on that array, and the "/" handler answers image and video paths with bytes generated from
 * the path.
 */
package com.valsaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Web and analytics: the autumn list box (a paged list whose response carries its own card
 * templates), the nezha event upload of EventReporter, weex bundles and the images the data
 * names, the help pages and the items' videos. State: data/web_pages.json ("autumn" box, "items",
 * "bundles", "pages" by path, and the uploaded "events").
 * Errors: 1 missing/bad parameter.
 */
public final class WebHandlers {
    private static final int PAGE_SIZE = 4;
    private static final Pattern IMAGE = Pattern.compile(".*\\.(png|jpe?g|webp|gif)(!.*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO = Pattern.compile(".*\\.mp4$", Pattern.CASE_INSENSITIVE);

    private WebHandlers() {
    }

    public static void register(StubServer s) {
        s.method("xshop.autumn.box.get", c -> box(c.server, c.intParam("page", 1)));
        // The box fragment's api_url is fetched as REST: ".../autumn_box/<page>.json" (or ?page=).
        s.url("/autumn_box/", c -> {
            String last = c.path.substring(c.path.lastIndexOf('/') + 1).replaceAll("\\..*$", "");
            try {
                int page = c.param("page") != null ? c.intParam("page", 1) : Integer.parseInt(last);
                return json(200, box(c.server, page));
            } catch (NumberFormatException e) {
                return json(200, fail("1", "bad parameter page"));
            } catch (StubServer.ApiException e) {
                return json(200, fail(e.code, e.getMessage()));
            }
        });
        // EventReporter: form "events" (a JSON array of event objects) and "platform".
        s.url("/api/nezha/logEvent", c -> {
            String events = c.param("events");
            if (events == null || events.isEmpty()) return json(400, fail("1", "missing parameter events"));
            JsonElement parsed;
            try {
                parsed = new JsonParser().parse(events);
            } catch (RuntimeException e) {
                return json(400, fail("1", "bad parameter events"));
            }
            JsonArray stored = state(c.server).getAsJsonArray("events");
            synchronized (stored) {
                if (parsed.isJsonArray()) stored.addAll(parsed.getAsJsonArray());
                else stored.add(parsed);
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.addProperty("count", stored.size());
            return json(200, r);
        });
        s.url("/weex/", c -> {
            String name = c.path.substring(c.path.lastIndexOf('/') + 1);
            JsonElement js = state(c.server).getAsJsonObject("bundles").get(name);
            if (js == null) return new StubServer.Response(404, "text/plain", ("no bundle " + name).getBytes(StandardCharsets.UTF_8));
            return new StubServer.Response(200, "application/javascript", js.getAsString().getBytes(StandardCharsets.UTF_8));
        });
        s.url("/help/", c -> {
            JsonElement page = state(c.server).getAsJsonObject("pages").get(c.path);
            if (page == null) return new StubServer.Response(404, "text/plain", ("no page " + c.path).getBytes(StandardCharsets.UTF_8));
            return new StubServer.Response(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        });
        // Any other path: an image URL (by its extension, Upyun "!..." suffixes included) gets a
        // solid PNG whose colour follows the name; a video URL (an item's "video") the bytes of an
        // MP4; anything else is unknown as before.
        s.url("/", c -> {
            if (VIDEO.matcher(c.path).matches()) {
                return new StubServer.Response(200, "video/mp4", mp4(c.path));
            }
            if (!IMAGE.matcher(c.path).matches()) {
                return new StubServer.Response(404, "text/plain", ("no stand-in for " + c.path).getBytes(StandardCharsets.UTF_8));
            }
            return new StubServer.Response(200, "image/png", png(c.path));
        });
    }

    /** One page of the box's items, with the box (its cards and templates) and nezha data. */
    private static JsonObject box(StubServer s, int page) throws StubServer.ApiException {
        if (page < 1) throw new StubServer.ApiException("1", "bad parameter page");
        JsonArray items = state(s).getAsJsonArray("items");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            list.add(items.get(i).deepCopy());
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("message", "");
        r.addProperty("page", page);
        r.addProperty("has_more", page * PAGE_SIZE < items.size());
        r.add("list", list);
        r.add("autumn", state(s).get("autumn").deepCopy());
        JsonObject nezha = new JsonObject();
        JsonObject box = new JsonObject();
        box.addProperty("e_name", "autumn_box_item");
        nezha.add("box", box);
        r.add("nezha", nezha);
        return r;
    }

    private static JsonObject state(StubServer s) {
        return s.state("web_pages", JsonObject.class);
    }

    static byte[] png(String name) {
        int size = 64;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 of 16 KiB: its ftyp box, then a free box holding the name's bytes over and over. */
    static byte[] mp4(String name) {
        ByteBuffer mp4 = ByteBuffer.allocate(16384);
        mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(mp4.remaining()).put("free".getBytes(StandardCharsets.US_ASCII));
        byte[] fill = name.getBytes(StandardCharsets.UTF_8);
        while (mp4.hasRemaining()) mp4.put(fill[mp4.position() % fill.length]);
        return mp4.array();
    }

    private static JsonObject fail(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("err_code", code);
        r.addProperty("message", message);
        return r;
    }

    private static StubServer.Response json(int status, JsonObject body) {
        return new StubServer.Response(status, "application/json; charset=utf-8",
                body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
