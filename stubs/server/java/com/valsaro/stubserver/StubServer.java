package com.valsaro.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: the gateway that BaseApiRequest calls
 * (the API method in the X-API-Method header or the "method" parameter, parameters in the query
 * and the form body), and the plain URLs the app fetches (images, configs). The app reaches it as
 * its HTTP proxy (http.proxyHost/http.proxyPort point at this machine), so no address in the app
 * changes. Each part registers one handler per API method in its *Handlers class; state is loaded
 * from the seed files in stubs/server/data and changed by the update calls.
 */
public final class StubServer {

    /** One API method: answers with an object that is sent as JSON, or throws ApiException. */
    public interface Handler {
        Object handle(Call call) throws ApiException;
    }

    /** A plain URL (not the gateway): answers with the bytes and content type to send. */
    public interface UrlHandler {
        Response handle(Call call) throws ApiException;
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Extra response headers (e.g. an ETag). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** An error the app's handlers read from err_code and message. */
    public static final class ApiException extends Exception {
        public final String code;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The request as the handler sees it. */
    public static final class Call {
        public final String apiMethod;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** The request body as sent (an uploaded file's bytes). */
        public final byte[] body;
        public final StubServer server;

        Call(String apiMethod, String host, String path, Map<String, String> params,
             Map<String, String> headers, byte[] body, StubServer server) {
            this.apiMethod = apiMethod;
            this.host = host;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.server = server;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter that must be there: a missing or empty one answers err_code 1. */
        public String require(String name) throws ApiException {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiException("1", "missing parameter " + name);
            }
            return value;
        }

        public int intParam(String name, int fallback) throws ApiException {
            String value = params.get(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException("1", "bad parameter " + name);
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** The part handler classes, each with a static register(StubServer); absent ones are skipped. */
    private static final String[] PARTS = {
            "CoreHandlers", "WebHandlers", "LibraryHandlers", "SdkHandlers", "HomeHandlers",
            "TradeHandlers", "ProductHandlers", "TeamHandlers", "VipHandlers"};

    public static final Gson GSON = new Gson();

    private final Map<String, Handler> methods = new ConcurrentHashMap<>();
    private final Map<String, UrlHandler> urls = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private final Path dataDir;
    private HttpServer http;
    private ProxyFront front;

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        for (String part : PARTS) {
            try {
                Class.forName(StubServer.class.getPackage().getName() + "." + part)
                        .getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException ignored) {
                // that part has no handlers yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
    }

    public void method(String apiMethod, Handler handler) {
        methods.put(apiMethod, handler);
    }

    /** Registers a plain URL handler by path prefix (e.g. "/img/"). */
    public void url(String pathPrefix, UrlHandler handler) {
        urls.put(pathPrefix, handler);
    }

    /** Shared mutable state of one part, created from a seed file on first use. */
    @SuppressWarnings("unchecked")
    public <T> T state(String seedName, Class<T> type) {
        return (T) state.computeIfAbsent(seedName, name -> GSON.fromJson(seed(name), type));
    }

    /** The seed file stubs/server/data/NAME.json, parsed. */
    public JsonElement seed(String name) {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    public Path dataDir() {
        return dataDir;
    }

    /** How many times an API method has been called (for tests). */
    public int callCount(String apiMethod) {
        return calls.getOrDefault(apiMethod, 0);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        front = new ProxyFront(port, http.getAddress().getPort());
        return this;
    }

    /** The port the app's traffic comes in by (plain requests and https tunnels). */
    public int port() {
        return front.port();
    }

    public void stop() {
        if (http != null) {
            front.close();
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        }
    }

    /** Points this JVM's HTTP and HTTPS traffic (OkHttp and URLConnection) at this server. */
    public void useAsProxy() throws IOException {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", ProxyFront.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", ProxyFront.password());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            boolean encoded = headers.containsKey("content-encoding");
            if (body.length > 0 && !encoded && (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String apiMethod = headers.get("x-api-method");
            if (apiMethod == null || apiMethod.isEmpty()) apiMethod = params.get("method");
            Call call = new Call(apiMethod, host, uri.getPath(), params, headers, body, this);
            if (Boolean.getBoolean("stubserver.verbose")) {
                System.out.println("stub server: " + exchange.getRequestMethod() + " "
                        + (uri.getHost() == null ? "https://" + host : "") + uri
                        + (apiMethod != null ? " [" + apiMethod + "]" : ""));
            }
            if (apiMethod != null && !apiMethod.isEmpty() && uri.getPath().startsWith("/gateway")) {
                calls.merge(apiMethod, 1, Integer::sum);
                Handler handler = methods.get(apiMethod);
                Object result;
                if (handler == null) {
                    result = error("404", "unknown method " + apiMethod);
                } else {
                    try {
                        result = handler.handle(call);
                    } catch (ApiException e) {
                        result = error(e.code, e.getMessage());
                    }
                }
                if (result instanceof Response) {
                    Response response = (Response) result;
                    response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
                    send(exchange, response.status, response.contentType, response.body);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String best = null;
            for (String prefix : urls.keySet()) {
                if (uri.getPath().startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            }
            if (best == null) {
                send(exchange, 404, "text/plain", ("no stand-in for " + uri).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                Response response = urls.get(best).handle(call);
                response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
                send(exchange, response.status, response.contentType, response.body);
            } catch (ApiException e) {
                send(exchange, 400, "application/json", GSON.toJson(error(e.code, e.getMessage())).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("success", false);
        error.put("err_code", code);
        error.put("message", message);
        return error;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server alone: java ... StubServer [port] [dataDir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = new StubServer(data).start(port);
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }
}
