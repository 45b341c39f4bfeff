/*
 * Stand-in for the product's API server, written for local runs and tests: the small router.
 * It matches "METHOD /path/:param" templates, reads query, form, JSON and multipart parameters the
 * way the SDK's HttpRequestExecutor sends them, checks the bearer token, runs one handler at a
 * time against the shared Store, and writes JSON (or bytes) back.
 */
package com.talmera.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {

    interface Handler {
        Object handle(Req r);
    }

    /** Raw bytes answer (images, audio). */
    static final class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** An error answered as {"code":..,"message":..,"data":{"header":..,"message":..}}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final String header;

        ApiError(int status, String code, String message, String header) {
            super(message);
            this.status = status;
            this.code = code;
            this.header = header;
        }

        static ApiError notFound(String what) {
            return new ApiError(404, "ResourceNotFound", what + " was not found", null);
        }

        static ApiError bad(String code, String message) {
            return new ApiError(400, code, message, null);
        }

        static ApiError forbidden(String message) {
            return new ApiError(403, "NotAuthorized", message, null);
        }

        static ApiError conflict(String message) {
            return new ApiError(409, "ResourceAlreadyExists", message, null);
        }

        JsonObject body() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", getMessage());
            if (header != null) {
                JsonObject d = new JsonObject();
                d.addProperty("header", header);
                d.addProperty("message", getMessage());
                o.add("data", d);
            }
            return o;
        }
    }

    /** One request: path parameters, merged query/body parameters, JSON body, files, caller. */
    static final class Req {
        final String method;
        final Map<String, String> path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonElement json;
        Store.User caller;
        String host;

        Req(String method, Map<String, String> path) {
            this.method = method;
            this.path = path;
        }

        String id(String name) {
            return path.get(name);
        }

        String p(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null ? def : v;
        }

        String need(String key) {
            String v = p(key);
            if (v == null || v.isEmpty()) {
                throw ApiError.bad("MissingParameter", key + " is required");
            }
            return v;
        }

        List<String> list(String key) {
            List<String> v = params.get(key);
            return v == null ? new ArrayList<>() : v;
        }

        int num(String key, int def) {
            try {
                String v = p(key);
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw ApiError.bad("InvalidArgument", key + " must be a number");
            }
        }

        JsonObject jsonObject() {
            if (json == null || !json.isJsonObject()) {
                throw ApiError.bad("MissingParameter", "a JSON object body is required");
            }
            return json.getAsJsonObject();
        }

        /** The signed-in user; 401 NotAuthorized (the SDK logs out) when only the app token came. */
        Store.User user() {
            if (caller == null) {
                throw new ApiError(401, "NotAuthorized", "a user access token is required", null);
            }
            return caller;
        }

        /** The signed-in user, who must be the user named in the path. */
        Store.User me(String userId) {
            Store.User u = user();
            if (!u.id.equals(userId)) {
                throw ApiError.forbidden("not allowed for another user");
            }
            return u;
        }
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        final boolean open;
        final int literals;

        Route(String method, String template, Handler handler, boolean open) {
            this.method = method;
            this.segs = split(template);
            this.handler = handler;
            this.open = open;
            int n = 0;
            for (String s : segs) {
                if (!s.startsWith(":")) {
                    n++;
                }
            }
            this.literals = n;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segs.length) {
                return null;
            }
            Map<String, String> out = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].startsWith(":")) {
                    out.put(segs[i], path[i]);
                } else if (!segs[i].equals(path[i])) {
                    return null;
                }
            }
            return out;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    void get(String template, Handler h) {
        routes.add(new Route("GET", template, h, false));
    }

    void post(String template, Handler h) {
        routes.add(new Route("POST", template, h, false));
    }

    void put(String template, Handler h) {
        routes.add(new Route("PUT", template, h, false));
    }

    void delete(String template, Handler h) {
        routes.add(new Route("DELETE", template, h, false));
    }

    /** A route that takes the app token (or a stale user token) without checking it. */
    void open(String method, String template, Handler h) {
        routes.add(new Route(method, template, h, true));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Object result;
            try {
                result = dispatch(ex);
            } catch (ApiError e) {
                send(ex, e.status, Store.GSON.toJson(e.body()).getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, ("Internal error: " + e).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            if (result instanceof Bytes) {
                Bytes b = (Bytes) result;
                send(ex, 200, b.data, b.type);
            } else {
                send(ex, 200, Store.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=utf-8");
            }
        } finally {
            ex.close();
        }
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String lookup = method.equals("HEAD") ? "GET" : method;
        String[] segs = split(ex.getRequestURI().getRawPath());
        for (int i = 0; i < segs.length; i++) {
            segs[i] = decode(segs[i]);
        }
        Route best = null;
        Map<String, String> bestParams = null;
        boolean otherMethod = false;
        for (Route r : routes) {
            Map<String, String> m = r.match(segs);
            if (m == null) {
                continue;
            }
            if (!r.method.equals(lookup)) {
                otherMethod = true;
            } else if (best == null || r.literals > best.literals) {
                best = r;
                bestParams = m;
            }
        }
        if (best == null) {
            if (otherMethod) {
                throw new ApiError(405, "BadMethod", method + " is not allowed here", null);
            }
            throw ApiError.notFound("route " + ex.getRequestURI().getPath());
        }
        Req req = new Req(lookup, bestParams);
        req.host = ex.getRequestHeaders().getFirst("Host");
        readParams(ex, req);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        synchronized (store) {
            req.caller = store.authenticate(auth, !best.open);
            return best.handler.handle(req);
        }
    }

    private static void readParams(HttpExchange ex, Req req) throws IOException {
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String media = type.toLowerCase();
        Map<String, List<String>> fromBody = new LinkedHashMap<>();
        if (media.contains("application/json")) {
            try {
                req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (JsonParseException e) {
                throw ApiError.bad("InvalidArgument", "the body is not valid JSON");
            }
        } else if (media.contains("multipart/form-data")) {
            multipart(body, type, fromBody, req.files);
        } else {
            form(new String(body, StandardCharsets.UTF_8), fromBody);
        }
        // POST parameters come twice (query and body): the body's values replace the query's.
        req.params.putAll(fromBody);
    }

    /** Form or query pairs; keys starting with ':' are the SDK's path placeholders and are skipped. */
    static void form(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = decodeForm(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decodeForm(pair.substring(i + 1));
            if (!k.startsWith(":")) {
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String type, Map<String, List<String>> strings, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            if (part.startsWith("--") || part.isBlank()) {
                continue;
            }
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find() || name.group(1).startsWith(":")) {
                continue;
            }
            byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
            if (FILENAME.matcher(headers).find()) {
                files.put(name.group(1), raw);
            } else {
                strings.computeIfAbsent(name.group(1), x -> new ArrayList<>())
                        .add(new String(raw, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String[] split(String path) {
        String p = path == null ? "" : path;
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String decodeForm(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
