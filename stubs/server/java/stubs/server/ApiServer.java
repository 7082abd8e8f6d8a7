// Stand-in for the messaging service's server (test scope, not part of the app): the REST API of the
// app (app/api/*), the older version's REST client (com/obbefen/sdk) and the live socket, on okhttp's
// MockWebServer with one dispatcher and a routing table, working on the in-memory State.
package stubs.server;

import static stubs.server.State.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.InetAddress;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class ApiServer {
    /** What the server now holds; tests read it (and may change it) directly. */
    public final State state;
    final MockWebServer server = new MockWebServer();
    final LiveSocket socket;
    final OlderSocket olderSocket;
    final Map<Integer, byte[]> files = new HashMap<>();
    final List<Route> routes = new ArrayList<>();

    interface Handler { Object handle(Req r) throws Exception; }
    record Route(String method, String[] pattern, boolean open, Handler handler) { }
    record Res(int status, Object body, String location) { }

    /** One request: path variables, query and form fields, the signed-in user. */
    static final class Req {
        final String method; final HttpUrl url; final RecordedRequest raw;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        JsonObject user;
        Req(RecordedRequest raw) {
            this.raw = raw; method = raw.getMethod(); url = raw.getRequestUrl();
            String type = Objects.toString(raw.getHeader("Content-Type"), "");
            HttpUrl body = raw.getBodySize() > 0 && !type.startsWith("multipart/") ? HttpUrl.parse("http://form/?" + raw.getBody().clone().readUtf8()) : null;
            if (body != null) for (String k : body.queryParameterNames()) form.put(k, body.queryParameterValues(k));
        }
        /** A path variable, else a form field, else a query parameter; null when absent. */
        String p(String k) {
            if (vars.containsKey(k)) return vars.get(k);
            List<String> v = form.get(k);
            return v != null && !v.isEmpty() ? v.get(0) : url.queryParameter(k);
        }
        int num(String k, int def) { String v = p(k); return v == null || !v.matches("-?\\d+") ? def : Integer.parseInt(v); }
        int id(String k) { return num(k, -1); }
        boolean all() { return "1".equals(p("all")) || "all".equals(p("ids")); }
        Map<String, String> fields() {
            Map<String, String> m = new LinkedHashMap<>();
            form.forEach((k, v) -> m.put(k, v.isEmpty() ? null : v.get(0)));
            return m;
        }
        /** The first file part of a multipart body: name and bytes. */
        Map.Entry<String, byte[]> file() throws IOException {
            String boundary = MediaType.get(raw.getHeader("Content-Type")).parameter("boundary");
            try (MultipartReader reader = new MultipartReader(raw.getBody().clone(), boundary)) {
                for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                    String disposition = Objects.toString(part.headers().get("Content-Disposition"), "");
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
                    if (m.find()) return Map.entry(m.group(1), part.body().readByteArray());
                }
            }
            throw new Fail(400, "No file in the request");
        }
    }

    ApiServer(State state) {
        this.state = state;
        this.socket = new LiveSocket(state);
        this.olderSocket = new OlderSocket(state);
        state.events = state.events.andThen(olderSocket::push);
        routes();
    }

    public static ApiServer start(int port) { return start(port, State.seeded()); }

    public static ApiServer start(int port, State state) {
        ApiServer s = new ApiServer(state);
        s.server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return s.dispatch(request); }
        });
        try {
            s.server.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        return s;
    }

    public String url() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    /** The live socket's address (the client connects with the Seamless-Authentication cookie). */
    public String socketUrl() { return "ws://127.0.0.1:" + server.getPort() + "/connection/websocket"; }

    public void close() {
        socket.close();
        olderSocket.close();
        try { server.shutdown(); } catch (IOException ignored) { }
    }

    public static void main(String[] a) throws InterruptedException {
        ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Stand-in API server at " + s.url() + " (live socket " + s.socketUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(s::close));
        Thread.currentThread().join();
    }

    // ---- dispatch ----
    MockResponse dispatch(RecordedRequest rr) {
        try {
            while (server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) != null) { } // keep no history
        } catch (InterruptedException ignored) { }
        Req r = new Req(rr);
        if ("websocket".equalsIgnoreCase(rr.getHeader("Upgrade")) && r.url.encodedPath().startsWith("/socket.io/"))
            return new MockResponse().withWebSocketUpgrade(olderSocket.listener(r.url));
        // The reply always names centrifuge-protobuf as the subprotocol and never reads the
        // request's Sec-WebSocket-Protocol header, whereas under the WebSocket standard a server
        // may only choose a subprotocol the client offered, and names none when the client offers
        // none.
        if ("websocket".equalsIgnoreCase(rr.getHeader("Upgrade")))
            return new MockResponse().setHeader("Sec-WebSocket-Protocol", "centrifuge-protobuf")
                    .withWebSocketUpgrade(socket.listener(cookieUser(rr.getHeader("Cookie"))));
        try {
            synchronized (state) {
                state.runDueSchedules();
                if (state.overRateLimit > 0) {
                    state.overRateLimit--;
                    throw new Fail(429, "Too Many Requests");
                }
                Route route = match(r);
                if (route == null) throw new Fail(404, "No route for " + r.method + " " + r.url.encodedPath());
                if (!route.open()) {
                    r.user = state.userByToken(rr.getHeader("X-TM-Username"), rr.getHeader("X-TM-Key"));
                    if (r.user == null) throw new Fail(401, "Invalid or missing token");
                }
                Object out = route.handler().handle(r);
                Res res = out instanceof Res x ? x : new Res(200, out == null ? new JsonObject() : out, null);
                MockResponse m = json(res.status(), res.body());
                if (res.location() != null) m.setHeader("Location", res.location());
                return m;
            }
        } catch (Fail f) {
            return json(f.status, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, o("code", 500, "message", String.valueOf(e)));
        }
    }

    static MockResponse json(int status, Object body) {
        if (body instanceof byte[] b) return new MockResponse().setResponseCode(status).setBody(new okio.Buffer().write(b));
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof JsonElement e ? e.toString() : GSON.toJson(body));
    }

    Route match(Req r) {
        List<String> seg = r.url.pathSegments().stream().filter(x -> !x.isEmpty()).toList();  // "//api/v2" from a base URL ending in "/" too
        Route best = null;
        int bestScore = -1;
        for (Route route : routes) {
            if (!route.method().equals(r.method) || route.pattern().length != seg.size()) continue;
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < seg.size() && ok; i++) {
                String p = route.pattern()[i];
                if (p.startsWith("{")) continue;
                ok = p.equals(seg.get(i));
                score++;
            }
            if (ok && score > bestScore) { best = route; bestScore = score; }
        }
        if (best != null)
            for (int i = 0; i < seg.size(); i++)
                if (best.pattern()[i].startsWith("{")) r.vars.put(best.pattern()[i].replaceAll("[{}]", ""), seg.get(i));
        return best;
    }

    JsonObject cookieUser(String cookie) {
        if (cookie == null || !cookie.contains("Seamless-Authentication=")) return null;
        String v = cookie.substring(cookie.indexOf("Seamless-Authentication=") + 24);
        v = v.substring(0, v.lastIndexOf('}') + 1);
        try {
            JsonObject j = com.google.gson.JsonParser.parseString(v).getAsJsonObject();
            synchronized (state) { return state.userByToken(s(j, "username"), s(j, "token")); }
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- shared shapes ----
    void on(String method, String path, Handler h) { routes.add(new Route(method, path.split("/"), false, h)); }
    void open(String method, String path, Handler h) { routes.add(new Route(method, path.split("/"), true, h)); }

    static Res created(int id, String path) { return new Res(201, o("id", id, "href", "/api/v2/" + path + "/" + id), "/api/v2/" + path + "/" + id); }

    /** PagingDataResp: {page, limit, pageCount, resources}; perPage is read where limit is absent. */
    static JsonObject page(Req r, List<JsonObject> rows) {
        int limit = Math.max(1, r.num("limit", r.num("perPage", 10))), page = Math.max(1, r.num("page", 1));
        int pageCount = Math.max(1, (rows.size() + limit - 1) / limit);
        JsonArray res = new JsonArray();
        rows.stream().skip((long) (page - 1) * limit).limit(limit).forEach(res::add);
        return o("page", page, "limit", limit, "pageCount", pageCount, "resources", res, "totalCount", rows.size());
    }

    /** The ids a bulk call names (ids / ids[] or all=1), limited to those in m that pass scope. */
    /** A day the app sends as yyyy-MMM-dd (the chat's date range) or yyyy-MM-dd, as yyyy-MM-dd. */
    static String day(String d) {
        if (d == null || !d.matches("\\d{4}-[A-Za-z]{3}-\\d{2}.*")) return d;
        return java.time.LocalDate.parse(d.substring(0, 11), java.time.format.DateTimeFormatter.ofPattern("yyyy-MMM-dd", Locale.ENGLISH)).toString();
    }

    /** A message's day (yyyy-MM-dd) in the account's time zone, as the app heads the conversation's days. */
    String day(JsonObject m, JsonObject user) {
        String zone = s(state.userJson(user).getAsJsonObject("timezone"), "timezone");
        return java.time.ZonedDateTime.parse(s(m, "messageTime"), TIME).withZoneSameInstant(java.time.ZoneId.of(zone)).toLocalDate().toString();
    }

    static List<Integer> pick(Req r, Map<Integer, JsonObject> m, Predicate<JsonObject> scope) {
        Collection<Integer> named = r.all() ? m.keySet() : r.form.containsKey("ids[]")
                ? r.form.get("ids[]").stream().flatMap(x -> ids(x).stream()).toList() : ids(r.p("ids"));
        return named.stream().filter(id -> m.containsKey(id) && scope.test(m.get(id))).distinct().toList();
    }

    static Comparator<JsonObject> by(String... keys) {
        return Comparator.comparing(j -> Arrays.stream(keys).map(k -> Objects.toString(s(j, k), "").toLowerCase()).collect(Collectors.joining(" ")));
    }

    static Comparator<JsonObject> newest() { return Comparator.comparing((JsonObject j) -> n(j, "id")).reversed(); }

    String upload(Req r, String name) throws IOException {
        Map.Entry<String, byte[]> f = r.file();
        int id = files.size() + 1;
        files.put(id, f.getValue());
        state.uploads.add(o("id", id, "name", f.getKey(), "size", f.getValue().length, "for", name));
        return url() + "uploads/" + id + "/" + f.getKey();
    }

    boolean contactMatches(JsonObject c, String q) {
        return has(state.contactName(c), q) || has(s(c, "phone"), q) || has(s(c, "email"), q) || has(s(c, "companyName"), q)
                || (q != null && !digits(q).isEmpty() && digits(s(c, "phone")).contains(digits(q)));
    }

    List<JsonObject> chatRows(Req r, Predicate<JsonObject> keep) { return chatRows(keep, null); }

    /** With hits (a query of the chats' messages' text), a chat's newest matching message stands as its last, as the service sends. */
    List<JsonObject> chatRows(Predicate<JsonObject> keep, String hits) {
        return state.chats.values().stream().filter(keep).map(c -> hit(state.chatJson(c), hits)).sorted(Comparator.comparing((JsonObject c) -> !b(c, "pinned"))
                .thenComparing(Comparator.comparing((JsonObject c) -> s(c, "updatedAt")).reversed())).toList();
    }

    JsonObject hit(JsonObject chat, String q) {
        if (q != null) state.messages.values().stream().filter(m -> n(m, "chatId") == n(chat, "id") && has(s(m, "text"), q))
                .max(Comparator.comparing((JsonObject m) -> s(m, "messageTime"))).ifPresent(m -> {
                    chat.addProperty("lastMessage", s(m, "text"));
                    chat.addProperty("direction", s(m, "direction"));
                    chat.addProperty("updatedAt", s(m, "messageTime"));
                    chat.addProperty("from", s(m, "sender"));
                });
        return chat;
    }

    boolean chatMatches(JsonObject ch, String q, boolean textToo) {
        JsonObject c = state.contactByPhone(s(ch, "phone"));
        return (c != null && contactMatches(c, q)) || has(s(ch, "phone"), q) || (textToo && state.messages.values().stream()
                .anyMatch(m -> n(m, "chatId") == n(ch, "id") && has(s(m, "text"), q)));
    }

    Object chatBulk(Req r, String event, java.util.function.Consumer<JsonObject> change) {
        List<Integer> ids = pick(r, state.chats, c -> true);
        ids.forEach(id -> change.accept(state.chats.get(id)));
        state.emit(event, "ids", ids, "chatId", ids.size() == 1 ? ids.get(0) : null);
        return null;
    }

    void removeMessages(Collection<Integer> ids) {
        ids.forEach(state.messages::remove);
        state.sessions.values().removeIf(x -> state.messages.values().stream().noneMatch(m -> n(m, "sessionId") == n(x, "id")));
    }

    // ---- the routing table ----
    void routes() {
        State st = state;
        String v2 = "api/v2/";
        // sign-in
        open("POST", v2 + "auth", r -> st.login(r.p("username"), r.p("password"), r.p("tfaCode"), r.p("tfaId")));
        open("POST", v2 + "oauth/{provider}", r -> st.oauthLogin(r.p("provider"), r.p("token")));
        open("GET", v2 + "versions", r -> st.appVersion);
        open("GET", v2 + "timezones", r -> st.timezones);
        open("GET", v2 + "ping", r -> o("ping", "pong", "utcDateTime", now()));
        // the sign-in service stand-in (in place of the Google / Microsoft pages) and a stand-in sender
        open("GET", "oauth/{provider}/authorize", r -> {
            // This code is issued at once for the login_hint user, or for the first user in State
            // when there is no hint, with no sign-in or consent page and no check of client_id,
            // response_type or redirect_uri. A real Google or Microsoft authorize endpoint has the
            // user sign in and approve, and it checks the client and its redirect URI before it
            // redirects back.
            String code = st.issueOAuthCode(r.p("provider"), Objects.toString(r.p("login_hint"), s(st.users.values().iterator().next(), "username")));
            String back = r.p("redirect_uri") + (r.p("redirect_uri").contains("?") ? "&" : "?") + "code=" + code
                    + (r.p("state") == null ? "" : "&state=" + r.p("state"));
            return new Res(302, o("code", code), back);
        });
        open("POST", "oauth/{provider}/token", r -> {
            // Each code works only once, because remove takes it out of oauthCodes, so a repeated
            // exchange gets invalid_grant as OAuth 2.0 requires. Only code and provider are read
            // here, though: grant_type, client_id, the client secret, redirect_uri and any PKCE
            // code_verifier are ignored, where a standard token endpoint checks them and refuses a
            // mismatch.
            Integer user = st.oauthCodes.remove(Objects.toString(r.p("code"), ""));
            if (user == null) throw new Fail(400, o("error", "invalid_grant"));
            String token = st.issueOAuthCode(r.p("provider"), s(st.users.get(user), "username"));
            // The same value is sent as both access_token and id_token, whereas an OpenID Connect
            // provider returns a separate signed ID token alongside the access token.
            return o("access_token", token, "id_token", token, "token_type", "Bearer", "expires_in", 3600);
        });
        open("GET", "stub/oauth/code", r -> o("code", st.issueOAuthCode(r.p("provider"), r.p("username"))));
        open("POST", "stub/incoming", r -> st.chatMessageJson(st.receive(r.p("phone"), r.p("text"), null)));
        open("GET", "uploads/{id}/{name}", r -> {
            byte[] b = files.get(r.id("id"));
            if (b == null) throw new Fail(404, "No such file");
            return new Res(200, b, null);
        });

        // user, profile, sender settings, push tokens, stats
        on("GET", v2 + "user", r -> st.userJson(r.user));
        on("PUT", v2 + "user", r -> {
            r.fields().forEach((k, v) -> {
                if (List.of("username", "firstName", "lastName", "phone", "email", "timezone").contains(k)) r.user.addProperty(k, v);
            });
            st.emit("systemAccountStateChanged", "username", s(r.user, "username"));
            return null;
        });
        on("PUT", v2 + "user/password/change", r -> {
            if (!s(r.user, "password").equals(r.p("oldPassword"))) throw new Fail(400, o("code", 400, "message", "Validation failed",
                    "errors", o("fields", o("oldPassword", List.of("Current password is wrong")))));
            if (r.p("newPassword") == null || r.p("newPassword").length() < 6) throw new Fail(400, o("code", 400, "message", "Validation failed",
                    "errors", o("fields", o("newPassword", List.of("Password must be at least 6 characters")))));
            r.user.addProperty("password", r.p("newPassword"));
            return null;
        });
        on("POST", v2 + "user/avatar", r -> { r.user.addProperty("avatar", upload(r, "user")); return st.userJson(r.user); });
        on("DELETE", v2 + "user/avatar", r -> { r.user.add("avatar", null); return null; });
        for (String kind : List.of("email", "phone")) {
            on("GET", v2 + "user/" + kind + "/verification", r -> { r.user.addProperty(kind + "Code", "1234"); return null; });
            on("PUT", v2 + "user/" + kind + "/verification", r -> {
                if (!"1234".equals(r.p("code")) || !"1234".equals(s(r.user, kind + "Code"))) throw new Fail(400, "Invalid verification code");
                r.user.addProperty(kind + "Accepted", true);
                return null;
            });
        }
        on("GET", v2 + "sender/settings", r -> st.senderSettings);
        on("PUT", v2 + "sender/settings", r -> { st.senderSettings.getAsJsonObject("user").addProperty(r.p("country"), r.p("value")); return null; });
        on("GET", v2 + "sources", r -> st.senderSources);
        on("POST", v2 + "push/tokens", r -> { st.pushTokens.put(r.p("deviceId"), r.p("pushServiceType")); return new Res(201, o(), null); });
        on("DELETE", v2 + "push/tokens/{type}/{deviceId}", r -> { st.pushTokens.remove(r.p("deviceId")); return null; });
        on("GET", v2 + "stats/messaging/data", r -> o("sent", st.messages.values().stream().filter(m -> "o".equals(s(m, "direction"))).count(),
                "received", st.messages.values().stream().filter(m -> "i".equals(s(m, "direction"))).count(), "contacts", st.contacts.size()));
        on("GET", v2 + "stats/messaging", r -> {
            Map<String, int[]> days = new TreeMap<>(Comparator.reverseOrder());
            st.messages.values().forEach(m ->
                    days.computeIfAbsent(s(m, "messageTime").substring(0, 10), d -> new int[2])["o".equals(s(m, "direction")) ? 0 : 1]++);
            JsonArray out = new JsonArray();
            days.forEach((d, c) -> out.add(o("date", d, "sent", c[0], "received", c[1], "costs", Math.round(c[0] * 4) / 100.0)));
            return out;
        });

        // chats
        on("GET", v2 + "chats", r -> page(r, chatRows(r, c -> Objects.toString(r.p("status"), "a").equals(s(c, "status")))));
        on("GET", v2 + "chats/search", r -> page(r, chatRows(c -> chatMatches(c, r.p("query"), true), r.p("query"))));
        on("GET", v2 + "chats/search/recipients", r -> page(r, chatRows(r, c -> chatMatches(c, r.p("query"), false))));
        on("GET", v2 + "chats/search/ids", r -> page(r, chatRows(r, c -> ids(r.p("ids")).contains(n(c, "id")))));
        on("GET", v2 + "chats/unread/count", r -> o("total", st.chats.values().stream().filter(c -> n(c, "unread") > 0).count()));
        on("GET", v2 + "chats/{id}", r -> st.chatJson(st.need(st.chats, r.id("id"))));
        on("GET", v2 + "chats/{phone}/by/phone", r -> {
            JsonObject ch = st.chatByPhone(r.p("phone"), r.num("upsert", 0) == 1);
            if (ch == null) throw new Fail(404, "Chat not found");
            if (r.num("reopen", 0) == 1) ch.addProperty("status", "a");
            return st.chatJson(ch);
        });
        on("POST", v2 + "chats/read/bulk", r -> chatBulk(r, "chatMarkedAsRead", c -> c.addProperty("unread", 0)));
        on("POST", v2 + "chats/unread/bulk", r -> chatBulk(r, "chatCacheClear", c -> c.addProperty("unread", Math.max(1, n(c, "unread")))));
        on("POST", v2 + "chats/mute/bulk", r -> chatBulk(r, "chatMuted", c -> {
            c.addProperty("mute", 1);
            c.addProperty("mutedUntil", r.p("for") == null ? null : ago(-r.num("for", 0)));
        }));
        on("POST", v2 + "chats/unmute/bulk", r -> chatBulk(r, "chatUnmuted", c -> { c.addProperty("mute", 0); c.add("mutedUntil", null); }));
        on("POST", v2 + "chats/pin/bulk", r -> chatBulk(r, "chatPinned", c -> c.addProperty("pinned", true)));
        on("POST", v2 + "chats/unpin/bulk", r -> chatBulk(r, "chatUnpinned", c -> c.addProperty("pinned", false)));
        on("POST", v2 + "chats/pin", r -> {
            st.need(st.chats, r.id("id")).addProperty("pinned", "1".equals(r.p("pinned")));
            st.emit("1".equals(r.p("pinned")) ? "chatPinned" : "chatUnpinned", "ids", List.of(r.id("id")), "chatId", r.id("id"));
            return null;
        });
        on("POST", v2 + "chats/close/bulk", r -> chatBulk(r, "chatClosed", c -> c.addProperty("status", "c")));
        on("POST", v2 + "chats/reopen/bulk", r -> chatBulk(r, "chatReopened", c -> c.addProperty("status", "a")));
        on("POST", v2 + "chats/notspam/bulk", r -> chatBulk(r, "chatReopened", c -> c.addProperty("status", "a")));
        on("POST", v2 + "chats/delete", r -> {
            List<Integer> ids = pick(r, st.chats, c -> r.p("status") == null || !r.all() || r.p("status").equals(s(c, "status")));
            ids.forEach(st.chats::remove);
            removeMessages(st.messages.values().stream().filter(m -> ids.contains(n(m, "chatId"))).map(m -> n(m, "id")).toList());
            st.emit("chatDeleted", "ids", ids);
            return null;
        });
        Handler chatMessages = r -> {
            int chat = n(st.need(st.chats, r.id("chatId")), "id");
            String start = day(r.p("start")), end = day(r.p("end"));
            return page(r, st.messages.values().stream().filter(m -> n(m, "chatId") == chat && !b(m, "deleted") && has(s(m, "text"), r.p("query"))
                            && (start == null || day(m, r.user).compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                            && (end == null || day(m, r.user).compareTo(end.substring(0, Math.min(10, end.length()))) <= 0))
                    .sorted(newest()).map(st::chatMessageJson).toList());
        };
        on("GET", v2 + "chats/{chatId}/message", chatMessages);
        // The older client's search of one chat: the same list, its query given.
        on("GET", v2 + "chats/{chatId}/message/search", chatMessages);
        on("POST", v2 + "chats/{chatId}/messages/delete", r -> {
            int chat = n(st.need(st.chats, r.id("chatId")), "id");
            Set<Integer> named = new HashSet<>();
            for (String k : List.of("calls_ids", "sent_ids", "inbound_ids")) named.addAll(ids(r.p(k)));
            List<Integer> ids = st.messages.values().stream().filter(m -> n(m, "chatId") == chat && (r.all() || named.contains(n(m, "id"))))
                    .map(m -> n(m, "id")).toList();
            removeMessages(ids);
            st.emit("messageDeleted", "ids", ids, "chatId", chat);
            return null;
        });

        // messages, history, replies, sessions, schedules
        on("GET", v2 + "messages/price", r -> {
            int count = Math.max(1, st.recipients(r.p("phones"), r.p("contacts"), r.p("lists")).size());
            return o("total", price(r.p("text"), count), "parts", parts(r.p("text")));
        });
        on("GET", v2 + "messages/preview", r -> {
            JsonObject template = r.p("templateId") == null ? null : st.templates.get(r.num("templateId", -1));
            String text = template != null && (r.p("text") == null || r.p("text").isEmpty()) ? s(template, "content") : r.p("text");
            List<String> to = st.recipients(r.p("phones"), r.p("contacts"), r.p("lists"));
            JsonArray items = new JsonArray();
            for (int i = 0; i < to.size(); i++) {
                JsonObject c = st.contactByPhone(to.get(i));
                String t = st.fill(text, c);
                items.add(o("id", i + 1, "contactId", c == null ? null : n(c, "id"), "sessionId", null, "charset", "ISO-8859-1",
                        "charsetLabel", "GSM", "avatar", c == null ? null : s(c, "avatar"), "receiver", to.get(i), "sender", st.ownNumber(),
                        "messageTime", now(), "deleted", 0, "firstName", c == null ? null : s(c, "firstName"), "lastName", c == null ? null : s(c, "lastName"),
                        "country", c == null ? null : s(c, "country"), "price", price(t, 1), "partsCount", parts(t), "status", "q", "text", t));
            }
            return o("messages", items, "cost", price(text, to.size()), "charset", "ISO-8859-1");
        });
        on("POST", v2 + "messages/attachment", r -> {
            String href = upload(r, "attachment");
            JsonObject u = st.uploads.get(st.uploads.size() - 1);
            return o("chars", href.length(), "href", href, "name", s(u, "name"), "size", n(u, "size"), "width", 0, "height", 0,
                    "resource", s(u, "name"), "resourceUrl", href, "localFilePath", null);
        });
        on("POST", v2 + "messages", r -> new Res(201, st.send(r.fields()), null));
        on("GET", v2 + "messages/{id}", r -> st.messageJson(st.need(st.messages, r.id("id"))));
        on("GET", v2 + "messages/search", r -> {
            Set<String> statuses = r.p("statuses") == null ? Set.of() : Set.of(r.p("statuses").split(","));
            boolean filter = !statuses.isEmpty() && statuses.stream().allMatch(x -> x.length() == 1);
            return page(r, st.messages.values().stream().filter(m -> n(m, "sessionId") == r.id("sessionId") && (!filter || statuses.contains(s(m, "status"))))
                    .sorted(newest()).map(st::messageJson).toList());
        });
        on("POST", v2 + "messages/delete", r -> {
            List<Integer> ids = pick(r, st.messages, m -> "o".equals(s(m, "direction")));
            removeMessages(ids);
            st.emit("messageDeleted", "ids", ids);
            return null;
        });
        on("DELETE", v2 + "message/all", r -> {
            removeMessages(new ArrayList<>(st.messages.keySet()));
            st.emit("messageCacheClear");
            return null;
        });
        on("GET", v2 + "history", r -> {
            Integer lastId = r.p("lastId") == null ? null : r.num("lastId", Integer.MAX_VALUE);
            int limit = Math.max(1, r.num("limit", 30));
            Map<Integer, JsonObject> firstOfSession = new TreeMap<>();
            st.messages.values().stream().filter(m -> "o".equals(s(m, "direction"))).forEach(m -> firstOfSession.putIfAbsent(n(m, "sessionId"), m));
            List<JsonObject> rows = firstOfSession.values().stream().sorted(newest()).filter(m -> lastId == null || n(m, "sessionId") < lastId)
                    .map(st::historyJson).filter(m -> r.p("query") == null || has(s(m, "text"), r.p("query")) || has(s(m, "contact"), r.p("query"))
                            || has(s(m, "receiver"), r.p("query"))).limit(limit + 1).toList();
            JsonArray res = new JsonArray();
            rows.stream().limit(limit).forEach(res::add);
            return o("lastId", lastId, "nextLastId", rows.size() > limit ? n(rows.get(limit - 1), "sessionId") : null, "limit", limit, "resources", res);
        });
        on("GET", v2 + "replies", r -> page(r, st.messages.values().stream().filter(m -> "i".equals(s(m, "direction"))).sorted(newest())
                .map(st::messageJson).toList()));
        on("GET", v2 + "replies/search", r -> page(r, st.messages.values().stream().filter(m -> "i".equals(s(m, "direction"))).sorted(newest())
                .map(st::messageJson).filter(m -> has(s(m, "text"), r.p("query")) || has(s(m, "contact"), r.p("query"))
                        || has(s(m, "sender"), r.p("query"))).toList()));
        on("GET", v2 + "replies/{id}", r -> {
            JsonObject m = st.need(st.messages, r.id("id"));
            if (!"i".equals(s(m, "direction"))) throw new Fail(404, "Reply not found");
            return st.messageJson(m);
        });
        on("POST", v2 + "replies/delete", r -> {
            List<Integer> ids = pick(r, st.messages, m -> "i".equals(s(m, "direction")));
            removeMessages(ids);
            st.emit("messageIncomingDeleted", "ids", ids);
            return null;
        });
        on("GET", v2 + "sessions/{id}", r -> st.sessionJson(st.need(st.sessions, r.id("id"))));
        on("GET", v2 + "sessions/{id}/stat", r -> {
            int session = n(st.need(st.sessions, r.id("id")), "id");
            List<String> codes = st.messages.values().stream().filter(m -> n(m, "sessionId") == session).map(m -> s(m, "status")).toList();
            return o("sent", codes.stream().filter(c -> "sabq".contains(c)).count(), "failed", codes.stream().filter(c -> "efu".contains(c)).count(),
                    "rejected", codes.stream().filter("j"::equals).count(), "accepted", codes.stream().filter("a"::equals).count(),
                    "delivered", codes.stream().filter("d"::equals).count(), "scheduled", 0, "all", codes.size());
        });
        on("POST", v2 + "sessions/delete", r -> {
            List<Integer> ids = pick(r, st.sessions, x -> true);
            removeMessages(st.messages.values().stream().filter(m -> ids.contains(n(m, "sessionId"))).map(m -> n(m, "id")).toList());
            ids.forEach(st.sessions::remove);
            st.emit("messageSessionDeleted", "ids", ids);
            return null;
        });
        on("GET", v2 + "schedules", r -> page(r, st.schedules.values().stream().filter(x -> Objects.toString(r.p("status"), "a").equals(s(x, "status")))
                .sorted(by("nextSend")).map(st::scheduleJson).toList()));
        on("GET", v2 + "schedules/search", r -> page(r, st.schedules.values().stream()
                .filter(x -> r.p("status") == null || r.p("status").equals(s(x, "status")))
                .filter(x -> has(s(x, "text"), r.p("query")) || has(s(st.scheduleJson(x), "contactName"), r.p("query")))
                .sorted(by("nextSend")).map(st::scheduleJson).toList()));
        on("GET", v2 + "schedules/{id}", r -> st.scheduleJson(st.need(st.schedules, r.id("id"))));
        on("POST", v2 + "schedules/delete", r -> {
            List<Integer> ids = pick(r, st.schedules, x -> r.p("status") == null || !r.all() || r.p("status").equals(s(x, "status")));
            ids.forEach(st.schedules::remove);
            st.emit("messageScheduleDeleted", "ids", ids);
            return null;
        });

        // contacts, blocked numbers, unsubscribers, notes
        on("GET", v2 + "contacts", r -> page(r, st.contacts.values().stream().filter(c -> !b(c, "blocked"))
                .sorted(by("firstName", "lastName")).map(st::contactJson).toList()));
        on("GET", v2 + "contacts/search", r -> {
            List<Integer> only = r.p("ids") == null ? null : ids(r.p("ids"));
            Set<Integer> list = r.p("listId") == null ? null : st.members.getOrDefault(r.num("listId", -1), Set.of());
            return page(r, st.contacts.values().stream().filter(c -> (only == null || only.contains(n(c, "id"))) && (list == null || list.contains(n(c, "id")))
                    && (r.num("includeBlocked", 0) == 1 || !b(c, "blocked")) && contactMatches(c, r.p("query")))
                    .sorted(by("firstName", "lastName")).map(st::contactJson).toList());
        });
        on("GET", v2 + "contacts/autocomplete", r -> {
            JsonArray out = new JsonArray();
            // A query that is a possible phone number of no contact is offered first, as that number
            // (read with the account's country as its region when it has no "+" and country code).
            com.google.i18n.phonenumbers.PhoneNumberUtil phones = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber typed = null;
            try {
                String q = Objects.toString(r.p("query"), "").trim();
                if (q.matches("[+0-9 ().-]+")) typed = phones.parse(q, s(r.user, "country"));
            } catch (com.google.i18n.phonenumbers.NumberParseException e) { typed = null; }
            if (typed != null && phones.isPossibleNumber(typed)) {
                String number = phones.format(typed, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
                String region = phones.getRegionCodeForCountryCode(typed.getCountryCode());
                if (st.contactByPhone(number) == null)
                    out.add(o("value", number, "label", null, "entityType", "number", "entityId", -(int) (typed.getNationalNumber() % Integer.MAX_VALUE),
                            "sharedBy", null, "avatar", null, "favorited", false, "userId", null, "countryName", country(region) == null ? null : s(country(region), "name"),
                            "countryCode", region, "isShared", false, "qposition", 0, "rposition", 0, "isClosed", false));
            }
            st.contacts.values().stream().filter(c -> !b(c, "blocked") && contactMatches(c, r.p("query"))).sorted(by("firstName", "lastName"))
                    .forEach(c -> out.add(o("value", s(c, "phone"), "label", st.contactName(c), "entityType", "contact", "entityId", n(c, "id"),
                            "sharedBy", null, "avatar", s(c, "avatar"), "favorited", b(c, "favorited"), "userId", null, "countryName",
                            country(s(c, "country")) == null ? null : s(country(s(c, "country")), "name"), "countryCode", s(c, "country"),
                            "isShared", false, "qposition", 0, "rposition", 0, "isClosed", false)));
            st.lists.values().stream().filter(l -> has(s(l, "name"), r.p("query"))).sorted(by("name"))
                    .forEach(l -> out.add(o("value", s(l, "name"), "label", "" + st.members.get(n(l, "id")).size(), "entityType", "list",
                            "entityId", n(l, "id"), "sharedBy", null, "avatar", s(l, "avatar"), "favorited", b(l, "favorited"), "userId", null,
                            "countryName", null, "countryCode", null, "isShared", b(l, "shared"), "qposition", 0, "rposition", 0, "isClosed", false)));
            JsonArray limited = new JsonArray();
            out.asList().stream().limit(Math.max(1, r.num("limit", 10))).forEach(limited::add);
            return limited;
        });
        on("GET", v2 + "contacts/{id}", r -> st.contactJson(st.need(st.contacts, r.id("id"))));
        on("GET", v2 + "contacts/phone/{phone}", r -> {
            JsonObject c = st.contactByPhone(r.p("phone"));
            if (c == null) throw new Fail(404, "Contact not found");
            return st.contactJson(c);
        });
        on("POST", v2 + "contacts", r -> {
            JsonObject c = st.saveContact(null, r.fields());
            c.addProperty("userId", n(r.user, "id"));
            return created(n(c, "id"), "contacts");
        });
        on("PUT", v2 + "contacts/{id}", r -> created(n(st.saveContact(st.need(st.contacts, r.id("id")), r.fields()), "id"), "contacts"));
        on("POST", v2 + "contacts/delete", r -> { st.deleteContacts(pick(r, st.contacts, c -> true)); return null; });
        on("POST", v2 + "contacts/{id}/avatar", r -> {
            JsonObject c = st.need(st.contacts, r.id("id"));
            c.addProperty("avatar", upload(r, "contact"));
            st.emit("contactStateChanged", "id", n(c, "id"), "ids", List.of(n(c, "id")));
            return created(n(c, "id"), "contacts");
        });
        on("DELETE", v2 + "contacts/{id}/avatar", r -> { st.need(st.contacts, r.id("id")).add("avatar", null); return null; });
        on("GET", v2 + "contacts/block/list", r -> page(r, st.contacts.values().stream().filter(c -> b(c, "blocked") && contactMatches(c, r.p("query")))
                .sorted(by("firstName", "lastName", "phone")).map(st::contactJson).toList()));
        on("GET", v2 + "contacts/block/phone", r -> {
            JsonObject c = st.contactByPhone(r.p("phone"));
            if (c == null || !b(c, "blocked")) throw new Fail(404, "Number is not blocked");
            return st.contactJson(c);
        });
        on("POST", v2 + "contacts/block", r -> created(n(st.blockPhone(r.p("phone"), true), "id"), "contacts"));
        on("POST", v2 + "contacts/unblock", r -> { st.blockPhone(r.p("phone"), false); return null; });
        on("POST", v2 + "contacts/unblock/bulk", r -> {
            pick(r, st.contacts, c -> b(c, "blocked")).forEach(id -> st.blockPhone(s(st.contacts.get(id), "phone"), false));
            return null;
        });
        on("POST", "api/v3/contacts/blocked/delete", r -> {
            pick(r, st.contacts, c -> b(c, "blocked")).forEach(id -> st.blockPhone(s(st.contacts.get(id), "phone"), false));
            return null;
        });
        on("POST", v2 + "contacts/resubscribe", r -> {
            JsonObject u = st.unsubscriberByPhone(r.p("phone"));
            if (u == null) throw new Fail(404, "Number is not unsubscribed");
            st.unsubscribers.remove(n(u, "id"));
            st.emit("contactStateChanged", "phone", r.p("phone"));
            return null;
        });
        on("POST", v2 + "unsubscribers", r -> {
            if (r.p("phone") == null || digits(r.p("phone")).length() < 5) throw new Fail(400, "Phone number is not valid");
            if (st.unsubscriberByPhone(r.p("phone")) != null) throw new Fail(400, "This number is already unsubscribed");
            JsonObject c = st.contactByPhone(r.p("phone"));
            JsonObject u = o("id", nextId(st.unsubscribers), "phone", r.p("phone"), "firstName", c == null ? null : s(c, "firstName"),
                    "lastName", c == null ? null : s(c, "lastName"), "unsubscribeTime", now(), "blockIncoming", r.num("blockIncoming", 0) == 1);
            st.unsubscribers.put(n(u, "id"), u);
            st.emit("contactStateChanged", "phone", r.p("phone"));
            return created(n(u, "id"), "unsubscribers");
        });
        on("GET", "api/v3/contacts/unsubscribers/fetch", r -> {
            List<JsonObject> rows = st.unsubscribers.values().stream().map(st::unsubscriberJson).filter(u -> contactMatches(u, r.p("searchQuery")))
                    .sorted(newest()).toList();
            JsonObject p = page(r, rows);
            return o("items", p.get("resources"), "pagination", o("type", "page", "page", p.get("page"), "perPage", p.get("limit"),
                    "pageCount", p.get("pageCount"), "totalCount", rows.size(), "overLimit", false));
        });
        on("PUT", "api/v3/contacts/unsubscribers/{phone}/block", r -> {
            JsonObject u = st.unsubscriberByPhone(r.p("phone"));
            if (u == null) throw new Fail(404, "Number is not unsubscribed");
            u.addProperty("blockIncoming", truthy(r.p("blockIncoming")));
            st.emit("contactStateChanged", "phone", r.p("phone"));
            return null;
        });
        on("GET", v2 + "contacts/{id}/notes", r -> page(r, st.notes.values().stream().filter(x -> n(x, "contactId") == r.id("id"))
                .sorted(newest()).map(st::noteJson).toList()));
        on("POST", v2 + "contacts/{id}/notes", r -> {
            int contact = n(st.need(st.contacts, r.id("id")), "id");
            if (r.p("note") == null || r.p("note").isBlank()) throw new Fail(400, "Note is empty");
            JsonObject x = o("id", nextId(st.notes), "contactId", contact, "note", r.p("note"), "createdAt", now(), "userId", n(r.user, "id"));
            st.notes.put(n(x, "id"), x);
            st.emit("contactStateChanged", "id", contact, "ids", List.of(contact));
            return created(n(x, "id"), "notes");
        });
        on("POST", v2 + "contacts/{id}/notes/delete", r -> {
            pick(r, st.notes, x -> n(x, "contactId") == r.id("id")).forEach(st.notes::remove);
            st.emit("contactStateChanged", "id", r.id("id"), "ids", List.of(r.id("id")));
            return null;
        });
        on("GET", v2 + "notes/{id}", r -> st.noteJson(st.need(st.notes, r.id("id"))));
        on("PUT", v2 + "notes/{id}", r -> {
            JsonObject x = st.need(st.notes, r.id("id"));
            x.addProperty("note", r.p("note"));
            st.emit("contactStateChanged", "id", n(x, "contactId"), "ids", List.of(n(x, "contactId")));
            return created(n(x, "id"), "notes");
        });

        // lists and their members
        on("GET", v2 + "lists", r -> page(r, st.lists.values().stream().sorted(by("name")).map(st::listJson).toList()));
        on("GET", v2 + "lists/search", r -> {
            List<Integer> only = r.p("ids") == null ? null : ids(r.p("ids"));
            return page(r, st.lists.values().stream().filter(l -> (only == null || only.contains(n(l, "id"))) && has(s(l, "name"), r.p("query")))
                    .sorted(by("name")).map(st::listJson).toList());
        });
        on("POST", v2 + "lists", r -> {
            if (r.p("name") == null || r.p("name").isBlank()) throw new Fail(400, o("code", 400, "message", "Validation failed",
                    "errors", o("fields", o("name", List.of("List name is empty")))));
            JsonObject l = o("id", nextId(st.lists), "name", r.p("name"), "description", null, "favorited", false, "shared", false, "createdAt", now(),
                    "userId", n(r.user, "id"));
            st.lists.put(n(l, "id"), l);
            st.members.put(n(l, "id"), new LinkedHashSet<>());
            st.emit("listAdded", "id", n(l, "id"), "ids", List.of(n(l, "id")));
            return created(n(l, "id"), "lists");
        });
        on("GET", v2 + "lists/{id}", r -> st.listJson(st.need(st.lists, r.id("id"))));
        on("PUT", v2 + "lists/{id}", r -> {
            JsonObject l = st.need(st.lists, r.id("id"));
            if (r.p("name") != null) l.addProperty("name", r.p("name"));
            if (r.p("favorited") != null) l.addProperty("favorited", truthy(r.p("favorited")));
            if (r.p("shared") != null) l.addProperty("shared", truthy(r.p("shared")));
            st.emit("listStateChanged", "id", n(l, "id"), "ids", List.of(n(l, "id")));
            return created(n(l, "id"), "lists");
        });
        on("POST", v2 + "lists/delete", r -> {
            List<Integer> ids = pick(r, st.lists, l -> true);
            ids.forEach(id -> { st.lists.remove(id); st.members.remove(id); });
            st.emit("listDeleted", "ids", ids);
            return null;
        });
        on("GET", v2 + "lists/{id}/contacts", r -> {
            Set<Integer> set = st.members.get(n(st.need(st.lists, r.id("id")), "id"));
            return page(r, st.contacts.values().stream().filter(c -> set.contains(n(c, "id"))).sorted(by("firstName", "lastName"))
                    .map(st::contactJson).toList());
        });
        on("PUT", v2 + "lists/{id}/contacts", r -> {
            int list = n(st.need(st.lists, r.id("id")), "id");
            ids(r.p("contacts")).stream().filter(st.contacts::containsKey).forEach(st.members.get(list)::add);
            st.emit("listStateChanged", "id", list, "ids", List.of(list));
            return created(list, "lists");
        });
        on("POST", v2 + "lists/{id}/contacts/delete", r -> {
            int list = n(st.need(st.lists, r.id("id")), "id");
            Set<Integer> set = st.members.get(list);
            if (r.all()) set.clear(); else ids(r.p("ids")).forEach(set::remove);
            st.emit("listStateChanged", "id", list, "ids", List.of(list));
            return null;
        });
        on("POST", v2 + "lists/{id}/avatar", r -> {
            JsonObject l = st.need(st.lists, r.id("id"));
            l.addProperty("avatar", upload(r, "list"));
            st.emit("listStateChanged", "id", n(l, "id"), "ids", List.of(n(l, "id")));
            return created(n(l, "id"), "lists");
        });
        on("DELETE", v2 + "lists/{id}/avatar", r -> { st.need(st.lists, r.id("id")).add("avatar", null); return null; });

        // custom fields and templates
        on("GET", v2 + "customfields", r -> page(r, st.fields.values().stream().sorted(Comparator.comparing(f -> n(f, "id"))).map(st::fieldJson).toList()));
        on("GET", v2 + "customfields/{id}", r -> st.fieldJson(st.need(st.fields, r.id("id"))));
        on("POST", v2 + "customfields", r -> {
            if (r.p("name") == null || r.p("name").isBlank()) throw new Fail(400, "Field name is empty");
            JsonObject f = o("id", nextId(st.fields), "name", r.p("name"), "createdAt", now());
            st.fields.put(n(f, "id"), f);
            st.emit("customFieldsCacheClear");
            return created(n(f, "id"), "customfields");
        });
        on("PUT", v2 + "customfields/{id}", r -> {
            JsonObject f = st.need(st.fields, r.id("id"));
            f.addProperty("name", r.p("name"));
            st.emit("customFieldsCacheClear");
            return created(n(f, "id"), "customfields");
        });
        on("DELETE", v2 + "customfields/{id}", r -> {
            st.need(st.fields, r.id("id"));
            st.fields.remove(r.id("id"));
            st.contacts.values().forEach(c -> c.getAsJsonObject("customFieldValues").remove("" + r.id("id")));
            st.emit("customFieldsCacheClear");
            return null;
        });
        on("GET", v2 + "templates", r -> page(r, st.templates.values().stream().sorted(by("name")).map(st::templateJson).toList()));
        on("GET", v2 + "templates/search", r -> page(r, st.templates.values().stream()
                .filter(t -> (r.p("name") == null && r.p("content") == null) || (r.p("name") != null && has(s(t, "name"), r.p("name")))
                        || (r.p("content") != null && has(s(t, "content"), r.p("content"))))
                .sorted(by("name")).map(st::templateJson).toList()));
        on("GET", v2 + "templates/{id}", r -> st.templateJson(st.need(st.templates, r.id("id"))));
        on("POST", v2 + "templates", r -> {
            if (r.p("name") == null || r.p("name").isBlank()) throw new Fail(400, "Template name is empty");
            JsonObject t = o("id", nextId(st.templates), "name", r.p("name"), "content", r.p("content"), "createdAt", now(), "lastModified", now());
            st.templates.put(n(t, "id"), t);
            st.emit("messageTemplateCacheClear");
            return created(n(t, "id"), "templates");
        });
        on("PUT", v2 + "templates/{id}", r -> {
            JsonObject t = st.need(st.templates, r.id("id"));
            if (r.p("name") != null) t.addProperty("name", r.p("name"));
            if (r.p("content") != null) t.addProperty("content", r.p("content"));
            t.addProperty("lastModified", now());
            st.emit("messageTemplateCacheClear");
            return created(n(t, "id"), "templates");
        });
        on("POST", v2 + "templates/delete", r -> {
            pick(r, st.templates, t -> true).forEach(st.templates::remove);
            st.emit("messageTemplateCacheClear");
            return null;
        });

        // the older SDK client's own calls (com/obbefen/sdk)
        on("GET", v2 + "user/states", r -> { JsonObject states = new JsonObject(); st.eventStates.forEach(states::addProperty); return states; });
        on("GET", v2 + "user/disallowed-rules", r -> r.user.has("disallowedRules") ? r.user.get("disallowedRules") : new JsonArray());
        // favourite contacts, then favourite lists, as the older client's FavoriteEntity rows
        on("GET", v2 + "contacts/favorites", r -> page(r, java.util.stream.Stream.concat(st.contacts.values().stream()
                .filter(c -> b(c, "favorited") && !b(c, "blocked") && contactMatches(c, r.p("query"))).sorted(by("firstName", "lastName"))
                .map(c -> o("entityId", n(c, "id"), "entityType", "contact", "avatar", s(c, "avatar"), "primaryLabel", s(c, "firstName"),
                        "secondaryLabel", s(c, "lastName"), "tertiaryLabel", s(c, "phone"))),
                st.lists.values().stream().filter(l -> b(l, "favorited") && has(s(l, "name"), r.p("query"))).sorted(by("name"))
                .map(l -> o("entityId", n(l, "id"), "entityType", "list", "avatar", s(l, "avatar"), "primaryLabel", s(l, "name"),
                        "secondaryLabel", "" + st.members.get(n(l, "id")).size(), "tertiaryLabel", null))).toList()));
        on("GET", v2 + "unsubscribers", r -> page(r, st.unsubscribers.values().stream().map(st::unsubscriberJson).sorted(newest()).toList()));
        on("POST", v2 + "mms/attachment", r -> {
            String href = upload(r, "mms");
            JsonObject u = st.uploads.get(st.uploads.size() - 1);
            return o("chars", href.length(), "href", href, "name", s(u, "name"), "size", n(u, "size"), "resource", s(u, "name"));
        });
    }
}
