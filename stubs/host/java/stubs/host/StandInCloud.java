package stubs.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the cloud behind the wizards' web API (app.webapi.WebApi) and for the account
 * sign-in page (the authorization endpoint AuthorizationLauncher opens), which cannot be had here.
 * A JDK HTTP server on 127.0.0.1 and an ephemeral port; {@link #start()} (called as the host
 * application starts, for the tests and the start command) points the properties the app reads
 * (ixvazo.webapi.baseUrl, apiKey, reachabilityHost) at it, and every new application (each test)
 * finds a fresh cloud: one account whose terms are not yet agreed, and no data sets.
 *
 * What it serves and keeps:
 * - GET oauth2/authorize: the sign-in page, as it answers once the account has signed in: a new
 *   one-time code, sent back (302) to the request's redirect_uri with its state;
 * - POST app_token {code, redirect_uri}: the app token of that code; POST app_token/refresh: a new
 *   token for the one sent (the old one then opens nothing);
 * - GET users/me, PUT users/me/agreement {tos_agree_version}, POST logout (the token is dropped);
 * - GET datasets (the account's data sets without their data), GET datasets/{id} (404 for one it
 *   does not hold), POST datasets/upload_url {a data set without data}: a one-time upload URL,
 *   PUT upload/{key} {the full data set}: kept under a new id, listed and fetched from then on.
 * Every API call needs the x-api-key header (403 without); all but the sign-in, the code exchange
 * and the upload URL itself need an app token as Authorization (401 without).
 */
public final class StandInCloud {
    public static final String API_KEY = "standin-api-key";
    public static final int USER_ID = 1001;

    private static StandInCloud instance;
    private static Object owner;

    private final HttpServer server;
    private final String baseUrl;
    private final Gson gson = new Gson();

    // The account's state (one account).
    private String tosAgreeVersion = "";
    private final Map<String, String> codes = new HashMap<>();       // code -> redirect_uri
    private final List<String> tokens = new ArrayList<>();
    private final Map<String, JsonObject> uploads = new HashMap<>(); // upload key -> data set asked for
    private final Map<String, JsonObject> dataSets = new LinkedHashMap<>();
    private int nextDataSetId = 1;

    private StandInCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Starts the cloud once and points the app's web API properties at it; a new application (a
     * new test) gets its state afresh.
     */
    public static synchronized StandInCloud start(Object application) {
        try {
            if (instance == null) instance = new StandInCloud();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("ixvazo.webapi.baseUrl", instance.baseUrl);
        System.setProperty("ixvazo.webapi.apiKey", API_KEY);
        System.setProperty("ixvazo.webapi.reachabilityHost", "127.0.0.1");
        if (owner != application) {
            owner = application;
            synchronized (instance) {
                instance.tosAgreeVersion = "";
                instance.codes.clear();
                instance.tokens.clear();
                instance.uploads.clear();
                instance.dataSets.clear();
            }
        }
        return instance;
    }

    public static synchronized StandInCloud get() {
        return instance;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** An app token of the account, as a sign-in on another phone gets it. */
    public synchronized String signIn() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** The data sets the account holds, as JSON objects with their data. */
    public synchronized List<JsonObject> dataSets() {
        return new ArrayList<>(dataSets.values());
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("oauth2/authorize")) {
                authorize(exchange);
            } else if (method.equals("PUT") && path.startsWith("upload/")) {
                upload(exchange, path.substring("upload/".length()));
            } else if (!API_KEY.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
                send(exchange, 403, null);
            } else if (method.equals("POST") && path.equals("app_token")) {
                appToken(exchange);
            } else {
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                synchronized (this) {
                    if (token == null || !tokens.contains(token)) {
                        send(exchange, 401, null);
                    } else {
                        api(exchange, method, path, token);
                    }
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, null);
        } finally {
            exchange.close();
        }
    }

    private synchronized void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String redirect = query.get("redirect_uri");
        if (!"code".equals(query.get("response_type")) || query.get("client_id") == null || redirect == null) {
            send(exchange, 400, null);
            return;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, redirect);
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (query.get("state") == null ? "" : "&state=" + URLEncoder.encode(query.get("state"), "UTF-8"));
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, null);
    }

    private synchronized void appToken(HttpExchange exchange) throws IOException {
        JsonObject body = body(exchange);
        String code = body.has("code") ? body.get("code").getAsString() : null;
        String redirect = code == null ? null : codes.remove(code);
        if (redirect == null || !body.has("redirect_uri") || !redirect.equals(body.get("redirect_uri").getAsString())) {
            send(exchange, 400, null);
            return;
        }
        sendToken(exchange);
    }

    private void sendToken(HttpExchange exchange) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("app_token", signIn());
        send(exchange, 200, out);
    }

    private void api(HttpExchange exchange, String method, String path, String token) throws IOException {
        String route = method + " " + path;
        if (route.equals("POST app_token/refresh")) {
            tokens.remove(token);
            sendToken(exchange);
        } else if (route.equals("GET users/me")) {
            JsonObject out = new JsonObject();
            out.addProperty("user_id", USER_ID);
            out.addProperty("tos_agree_version", tosAgreeVersion);
            send(exchange, 200, out);
        } else if (route.equals("PUT users/me/agreement")) {
            JsonObject body = body(exchange);
            if (!body.has("tos_agree_version")) {
                send(exchange, 400, null);
                return;
            }
            tosAgreeVersion = body.get("tos_agree_version").getAsString();
            send(exchange, 200, new JsonObject());
        } else if (route.equals("POST logout")) {
            tokens.remove(token);
            send(exchange, 200, new JsonObject());
        } else if (route.equals("GET datasets")) {
            JsonObject out = new JsonObject();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject dataSet : dataSets.values()) {
                JsonObject light = dataSet.deepCopy();
                light.remove("data_common");
                light.remove("data_dedicated");
                list.add(light);
            }
            out.add("list", list);
            send(exchange, 200, out);
        } else if (method.equals("GET") && path.startsWith("datasets/")) {
            JsonObject dataSet = dataSets.get(path.substring("datasets/".length()));
            send(exchange, dataSet == null ? 404 : 200, dataSet);
        } else if (route.equals("POST datasets/upload_url")) {
            String key = UUID.randomUUID().toString();
            uploads.put(key, body(exchange));
            JsonObject out = new JsonObject();
            out.addProperty("url", baseUrl + "upload/" + key);
            send(exchange, 200, out);
        } else {
            send(exchange, 404, null);
        }
    }

    /** The PUT to an upload URL: the full data set described when the URL was asked for. */
    private synchronized void upload(HttpExchange exchange, String key) throws IOException {
        JsonObject asked = uploads.remove(key);
        if (asked == null) {
            send(exchange, 404, null);
            return;
        }
        JsonObject dataSet = body(exchange);
        if (!dataSet.has("data_common") || !dataSet.has("mac_address")
                || !dataSet.get("mac_address").equals(asked.get("mac_address"))) {
            send(exchange, 400, null);
            return;
        }
        String id = String.valueOf(nextDataSetId++);
        dataSet.addProperty("id", id);
        dataSets.put(id, dataSet);
        send(exchange, 200, new JsonObject());
    }

    private JsonObject body(HttpExchange exchange) {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        if (json != null) exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return out;
    }
}
