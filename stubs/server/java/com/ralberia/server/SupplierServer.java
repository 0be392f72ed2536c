/*
 * Stand-in for the supplier backend, which cannot be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that takes the app's form-encoded and multipart POSTs at
 * <root><endpoint>.json and answers JSON in the envelope that the app's beans read
 * ({"msgCode": ..., "obj": {"title": ..., "body": ...}}). Its data lives in memory, seeded from the
 * plain data files under server/ on the class path; files it offers (apk, bundles, pictures) are
 * served under <root>files/. Each area's endpoints are a class of their own that registers them.
 */
package com.ralberia.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class SupplierServer {

    public static final String CONTEXT = "/supplier-app/";
    static final Logger LOG = Logger.getLogger("SupplierServer");

    /** An endpoint's answer: a JsonElement (sent as JSON) or a byte[] (sent as a PNG image). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    /** One request: its form fields and uploaded files, and the root the client reached. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> uploads = new HashMap<>();
        public String root;

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Everything the server knows, as read from its data files; endpoints change it in place. */
    public final JsonObject data;
    /** Files served under files/, by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Signed-in sessions: token to user name. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        SupplierServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Supplier server stand-in listening at " + server.root());
    }

    /** Starts a server with fresh data on 127.0.0.1 (port 0: any free port). */
    public static SupplierServer start(int port) throws IOException {
        return new SupplierServer(port);
    }

    private SupplierServer(int port) throws IOException {
        data = readData("data.json").getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(CONTEXT, this::handle);
        StartApi.register(this);
        NewsApi.register(this);
        PhoneApi.register(this);
        ProfileApi.register(this);
        LoginApi.register(this);
        UserApi.register(this);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The root the app is pointed at, e.g. http://127.0.0.1:8081/supplier-app/. */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    /** Registers an endpoint under its path as the app sends it (relative to the root). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Reads one of the data files the server ships with. */
    public static JsonElement readData(String name) throws IOException {
        try (InputStream in = SupplierServer.class.getResourceAsStream("/server/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** The envelope every JSON answer comes in. */
    public static JsonObject reply(String msgCode, String title, Object body) {
        return json("msgCode", msgCode, "obj", json("title", title, "body", body));
    }

    /** The general refusal: msgCode 1 with the reason as its title. */
    public static JsonObject fail(String title) {
        return reply("1", title, null);
    }

    /** The refusal for a request whose token belongs to no session. */
    public static JsonObject notSignedIn() {
        return fail("登录已失效，请重新登录");
    }

    /** A JSON object from alternating keys and values (strings, numbers, booleans, JSON, null). */
    public static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], toJson(keysAndValues[i + 1]));
        }
        return object;
    }

    static JsonElement toJson(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof String) return new JsonPrimitive((String) value);
        return new Gson().toJsonTree(value);
    }

    /** The user with this user name, or null. */
    public JsonObject user(String userName) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The supplier the user belongs to, or null. */
    public JsonObject supplier(JsonObject user) {
        for (JsonElement supplier : data.getAsJsonArray("suppliers")) {
            if (text(supplier.getAsJsonObject(), "supplierId").equals(text(user, "supplierId"))) {
                return supplier.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in user whose token the request carries, or null. */
    public JsonObject userByToken(Request request) {
        String userName = tokens.get(request.param("token"));
        return userName == null ? null : user(userName);
    }

    /** Starts a session for the user and returns its new token. */
    public String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userName").getAsString());
        return token;
    }

    /** Ends the session of this token; false if there was none. */
    public boolean endSession(String token) {
        return tokens.remove(token) != null;
    }

    public static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonArray array(JsonObject object, String key) {
        return object.getAsJsonArray(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        try {
            if (path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = readRequest(exchange);
            Object answer = endpoint.answer(request);
            LOG.info(path + " " + request.params + " -> " + (answer instanceof byte[] ? "image" : answer));
            if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOG.warning(path + " failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.root = "http://" + host + CONTEXT;
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    /** Sends a file, from the byte the Range header names on (downloads resume from a break point). */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] file = files.containsKey(name) ? files.get(name) : ProfileApi.thumbnail(this, name);
        if (file == null) {
            send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        byte[] part = java.util.Arrays.copyOfRange(file, Math.min(from, file.length), file.length);
        if (from > 0) {
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        }
        send(exchange, from > 0 ? 206 : 200, "application/octet-stream", part);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
