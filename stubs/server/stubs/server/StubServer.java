// Stand-in for the app's API server and its Pusher server, for local runs and tests: HTTP routes
// on 127.0.0.1 answered from data.json plus the entries posted since start.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answer: status code and message. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final PusherSocket pusher;
    private final Store store;
    private final String authorization;
    private final String secretCode;

    private StubServer(JsonObject data, int httpPort, int pusherPort) throws IOException {
        store = new Store(data, LocalDate.now());
        String credentials = data.get("username").getAsString() + ":" + data.get("password").getAsString();
        authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        secretCode = data.get("secret_code").getAsString();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        try {
            pusher = new PusherSocket(pusherPort);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        http.setExecutor(executor = Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts both servers on 127.0.0.1 (port 0 = any free port), data from -Dstub.data or stubs/server/data.json. */
    public static StubServer start(int httpPort, int pusherPort) throws IOException {
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new StubServer(JsonParser.parseString(json).getAsJsonObject(), httpPort, pusherPort);
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int pusherPort() { return pusher.port(); }

    public String baseUrl() { return "http://127.0.0.1:" + httpPort() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        pusher.close();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 6001);
        System.out.println("API base URL: " + s.baseUrl());
        System.out.println("Pusher port: " + s.pusherPort());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject body;
        try {
            if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"api\"");
                throw new Fail(401, "Unauthenticated");
            }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, String> form = ex.getRequestMethod().equals("POST") ? parseForm(readBody(ex.getRequestBody())) : new HashMap<>();
            body = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), query, form);
        } catch (Fail f) {
            code = f.code;
            body = message(f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            body = message(String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String route, Map<String, String> q, Map<String, String> form) {
        switch (route) {
            case "GET /api/version": return store.version();
            case "GET /api/home": return store.home();
            case "GET /api/lucky-number": return store.luckyNumber();
            case "GET /api/2d": return store.list2d();
            case "GET /api/2d/month": return store.month2d(YearMonth.from(date(need(q, "date"))));
            case "GET /api/3d": return store.list3d();
            case "GET /api/3d/month": return store.year3d(date(need(q, "date")).getYear());
            case "GET /api/thai-lottery": return store.thai();
            case "GET /api/thai-lottery/check": {
                String number = need(q, "number");
                if (!number.matches("\\d{6}")) throw new Fail(422, "number must be 6 digits");
                return store.thaiCheck(number);
            }
            case "POST /api/2d": {
                checkSecret(form, "date", "type", "modern", "internet");
                LocalDate date = date(form.get("date"));
                String type = form.get("type").trim().toUpperCase(Locale.ROOT);
                if (!type.equals("AM") && !type.equals("PM")) throw new Fail(422, "type must be AM or PM");
                JsonObject part = new JsonObject();
                for (String[] f : new String[][] {{"set", "set"}, {"val", "value"}, {"modern", "modern"}, {"internet", "internet"}, {"tw", "tw"}}) {
                    part.addProperty(f[0], form.getOrDefault(f[1], "").trim());
                }
                store.put2d(date, type.equals("AM"), part);
                pusher.broadcast("2d", "App\\Events\\Live2d", GSON.toJson(Store.wrap("home", store.home())));
                return message("success");
            }
            case "POST /api/3d":
                checkSecret(form, "date", "threeD");
                store.put3d(date(form.get("date")), need(form, "threeD"));
                return message("success");
            case "POST /api/lucky-number":
                checkSecret(form, "date", "lucky_number");
                store.putLucky(date(form.get("date")), need(form, "lucky_number"));
                return message("success");
            default:
                throw new Fail(404, "Not found");
        }
    }

    /** 422 when secret_code or a required field is missing, 403 when the secret code is wrong. */
    private void checkSecret(Map<String, String> form, String... required) {
        need(form, "secret_code");
        for (String f : required) need(form, f);
        if (!secretCode.equals(form.get("secret_code"))) throw new Fail(403, "Wrong secret code");
    }

    private static String need(Map<String, String> m, String key) {
        String v = m.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(422, "The " + key + " field is required");
        return v.trim();
    }

    /** Y-M-D, month and day not necessarily zero-padded. */
    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("u-M-d"));
        } catch (DateTimeException e) {
            throw new Fail(422, "Invalid date: " + s);
        }
    }

    private static JsonObject message(String text) { return Store.wrap("message", new JsonPrimitive(text)); }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "Malformed form or query");
            }
        }
        return m;
    }
}
