/*
 * A single HttpServer context sends every path to handle(), which is synchronized, so one request
 * at a time reads and changes the in-memory maps. Request bodies are read as flat JSON through a
 * regex, and replies are JSON built by string concatenation.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN, not the real backend: a small local server for the app's backend and purchase service,
 * which can't be had here. It answers exactly the calls the app makes: the licence check (keeps
 * coaches, gives each a userId, always answers the free licence: this licence stand-in never grants
 * one), usage statistics (adds up the counts per user), the server list (names itself as primary),
 * e-mail verification (keeps real codes and writes each code to its log instead of mailing it) and
 * payment sessions (created, and they stay unpaid). State is kept in memory.
 *
 * Start: java stubs/src/stubs/StubServer.java [port]   (default 8080; it listens on 127.0.0.1)
 * Then point the app at it: the server_list preferences' primary_url, or Settings.serverUrl.
 */
public final class StubServer {
    private final HttpServer server;
    private final PrintStream log;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, long[]> stats = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Boolean> verified = new HashMap<>();
    private final Map<String, Map<String, String>> payments = new HashMap<>();

    public StubServer(int port, PrintStream log) throws IOException {
        this.log = log;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
        stub.start();
    }

    public void start() {
        server.start();
        log.println("Stub server on " + baseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        Map<String, String> body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        log.println(exchange.getRequestMethod() + " " + path);
        try {
            switch (path) {
                case "/api/licenses/check" -> reply(exchange, 200, licenseCheck(body));
                case "/api/licenses/stats" -> {
                    if ("GET".equals(exchange.getRequestMethod())) {
                        long[] totals = stats.getOrDefault(query == null ? "" : query.replace("userId=", ""), new long[3]);
                        reply(exchange, 200, "{\"trainingsCount\":" + totals[0] + ",\"competitionsCount\":" + totals[1]
                                + ",\"athletesCount\":" + totals[2] + "}");
                    } else {
                        long[] totals = stats.computeIfAbsent(body.getOrDefault("userId", ""), id -> new long[3]);
                        totals[0] += number(body, "trainingsCount");
                        totals[1] += number(body, "competitionsCount");
                        totals[2] = Math.max(totals[2], number(body, "athletesCount"));
                        reply(exchange, 200, "{\"ok\":true}");
                    }
                }
                case "/api/servers" -> reply(exchange, 200, "{\"primary\":\"" + base + "\",\"servers\":[\"" + base + "\"]}");
                case "/api/users/request-email-verification", "/api/users/resend-verification" -> {
                    String email = body.get("email");
                    if (email == null || email.isBlank()) {
                        reply(exchange, 400, "{\"message\":\"Не указан e-mail\"}");
                        return;
                    }
                    String code = String.format("%06d", random.nextInt(1_000_000));
                    codes.put(email, code);
                    log.println("E-mail verification code for " + email + ": " + code);
                    reply(exchange, 200, "{}");
                }
                case "/api/users/verify-email" -> {
                    String email = body.get("email");
                    if (email != null && codes.containsKey(email) && codes.get(email).equals(body.get("code"))) {
                        verified.put(email, true);
                        codes.remove(email);
                        reply(exchange, 200, "{}");
                    } else {
                        reply(exchange, 400, "{\"message\":\"Неверный код\"}");
                    }
                }
                case "/api/users/email-status" ->
                        reply(exchange, 200, "{\"emailVerified\":" + verified.getOrDefault(body.get("email"), false) + "}");
                case "/api/robocheck/create-session" -> {
                    String id = UUID.randomUUID().toString();
                    Map<String, String> session = new LinkedHashMap<>(body);
                    session.put("status", "unpaid");
                    payments.put(id, session);
                    log.println("Payment session " + id + " for " + body.get("userId") + ", plan " + body.get("planCode") + ": unpaid");
                    reply(exchange, 200, "{\"paymentId\":\"" + id + "\",\"paymentUrl\":\"" + base + "/pay/" + id + "\"}");
                }
                default -> {
                    if (path.startsWith("/pay/") && payments.containsKey(path.substring(5))) {
                        reply(exchange, 200, "{\"message\":\"не оплачено\"}");
                    } else {
                        reply(exchange, 404, "{\"message\":\"Not found\"}");
                    }
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "{\"message\":\"" + e.getMessage() + "\"}");
        }
    }

    /** Finds the coach by userId or e-mail, or adds a new one; the licence is always FREE. */
    private String licenseCheck(Map<String, String> body) {
        String userId = body.get("userId");
        if (userId == null || userId.isBlank()) {
            userId = users.entrySet().stream()
                    .filter(e -> !body.getOrDefault("email", "").isBlank() && body.get("email").equals(e.getValue().get("email")))
                    .map(Map.Entry::getKey).findFirst().orElse(UUID.randomUUID().toString());
        }
        users.computeIfAbsent(userId, id -> new HashMap<>()).putAll(body);
        return "{\"user\":{\"userId\":\"" + userId + "\"},\"license\":{\"status\":\"FREE\",\"planCode\":\"\",\"proExpiresAt\":\"\"}}";
    }

    private static long number(Map<String, String> body, String key) {
        return Long.parseLong(body.getOrDefault(key, "0"));
    }

    /** The fields of a flat JSON object (the only kind the app sends), as texts. */
    private static Map<String, String> parse(String json) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(json);
        while (m.find()) {
            fields.put(m.group(1), m.group(3) != null ? m.group(3).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(2));
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
