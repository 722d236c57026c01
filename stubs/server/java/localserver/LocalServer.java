/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * A small HTTP server on 127.0.0.1: every API call is a POST under /api/ with a JSON body and is
 * answered with the app's wrapper {state, msg, data}; any other GET path gets a plain page, and
 * /static/img/*.png a generated picture for the seed's image URLs.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {

    /** The success state and the states the app reacts to (SimpleObserver). */
    public static final String STATE_OK = "000000";
    public static final String STATE_LOGIN_EXPIRED = "000004";
    /** Any other state is a plain failure: the app calls onFail and shows msg. */
    public static final String STATE_FAIL = "000001";

    /** The API lives under this path; the app's base URL is origin + API_PREFIX (it must end in /). */
    public static final String API_PREFIX = "/api/";

    /** The local COS: objects uploaded with config/tencent/token's credentials (PUT) and served back (GET). */
    public static final String COS_PREFIX = "/cos/";

    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.png$");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Routes.Route> routes = Routes.table();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String origin;
    private final Store store;

    private LocalServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.origin = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = Store.load(origin);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static LocalServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port of 127.0.0.1 (0 = a free one). */
    public static LocalServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        LocalServer server = new LocalServer(http, executor);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String origin() {
        return origin;
    }

    /** The API base URL for the app: http://127.0.0.1:port/api/ */
    public String baseUrl() {
        return origin + API_PREFIX;
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(method) && path.startsWith(API_PREFIX)) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                String json = gson.toJson(api(path.substring(API_PREFIX.length()), body, exchange));
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method) && path.startsWith(COS_PREFIX)) {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                int status;
                synchronized (store) {
                    status = ProfileEndpoints.cosPut(store, path.substring(COS_PREFIX.length()),
                            exchange.getRequestHeaders().getFirst("x-cos-security-token"), bytes);
                }
                send(exchange, status, "text/plain; charset=utf-8", new byte[0]);
            } else if (("GET".equals(method) || "HEAD".equals(method)) && path.startsWith(COS_PREFIX)
                    && store.cosObject(path.substring(COS_PREFIX.length())) != null) {
                send(exchange, 200, "image/jpeg", store.cosObject(path.substring(COS_PREFIX.length())));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                byte[] themeZip = path.startsWith("/static/theme/") ? WebEndpoints.themeZip(store, path) : null;
                if (path.startsWith("/static/img/") && path.endsWith(".png")) {
                    send(exchange, 200, "image/png", image(path));
                } else if (themeZip != null) {
                    send(exchange, 200, "application/zip", themeZip);
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /** Runs one API call and returns the wrapper {state, msg, data}. */
    private Map<String, Object> api(String path, byte[] rawBody, HttpExchange exchange) {
        Routes.Route route = routes.get(path);
        if (route == null) {
            return wrapper(STATE_FAIL, "unknown path: " + path, null);
        }
        JsonObject body;
        try {
            String text = new String(rawBody, StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return wrapper(STATE_FAIL, "请求格式错误", null);
        }
        String uid = exchange.getRequestHeaders().getFirst("jule-uid");
        String token = exchange.getRequestHeaders().getFirst("jule-token");
        boolean credentialsSent = token != null && !token.isEmpty();
        synchronized (store) {
            Store.User user = store.sessionUser(uid, token);
            if (user == null && (route.access() == Routes.Access.LOGIN
                    || (route.access() == Routes.Access.OPTIONAL && credentialsSent))) {
                return wrapper(STATE_LOGIN_EXPIRED, "登录已失效，请重新登录", null);
            }
            Call call = new Call(path, body, store, origin, user, token,
                    exchange.getRequestHeaders().getFirst("jule-devicenum"));
            try {
                return wrapper(STATE_OK, "success", route.handler().handle(call));
            } catch (Call.Failure f) {
                return wrapper(f.state, f.getMessage(), null);
            }
        }
    }

    private static Map<String, Object> wrapper(String state, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("state", state);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    /** A plain page for the web pages' URLs (agreements, web app pages, banner targets ...). */
    private static String page(String path) {
        String name = path.replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        if (name.isEmpty()) {
            name = "index";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(name) + "</title></head><body><h1>" + escape(name) + "</h1>"
                + "<p>" + escape(path) + "</p></body></html>";
    }

    /** A picture for an image URL of the seed; a name ending in _WxH.png gives its size. */
    private static byte[] image(String path) {
        int width = 400;
        int height = 400;
        Matcher m = IMAGE_SIZE.matcher(path);
        if (m.find()) {
            width = Math.max(1, Math.min(1600, Integer.parseInt(m.group(1))));
            height = Math.max(1, Math.min(1600, Integer.parseInt(m.group(2))));
        }
        return Png.picture(path, width, height);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Runs the server alone: java localserver.LocalServer [port]; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[localserver] serving " + server.baseUrl());
        Thread.currentThread().join();
    }
}
