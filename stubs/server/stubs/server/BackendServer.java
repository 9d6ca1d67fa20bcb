// Stand-in for the app's backend server (the real one can't be had): an HTTP server on 127.0.0.1 that
// speaks the app's wire protocol and keeps its state in memory. This file is the core: HTTP, the
// envelope, the session crypto, tokens, the static pages and the control API for tests and the start.
//
// Wire protocol, as app.net and app.crypto.CryptoUtils do it:
// - Envelope {code, message, data, salt}; success when code == 0. An unknown or expired access token is
//   HTTP 401. A request that needs the session key while the server has none for the user, or whose
//   ciphertext does not open, gets code 10014 (the app then redoes the handshake).
// - Handshake (POST api/token/handshake/, with auth): {key: client EC P-256 public key, X.509, Base64 in
//   64-char lines}; the answer is the server's own public key, X.509, Base64. Session key per request:
//   ECDH(server private, client public) -> HKDF-SHA256 (salt = the 15-hex-char salt, info "hello morgan")
//   -> 32 bytes; AES/CBC/PKCS7 with an all-zero IV.
// - Requests: "Content-Encoding: gzip" bodies are gunzipped; "Decrypted" bodies are Base64 text of the
//   ciphertext, "DecryptedGzip" bodies raw ciphertext of the gzip; the salt comes in the "salt" header.
// - Responses to requests with "EncryptedDataClass" carry data = Base64(AES(json)) and a fresh salt.
//   Responses are never compressed (the gzip requests set Accept-Encoding themselves).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final long ACCESS_TTL = 2 * 3600_000L, REFRESH_TTL = 30 * 24 * 3600_000L;

    interface Handler { Object handle(Req r) throws Exception; }

    /** An answer with a non-zero envelope code (401 goes out as HTTP 401). */
    static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    static final class User {
        final String id = UUID.randomUUID().toString();
        String username, email, password, studyId = "", patientType, mode;
        PublicKey clientKey;
        JsonObject config = json("gyro", false, "ass_pre", true, "ass_post", true, "bth_freq", 60,
                "stochastic_stimulation", json("amplitude", false, "pulse_count", true, "pulse_spacing", true,
                        "pulse_width", false, "channel_switching_sequence", true));
        final Map<String, JsonObject> calibration = new HashMap<>();
        final Set<String> readNotifications = new HashSet<>();
        final List<Long> treatmentTimes = new ArrayList<>();
        User(String username) { this.username = username; }
    }

    record Token(User user, boolean refresh, long[] expires) {}

    record Route(boolean auth, Handler handler) {}

    /** One request: decoded body, query, headers and the user its token names. */
    static final class Req {
        final BackendServer server;
        final String method, path;
        final Map<String, String> query;
        final com.sun.net.httpserver.Headers headers;
        byte[] bytes;
        JsonElement body = JsonNull.INSTANCE;
        User user;
        boolean encrypt;

        Req(BackendServer server, String method, String path, Map<String, String> query,
                com.sun.net.httpserver.Headers headers, byte[] bytes) {
            this.server = server; this.method = method; this.path = path; this.query = query;
            this.headers = headers; this.bytes = bytes;
        }
        String header(String name) { return headers.getFirst(name); }
        String q(String name) { return query.get(name); }
        JsonObject obj() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }
        String str(String field) { return BackendServer.str(obj(), field); }
        /** Opens a value the app encrypted with a per-request session key (salt in the "salt" header). */
        byte[] open(byte[] cipherText) throws GeneralSecurityException {
            return server.aes(Cipher.DECRYPT_MODE, server.sessionKey(user, header("salt")), cipherText);
        }
    }

    // ---- state ----
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, User> users = new HashMap<>();      // login key ("phone:..", "email:..", "user:..") -> user
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();    // served at /files/<name>
    private final Map<String, List<JsonElement>> received = new HashMap<>();
    private final Map<String, Deque<Integer>> forced = new HashMap<>();
    private final KeyPair serverKeys;
    final AccountEndpoints accounts;
    final DeviceEndpoints devices;
    final EvaluationEndpoints evaluation;
    final StimulationEndpoints stimulation;
    /** Prints each SMS / e-mail code sent and one line per request served (main() and the start set it). */
    public boolean verbose;
    private HttpServer http;
    private int port;
    private final java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();

    public BackendServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            serverKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        route("POST", "/api/token/handshake/", true, this::handshake);
        route("GET", "/api/token/handshake/", true, this::checkKey);
        accounts = new AccountEndpoints(this);
        devices = new DeviceEndpoints(this);
        evaluation = new EvaluationEndpoints(this);
        stimulation = new StimulationEndpoints(this);
    }

    // ---- control API (tests and the start program) ----

    /** Starts on a free port of 127.0.0.1, or on the port it had before a stop. */
    public BackendServer start() { return start(port); }

    public synchronized BackendServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread thread = new Thread(run, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        this.port = http.getAddress().getPort();
        return this;
    }

    /** Stops listening (the app sees a network error); the state stays for a later start(). */
    public void stop() {
        HttpServer server;
        synchronized (this) { server = http; http = null; }
        if (server != null) server.stop(0);
    }

    public BackendServer restart() { stop(); return start(); }

    public synchronized String baseUrl() { return "http://127.0.0.1:" + port; }

    /** How many requests this server has answered (the start waits for the app's to end). */
    public int served() { return served.get(); }

    /** The last code sent by SMS or e-mail to this phone number or address, or null. */
    public synchronized String lastCode(String phoneOrEmail) { return accounts.codes.get(phoneOrEmail); }

    /** Adds a user who logs in with a user name and password at api/token/. */
    public synchronized void addUser(String username, String password) {
        users.computeIfAbsent("user:" + username, key -> new User(username)).password = password;
    }

    /** Expires every access token (the app's next call gets 401 and refreshes), and refresh tokens too if asked. */
    public synchronized void expireTokens(boolean refreshTokensToo) {
        for (Token token : tokens.values()) if (!token.refresh || refreshTokensToo) token.expires[0] = 0;
    }

    /** The next request to this path (any verb) is answered with this code alone, e.g. 10014 or 401. */
    public synchronized void failNext(String path, int code) {
        forced.computeIfAbsent(normalize(path), key -> new ArrayDeque<>()).add(code);
    }

    /** Offers this firmware zip at api/devices/firmware/ (null version: no offer). */
    public synchronized void setFirmware(String version, byte[] zip, boolean force) { devices.offer(version, zip, force); }

    /** Offers this app file at api/app/version/ (null version: no offer). */
    public synchronized void setAppOffer(String version, byte[] apk, boolean force) { accounts.offer(version, apk, force); }

    /** The evaluation task list, a JSON array of EvaluationOption; "{base}" stands for the base URL. */
    public synchronized void setTasks(String json) { evaluation.tasks = JsonParser.parseString(json).getAsJsonArray(); }

    /** Whether a patch may be paired: false makes api/devices/authentication/ answer 10004. */
    public synchronized void setDeviceAuthorized(String ficrId, boolean authorized) {
        if (authorized) devices.denied.remove(ficrId); else devices.denied.add(ficrId);
    }

    /** Calibration bounds for a patch and data type (default 0 .. 10000 on each channel). */
    public synchronized void setBound(String ficrId, String dataType, int[] lower, int[] upper) {
        devices.bounds.put(ficrId + "/" + dataType, json("lower", DeviceEndpoints.stim(lower), "upper", DeviceEndpoints.stim(upper)));
    }

    public synchronized void addNotification(String title, String content, String link) {
        accounts.notifications.add(json("id", String.valueOf(accounts.notifications.size() + 1),
                "title", title, "content", content, "link", link));
    }

    /**
     * What the server offers, from the settings (system properties) felix.firmware=VERSION:ZIP_FILE[:force],
     * felix.firmware.video=URL (the firmware offer's tutorial, as the app's felix://video?url=URL),
     * felix.appUpdate=VERSION:APK_FILE[:force], felix.tasks=JSON_FILE (as setTasks takes) and
     * felix.notifications=JSON_FILE (an array of {title, content, link}); the start and main() read them.
     */
    public synchronized BackendServer offerFromSettings() throws IOException {
        String firmware = System.getProperty("felix.firmware", ""), app = System.getProperty("felix.appUpdate", "");
        String tasks = System.getProperty("felix.tasks", ""), notifications = System.getProperty("felix.notifications", "");
        String video = System.getProperty("felix.firmware.video", "");
        if (!firmware.isEmpty()) setFirmware(firmware.split(":")[0], file(firmware.split(":")[1]), firmware.endsWith(":force"));
        if (!video.isEmpty()) devices.video = "felix://video?url=" + video;
        if (!app.isEmpty()) setAppOffer(app.split(":")[0], file(app.split(":")[1]), app.endsWith(":force"));
        if (!tasks.isEmpty()) setTasks(new String(file(tasks), StandardCharsets.UTF_8));
        if (!notifications.isEmpty()) {
            for (JsonElement n : JsonParser.parseString(new String(file(notifications), StandardCharsets.UTF_8)).getAsJsonArray()) {
                addNotification(str(n.getAsJsonObject(), "title"), str(n.getAsJsonObject(), "content"), str(n.getAsJsonObject(), "link"));
            }
        }
        return this;
    }

    private static byte[] file(String name) throws IOException { return java.nio.file.Files.readAllBytes(java.nio.file.Path.of(name)); }

    /** What the server accepted at "VERB path": decoded JSON bodies (query parameters for a GET), oldest first. */
    public synchronized List<JsonElement> received(String method, String path) {
        return new ArrayList<>(received.getOrDefault(method + " " + normalize(path), List.of()));
    }

    /** Runs the server as a process: [port] [user:password ...]; prints its base URL, the codes it sends and each request. */
    public static void main(String[] args) throws InterruptedException, IOException {
        BackendServer server = new BackendServer().offerFromSettings();
        server.verbose = true;
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split(":", 2);
            server.addUser(pair[0], pair.length > 1 ? pair[1] : "");
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    void route(String method, String path, boolean auth, Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    static String normalize(String path) {
        String clean = path.replaceAll("\\?.*", "");
        return clean.startsWith("/") ? clean : "/" + clean;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
            byte[] raw = exchange.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) { file = files.get(path.substring(7)); }
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                log(method, path, file == null ? 404 : 200);
                send(exchange, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
                return;
            }
            if (method.equals("GET") && (path.startsWith("/help") || path.startsWith("/product-"))) {
                log(method, path, 200);
                send(exchange, 200, "text/html; charset=utf-8", helpPage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply;
            Req req = new Req(this, method, path, query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(), raw);
            synchronized (this) {
                reply = handle(req);
            }
            log(method, path, reply.get("code").getAsInt());
            // An assessment's or survey's answers, as decoded.
            if (verbose && method.equals("POST") && path.startsWith("/api/evaluation/")) System.out.println("server:   " + req.body);
            send(exchange, reply.get("code").getAsInt() == 401 ? 401 : 200, "application/json; charset=utf-8",
                    GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One line per request served: verb, path and the answer's code (the envelope's, or HTTP's for a file or page). */
    private void log(String method, String path, int code) {
        served.incrementAndGet();
        if (verbose) System.out.println("server: " + method + " " + path + " -> " + code);
    }

    private JsonObject handle(Req r) {
        Route route = routes.get(r.method + " " + r.path);
        if (route == null) return envelope(404, "No such endpoint: " + r.method + " " + r.path, null, "");
        Deque<Integer> queue = forced.get(r.path);
        if (queue != null && !queue.isEmpty()) return envelope(queue.poll(), "Forced by the test", null, "");
        if (route.auth) {
            String bearer = r.header("Authorization");
            Token token = bearer == null ? null : tokens.get(bearer.replaceFirst("^Bearer ", ""));
            if (token == null || token.refresh || token.expires[0] < System.currentTimeMillis()) {
                return envelope(401, "Unauthorized", null, "");
            }
            r.user = token.user;
        }
        try {
            decode(r);
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null, "");
        } catch (Exception e) {
            return envelope(10014, "Body does not open with the session key: " + e, null, "");
        }
        try {
            JsonElement data = GSON.toJsonTree(route.handler.handle(r));
            if (!r.encrypt && r.header("EncryptedDataClass") == null) return envelope(0, "success", data, "");
            String salt = newSalt();
            byte[] sealed = aes(Cipher.ENCRYPT_MODE, sessionKey(r.user, salt), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
            return envelope(0, "success", new JsonPrimitive(Base64.getEncoder().encodeToString(sealed)), salt);
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null, "");
        } catch (GeneralSecurityException e) {
            return envelope(10014, "Session key failure: " + e, null, "");
        } catch (Exception e) {
            e.printStackTrace();
            return envelope(500, "Server error: " + e, null, "");
        } finally {
            received.computeIfAbsent(r.method + " " + r.path, key -> new ArrayList<>()).add(r.body);
        }
    }

    /** Undoes what the app's interceptors did to the body: Base64 / AES for Decrypted*, then gzip; parses JSON. */
    private void decode(Req r) throws Exception {
        boolean text = r.header("Decrypted") != null, raw = r.header("DecryptedGzip") != null;
        if (text) r.bytes = Base64.getMimeDecoder().decode(new String(r.bytes, StandardCharsets.UTF_8).trim());
        if (text || raw) r.bytes = r.open(r.bytes);
        if ("gzip".equalsIgnoreCase(r.header("Content-Encoding"))) {
            r.bytes = new GZIPInputStream(new ByteArrayInputStream(r.bytes)).readAllBytes();
        }
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("multipart/")) return; // the endpoint reads its parts
        if (r.bytes.length > 0) {
            r.body = JsonParser.parseString(new String(r.bytes, StandardCharsets.UTF_8));
        } else if (!r.query.isEmpty()) {
            JsonObject params = new JsonObject();
            r.query.forEach(params::addProperty);
            r.body = params;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    static JsonObject envelope(int code, String message, JsonElement data, String salt) {
        return json("code", code, "message", message, "data", data, "salt", salt);
    }

    private String helpPage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Help</title></head><body>"
                + "<h1>Help</h1><p>Wear the patch on the wrist, pair it from the app, calibrate each channel once a day,"
                + " then start the treatment from the main screen.</p><p>Served by the stand-in backend at " + baseUrl()
                + ".</p></body></html>";
    }

    // ---- tokens and files ----

    JsonObject issueTokens(User user) {
        long now = System.currentTimeMillis();
        String access = "a." + UUID.randomUUID(), refresh = "r." + UUID.randomUUID();
        tokens.put(access, new Token(user, false, new long[]{now + ACCESS_TTL}));
        tokens.put(refresh, new Token(user, true, new long[]{now + REFRESH_TTL}));
        return json("refresh", refresh, "access", access);
    }

    String fileUrl(String name) { return baseUrl() + "/files/" + name; }

    // ---- session crypto ----

    private Object handshake(Req r) throws GeneralSecurityException {
        String key = r.str("key");
        if (key == null) throw new ApiError(10014, "No key in the handshake");
        byte[] encoded = Base64.getMimeDecoder().decode(key);
        r.user.clientKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
        return json("key", Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()));
    }

    /** The app's key check: message = Base64(AES("hello")) under the session key of the salt (both in the query). */
    private Object checkKey(Req r) throws GeneralSecurityException {
        String message = r.q("message");
        byte[] plain = aes(Cipher.DECRYPT_MODE, sessionKey(r.user, r.q("salt")), Base64.getMimeDecoder().decode(message == null ? "" : message));
        if (!"hello".equals(new String(plain, StandardCharsets.UTF_8))) throw new ApiError(10014, "Key check failed");
        return null;
    }

    byte[] sessionKey(User user, String salt) throws GeneralSecurityException {
        if (user == null || user.clientKey == null) throw new ApiError(10014, "No session key; handshake first");
        if (salt == null) throw new ApiError(10014, "No salt");
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(serverKeys.getPrivate());
        agreement.doPhase(user.clientKey, true);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(salt.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] prk = mac.doFinal(agreement.generateSecret());
        mac.init(new SecretKeySpec(prk, "HmacSHA256"));
        mac.update("hello morgan".getBytes(StandardCharsets.UTF_8));
        return mac.doFinal(new byte[]{1}); // HKDF expand: T(1) is the whole 32-byte key
    }

    byte[] aes(int mode, byte[] key, byte[] input) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // PKCS5 = PKCS7 for AES blocks
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(input);
    }

    static String newSalt() { return UUID.randomUUID().toString().replace("-", "").substring(0, 15); }

    // ---- JSON helpers ----

    static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static int[] ints(JsonElement array) {
        if (array == null || !array.isJsonArray()) return new int[0];
        JsonArray items = array.getAsJsonArray();
        int[] out = new int[items.size()];
        for (int i = 0; i < out.length; i++) out[i] = items.get(i).getAsInt();
        return out;
    }
}
