// Stand-in for the messaging service's server (test scope, not part of the app): the in-memory
// account state that ApiServer reads and changes, seeded from stubs/server/seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

public final class State {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    /** Rows as the server keeps them (not the wire shape; see the *Json views below), by id. */
    public final Map<Integer, JsonObject> users = new LinkedHashMap<>(), contacts = new LinkedHashMap<>(),
            lists = new LinkedHashMap<>(), notes = new LinkedHashMap<>(), fields = new LinkedHashMap<>(),
            templates = new LinkedHashMap<>(), chats = new LinkedHashMap<>(), messages = new LinkedHashMap<>(),
            sessions = new LinkedHashMap<>(), schedules = new LinkedHashMap<>(), unsubscribers = new LinkedHashMap<>();
    /** list id -> contact ids. */
    public final Map<Integer, Set<Integer>> members = new HashMap<>();
    /** issued API tokens and sign-in-service codes -> user id. */
    public final Map<String, Integer> tokens = new HashMap<>(), oauthCodes = new HashMap<>();
    /** device id -> push service type. */
    public final Map<String, String> pushTokens = new LinkedHashMap<>();
    public final List<JsonObject> uploads = new ArrayList<>();
    public JsonObject senderSettings, senderSources, appVersion;
    public JsonArray timezones;
    /** How many of the next requests the service turns away as over its rate limit (429 Too Many Requests). */
    public int overRateLimit;
    /** Told of every change as (socket event type, payload); the live socket pushes it. */
    BiConsumer<String, JsonObject> events = (type, payload) -> { };
    /** How many changes of each socket event type there have been: the account's event states (GET user/states). */
    public final Map<String, Long> eventStates = new LinkedHashMap<>();

    /** Thrown by handlers: HTTP status and a JSON body {code, message, ...}. */
    @SuppressWarnings("serial")
    public static final class Fail extends RuntimeException {
        final int status; final JsonObject body;
        Fail(int status, String message) { this(status, o("code", status, "message", message)); }
        Fail(int status, JsonObject body) { super(body.toString()); this.status = status; this.body = body; }
    }

    // ---- small helpers ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return j;
    }
    static String s(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
    static int n(JsonObject j, String k) { JsonElement e = j.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
    static boolean b(JsonObject j, String k) { JsonElement e = j.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }
    static String now() { return ago(0); }
    static String ago(long minutes) { return ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(minutes).withNano(0).format(TIME); }
    static int nextId(Map<Integer, ?> m) { return m.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1; }
    static boolean has(String text, String q) { return q == null || q.isEmpty() || (text != null && text.toLowerCase().contains(q.toLowerCase())); }
    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }
    static boolean samePhone(String a, String b) { return !digits(a).isEmpty() && digits(a).equals(digits(b)); }
    JsonObject need(Map<Integer, JsonObject> m, int id) {
        JsonObject r = m.get(id);
        if (r == null) throw new Fail(404, "Resource not found");
        return r;
    }
    public void emit(String type, Object... payload) {
        eventStates.merge(type, 1L, Long::sum);
        events.accept(type, o(payload));
    }

    // ---- seed ----
    public static State seeded() {
        String file = System.getProperty("stubs.seed", "stubs/server/seed.json");
        try {
            return new State(JsonParser.parseString(Files.readString(Path.of(file))).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed file " + file + " (run from the repository root or set -Dstubs.seed)", e);
        }
    }

    public State(JsonObject seed) {
        senderSettings = seed.getAsJsonObject("senderSettings");
        senderSources = seed.getAsJsonObject("senderSources");
        appVersion = seed.getAsJsonObject("appVersion");
        timezones = seed.getAsJsonArray("timezones");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(n(u, "id"), u);
            if (u.has("token")) tokens.put(s(u, "token"), n(u, "id"));
        }
        for (String k : List.of("contacts", "lists", "notes", "fields", "templates"))
            for (JsonElement e : seed.getAsJsonArray(k)) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("createdAt", ago(60 * 24));
                Map<Integer, JsonObject> m = k.equals("contacts") ? contacts : k.equals("lists") ? lists
                        : k.equals("notes") ? notes : k.equals("fields") ? fields : templates;
                m.put(n(r, "id"), r);
                if (k.equals("lists")) members.put(n(r, "id"), new LinkedHashSet<>(ids(r.remove("members"))));
            }
        for (JsonElement e : seed.getAsJsonArray("unsubscribers")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("unsubscribeTime", ago(60 * 48));
            unsubscribers.put(n(r, "id"), r);
        }
        List<JsonElement> seedChats = new ArrayList<>(seed.getAsJsonArray("chats").asList());
        seedChats.sort(Comparator.comparing(e -> -n(e.getAsJsonObject(), "minutesAgo")));  // ids follow time
        for (JsonElement e : seedChats) {
            JsonObject c = e.getAsJsonObject();
            JsonArray msgs = c.getAsJsonArray("messages");
            for (int i = 0; i < msgs.size(); i++) {
                JsonObject m = msgs.get(i).getAsJsonObject();
                String time = ago(n(c, "minutesAgo") + (msgs.size() - i) * 7L);
                if ("i".equals(s(m, "direction"))) receive(s(c, "phone"), s(m, "text"), time);
                else deliver(List.of(s(c, "phone")), s(m, "text"), null, time);
            }
            if (!b(c, "unread")) chatByPhone(s(c, "phone"), false).addProperty("unread", 0);
        }
    }

    // ---- users and sign-in ----
    public JsonObject userByToken(String username, String token) {
        Integer id = token == null ? null : tokens.get(token);
        JsonObject u = id == null ? null : users.get(id);
        return u != null && s(u, "username").equalsIgnoreCase(String.valueOf(username)) ? u : null;
    }

    JsonObject login(String username, String password, String code, String tfaId) {
        JsonObject u = users.values().stream().filter(x -> s(x, "username").equalsIgnoreCase(String.valueOf(username))
                || String.valueOf(username).equalsIgnoreCase(s(x, "email"))).findFirst().orElse(null);
        if (u == null || !s(u, "password").equals(password)) throw new Fail(401, "Invalid username or password");
        JsonObject tfa = u.getAsJsonObject("tfa");
        if (tfa != null) {
            String type = s(tfa, "type");
            boolean question = type.equals("question");
            if (code == null || code.isEmpty()) {
                int status = type.equals("email") ? 423 : 428;
                throw new Fail(status, o("code", status, "message", question ? "Answer your security question"
                                : "Enter the verification code sent to your " + type, "errors", null,
                        "question", question ? s(tfa, "question") : null, "tfaId", question ? n(tfa, "tfaId") : null,
                        "phone", type.equals("phone") ? s(u, "phone") : null, "email", type.equals("email") ? s(u, "email") : null));
            }
            boolean ok = question ? code.trim().equalsIgnoreCase(s(tfa, "answer")) && String.valueOf(n(tfa, "tfaId")).equals(tfaId)
                    : code.trim().equals(s(tfa, "code"));
            if (!ok) throw new Fail(400, question ? "Wrong answer" : "Invalid verification code");
        }
        return issueToken(u);
    }

    JsonObject issueToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, n(u, "id"));
        return o("token", token, "username", s(u, "username"), "expires", ZonedDateTime.now(ZoneOffset.UTC).plusDays(30).withNano(0).format(TIME),
                "disallowedRules", new JsonArray(), "minVersions", o("android", s(appVersion, "android")));
    }

    /** The sign-in service stand-in: a one-time code for this user that the oauth endpoints accept. */
    public synchronized String issueOAuthCode(String provider, String username) {
        JsonObject u = users.values().stream().filter(x -> s(x, "username").equalsIgnoreCase(username)).findFirst()
                .orElseThrow(() -> new Fail(404, "No such user"));
        String code = provider + "-" + UUID.randomUUID();
        oauthCodes.put(code, n(u, "id"));
        return code;
    }

    JsonObject oauthLogin(String provider, String code) {
        Integer id = code == null || !code.startsWith(provider + "-") ? null : oauthCodes.remove(code);
        if (id == null) throw new Fail(401, "Invalid or expired sign-in code");
        return issueToken(users.get(id));
    }

    JsonObject userJson(JsonObject u) {
        String tz = s(u, "timezone");
        JsonElement zone = timezones.asList().stream().filter(t -> String.valueOf(n(t.getAsJsonObject(), "id")).equals(tz))
                .findFirst().orElse(timezones.get(0));
        String avatar = s(u, "avatar");
        return o("id", n(u, "id"), "username", s(u, "username"), "firstName", s(u, "firstName"), "lastName", s(u, "lastName"),
                "email", s(u, "email"), "phone", s(u, "phone"), "timezone", zone, "status", "A", "balance", u.get("balance"),
                "company", s(u, "company"), "currency", u.get("currency"), "country", country(s(u, "country")),
                "displayTimeFormat", "24h", "subaccountType", "P", "emailAccepted", b(u, "emailAccepted"),
                "phoneAccepted", b(u, "phoneAccepted"), "avatar", avatar == null ? null : o("href", avatar));
    }

    static JsonObject country(String code) {
        return code == null ? null : o("id", code, "name", new Locale("", code).getDisplayCountry(Locale.US));
    }

    // ---- contacts, lists, notes, fields ----
    public JsonObject contactByPhone(String phone) {
        return contacts.values().stream().filter(c -> samePhone(s(c, "phone"), phone)).findFirst().orElse(null);
    }

    JsonObject contactJson(JsonObject c) {
        int id = n(c, "id");
        JsonObject values = c.has("customFieldValues") ? c.getAsJsonObject("customFieldValues") : new JsonObject();
        JsonArray cf = new JsonArray();
        for (JsonObject f : fields.values()) {
            JsonObject v = fieldJson(f);
            v.addProperty("value", values.has("" + n(f, "id")) ? s(values, "" + n(f, "id")) : "");
            cf.add(v);
        }
        JsonArray ls = new JsonArray();
        lists.values().stream().filter(l -> members.get(n(l, "id")).contains(id)).forEach(l -> ls.add(listJson(l)));
        JsonArray ns = new JsonArray();
        notes.values().stream().filter(x -> n(x, "contactId") == id).forEach(x -> ns.add(noteJson(x)));
        String avatar = s(c, "avatar");
        return o("id", id, "firstName", s(c, "firstName"), "lastName", s(c, "lastName"), "email", s(c, "email"),
                "phone", s(c, "phone"), "companyName", s(c, "companyName"), "favorited", b(c, "favorited"),
                "blocked", b(c, "blocked"), "country", country(s(c, "country") != null ? s(c, "country") : regionOf(s(c, "phone"))), "customFields", cf, "user", ownerJson(c),
                "lists", ls, "phoneType", s(c, "phoneType") == null ? "mobile" : s(c, "phoneType"),
                "avatar", avatar == null ? null : o("href", avatar), "notes", ns, "shared", false, "reason", null);
    }

    String contactName(JsonObject c) {
        return c == null ? null : ((Objects.toString(s(c, "firstName"), "") + " " + Objects.toString(s(c, "lastName"), "")).trim());
    }

    JsonObject saveContact(JsonObject c, Map<String, String> f) {
        boolean created = c == null;
        if (created) {
            String phone = f.get("phone");
            if (phone == null || digits(phone).length() < 5) throw new Fail(400, o("code", 400, "message", "Validation failed",
                    "errors", o("fields", o("phone", List.of("Phone number is not valid")))));
            if (contactByPhone(phone) != null) throw new Fail(400, o("code", 400, "message", "Validation failed",
                    "errors", o("fields", o("phone", List.of("Contact with this phone already exists")))));
            c = o("id", nextId(contacts), "createdAt", now(), "customFieldValues", new JsonObject());
            contacts.put(n(c, "id"), c);
        }
        for (String k : List.of("firstName", "lastName", "phone", "email", "companyName", "country"))
            if (f.containsKey(k)) c.addProperty(k, f.get(k));
        if (f.containsKey("type")) c.addProperty("phoneType", f.get("type"));
        for (String k : List.of("favorited", "blocked"))
            if (f.containsKey(k)) c.addProperty(k, truthy(f.get(k)));
        JsonObject values = c.getAsJsonObject("customFieldValues");
        f.forEach((k, v) -> { if (k.startsWith("customFieldValues[")) values.addProperty(k.substring(18, k.length() - 1), v); });
        Set<Integer> joinedOrLeft = new LinkedHashSet<>();
        if (f.containsKey("lists")) {
            Set<Integer> want = new HashSet<>(ids(f.get("lists")));
            int id = n(c, "id");
            members.forEach((l, set) -> { if (want.contains(l) ? set.add(id) : set.remove(id)) joinedOrLeft.add(l); });
        }
        emit(created ? "contactAdded" : "contactStateChanged", "id", n(c, "id"), "ids", List.of(n(c, "id")));
        listsChanged(joinedOrLeft);
        return c;
    }

    void deleteContacts(Collection<Integer> ids) {
        Set<Integer> left = new LinkedHashSet<>();
        for (int id : ids) {
            contacts.remove(id);
            members.forEach((l, set) -> { if (set.remove(id)) left.add(l); });
            notes.values().removeIf(x -> n(x, "contactId") == id);
        }
        emit("contactDeleted", "ids", ids);
        listsChanged(left);
    }

    /** A list whose members changed is a changed list too (its membersCount): one listStateChanged each. */
    void listsChanged(Collection<Integer> ids) {
        ids.forEach(l -> emit("listStateChanged", "id", l, "ids", List.of(l)));
    }

    JsonObject blockPhone(String phone, boolean block) {
        JsonObject c = contactByPhone(phone);
        if (c == null && !block) throw new Fail(404, "Number is not blocked");
        if (c == null) (c = saveContact(null, Map.of("phone", phone, "firstName", "", "lastName", ""))).addProperty("blockOnly", true);
        if (!block && b(c, "blockOnly")) { deleteContacts(List.of(n(c, "id"))); return c; }
        c.addProperty("blocked", block);
        emit("contactStateChanged", "id", n(c, "id"), "ids", List.of(n(c, "id")));
        return c;
    }

    /** The user who made a list, contact or note; the seeded ones are the first seeded user's. */
    JsonObject ownerJson(JsonObject x) {
        JsonObject owner = users.get(x.has("userId") ? n(x, "userId") : users.keySet().iterator().next());
        return owner == null ? null : userJson(owner);
    }

    JsonObject listJson(JsonObject l) {
        String avatar = s(l, "avatar");
        return o("id", n(l, "id"), "name", s(l, "name"), "user", ownerJson(l), "avatar", avatar == null ? null : o("href", avatar),
                "description", s(l, "description"), "membersCount", members.get(n(l, "id")).size(), "service", false,
                "shared", b(l, "shared"), "favorited", b(l, "favorited"), "isDefault", false, "isMine", true);
    }

    JsonObject noteJson(JsonObject x) {
        return o("id", n(x, "id"), "note", s(x, "note"), "user", ownerJson(x), "contactId", n(x, "contactId"), "createdAt", s(x, "createdAt"));
    }

    JsonObject fieldJson(JsonObject f) {
        return o("id", n(f, "id"), "name", s(f, "name"), "value", null, "createdAt", s(f, "createdAt"), "isDefault", false);
    }

    JsonObject templateJson(JsonObject t) {
        return o("id", n(t, "id"), "name", s(t, "name"), "content", s(t, "content"),
                "lastModified", s(t, "lastModified") == null ? s(t, "createdAt") : s(t, "lastModified"));
    }

    JsonObject unsubscriberJson(JsonObject u) {
        JsonObject c = contactByPhone(s(u, "phone"));
        // A number that is no contact is sent as a whole contact object too, with the fields a contact has.
        JsonObject j = c != null ? contactJson(c) : o("id", n(u, "id"), "firstName", s(u, "firstName"), "lastName", s(u, "lastName"), "email", null,
                "phone", s(u, "phone"), "companyName", null, "favorited", false, "blocked", false, "country", country(regionOf(s(u, "phone"))),
                "customFields", new JsonArray(), "user", null, "lists", new JsonArray(), "phoneType", "mobile", "avatar", null,
                "notes", new JsonArray(), "shared", false);
        j.addProperty("blocked", b(u, "blockIncoming") || (c != null && b(c, "blocked")));
        // The reason's code (numbers here are unsubscribed by hand): "b" with incoming blocked, else "m".
        j.addProperty("reason", b(u, "blockIncoming") ? "b" : "m");
        j.addProperty("unsubscribeTime", s(u, "unsubscribeTime"));
        return j;
    }

    public JsonObject unsubscriberByPhone(String phone) {
        return unsubscribers.values().stream().filter(u -> samePhone(s(u, "phone"), phone)).findFirst().orElse(null);
    }

    // ---- chats and messages ----
    public JsonObject chatByPhone(String phone, boolean create) {
        JsonObject ch = chats.values().stream().filter(c -> samePhone(s(c, "phone"), phone)).findFirst().orElse(null);
        if (ch == null && create) {
            ch = o("id", nextId(chats), "phone", phone, "unread", 0, "updatedAt", now(), "status", "a", "mute", 0,
                    "mutedUntil", null, "pinned", false, "lastMessage", "", "direction", "o", "from", null);
            chats.put(n(ch, "id"), ch);
            emit("chatCreated", "chatId", n(ch, "id"), "ids", List.of(n(ch, "id")));
        }
        return ch;
    }

    JsonObject chatJson(JsonObject ch) {
        JsonObject c = contactByPhone(s(ch, "phone"));
        JsonObject u = unsubscriberByPhone(s(ch, "phone"));
        return o("id", n(ch, "id"), "originalId", n(ch, "id"), "phone", s(ch, "phone"), "contact", c == null ? null : contactJson(c),
                "unsubscribedContactId", u == null ? null : n(u, "id"), "unread", n(ch, "unread"), "updatedAt", s(ch, "updatedAt"),
                "status", s(ch, "status"), "mute", n(ch, "mute"), "lastMessage", s(ch, "lastMessage"), "direction", s(ch, "direction"),
                "from", s(ch, "from"), "mutedUntil", s(ch, "mutedUntil"), "timeLeftMute", n(ch, "mute") == 1 && s(ch, "mutedUntil") != null
                        ? Math.max(0, (int) java.time.Duration.between(ZonedDateTime.now(), ZonedDateTime.parse(s(ch, "mutedUntil"), TIME)).toMinutes()) : null,
                "pinned", b(ch, "pinned"), "country", country(c != null ? s(c, "country") : regionOf(s(ch, "phone"))));
    }

    /** The country a number belongs to (as the service tells a chat's or contact's country when none is stored). */
    static String regionOf(String phone) {
        try {
            com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            return util.getRegionCodeForNumber(util.parse(phone, "US"));
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            return null;
        }
    }

    /** The account's own number: the first of its sender settings. */
    String ownNumber() {
        return senderSettings.getAsJsonObject("user").entrySet().stream().findFirst().map(e -> e.getValue().getAsString()).orElse("+12015100000");
    }

    JsonObject addMessage(JsonObject ch, String dir, String text, String time, int sessionId, String from) {
        String phone = s(ch, "phone");
        String own = from == null || from.isEmpty() ? ownNumber() : from;
        JsonObject m = o("id", nextId(messages), "chatId", n(ch, "id"), "direction", dir, "phone", phone,
                "sender", dir.equals("i") ? phone : own, "receiver", dir.equals("i") ? own : phone, "text", text, "messageTime", time,
                "status", dir.equals("i") ? "r" : "d", "sessionId", sessionId, "deleted", false, "partsCount", parts(text));
        messages.put(n(m, "id"), m);
        ch.addProperty("lastMessage", text);
        ch.addProperty("direction", dir);
        ch.addProperty("updatedAt", time);
        ch.addProperty("from", own);
        return m;
    }

    static int parts(String text) { return Math.max(1, (Objects.toString(text, "").length() + 159) / 160); }
    static double price(String text, int recipients) { return Math.round(parts(text) * recipients * 0.04 * 1000) / 1000.0; }

    /** An inbound message from phone: it lands in its chat (opened if closed) and counts as unread. */
    public synchronized JsonObject receive(String phone, String text, String time) {
        JsonObject ch = chatByPhone(phone, true);
        ch.addProperty("status", "a");
        JsonObject m = addMessage(ch, "i", text, time == null ? now() : time, 0, null);
        ch.addProperty("unread", n(ch, "unread") + 1);
        emit("messageIncoming", "id", n(m, "id"), "chatId", n(ch, "id"), "ids", List.of(n(ch, "id")), "phone", phone, "text", text);
        return m;
    }

    /** The text with each {Tag} replaced by the contact's value (none for a number that is no contact). */
    String fill(String text, JsonObject c) {
        if (text == null || c == null) return text;
        text = text.replace("{First name}", Objects.toString(s(c, "firstName"), "")).replace("{Last name}", Objects.toString(s(c, "lastName"), ""))
                .replace("{Phone}", Objects.toString(s(c, "phone"), "")).replace("{Company name}", Objects.toString(s(c, "companyName"), ""))
                .replace("{Email}", Objects.toString(s(c, "email"), ""));
        JsonObject values = c.getAsJsonObject("customFieldValues");
        for (JsonObject f : fields.values())
            text = text.replace("{" + s(f, "name") + "}", values != null && values.has("" + n(f, "id")) ? s(values, "" + n(f, "id")) : "");
        return text;
    }

    /** Sends now to the phones: one session, one message per phone in its chat, its tags merged for that phone's contact. Returns the messages. */
    List<JsonObject> deliver(List<String> phones, String text, String from, String time) {
        JsonObject session = o("id", nextId(sessions), "startTime", time, "text", text, "source", "D", "referenceId", null,
                "price", price(text, phones.size()), "numbersCount", phones.size(), "destination", "t");
        sessions.put(n(session, "id"), session);
        List<JsonObject> out = new ArrayList<>();
        for (String p : phones) {
            JsonObject ch = chatByPhone(p, true);
            ch.addProperty("status", "a");
            out.add(addMessage(ch, "o", fill(text, contactByPhone(p)), time, n(session, "id"), from));
        }
        emit("messageSent", "id", n(out.get(0), "id"), "chatId", n(out.get(0), "chatId"), "sessionId", n(session, "id"),
                "ids", out.stream().map(m -> n(m, "chatId")).distinct().toList());
        return out;
    }

    /** The numbers a send reaches: phones, contacts' phones and list members' phones, each once. */
    List<String> recipients(String phones, String contactIds, String listIds) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        if (phones != null) for (String p : phones.split(",")) if (!p.isBlank()) out.add(p.trim());
        List<Integer> cs = new ArrayList<>(ids(contactIds));
        for (int l : ids(listIds)) cs.addAll(members.getOrDefault(l, Set.of()));
        for (int c : cs) if (contacts.containsKey(c)) out.add(s(contacts.get(c), "phone"));
        return new ArrayList<>(out);
    }

    JsonObject send(Map<String, String> f) {
        String text = f.get("text");
        List<String> to = recipients(f.get("phones"), f.get("contacts"), f.get("lists"));
        boolean mms = "mms".equals(f.get("destination")) && f.get("resources") != null && !f.get("resources").isBlank();
        if (text == null || (text.isBlank() && !mms)) throw new Fail(400, "Message text is empty");
        if (to.isEmpty()) throw new Fail(400, "Add at least one recipient");
        String when = f.get("sendingDateTime");
        if (when != null && !when.isBlank()) {
            JsonObject sc = o("id", nextId(schedules), "nextSend", utc(when, f.get("sendingTimezone")),
                    "rrule", f.get("rrule"), "text", text, "from", f.get("from"), "status", "a", "createdAt", now(), "timezone", f.get("sendingTimezone"),
                    "contacts", ids(f.get("contacts")), "groups", ids(f.get("lists")), "numbers", f.get("phones") == null ? List.of()
                            : Arrays.stream(f.get("phones").split(",")).map(String::trim).filter(p -> !p.isEmpty()).toList(), "recipientsCount", to.size());
            schedules.put(n(sc, "id"), sc);
            emit("messageScheduleAdded", "id", n(sc, "id"), "ids", List.of(n(sc, "id")));
            JsonObject ch = to.size() == 1 ? chatByPhone(to.get(0), false) : null;
            return o("id", n(sc, "id"), "chatId", ch == null ? -1 : n(ch, "id"), "tempUuid", null, "direction", "o", "sender",
                    f.getOrDefault("from", ownNumber()), "messageTime", s(sc, "nextSend"), "text", text, "receiver", to.get(0), "status", "s",
                    "firstName", null, "lastName", null, "sessionId", 0, "type", "schedule", "scheduleId", n(sc, "id"));
        }
        List<JsonObject> out = deliver(to, text, f.get("from"), now());
        if (mms) {
            // An MMS carries the uploaded attachments (MessageApi.uploadAttachment's resources, the uploaded files' names).
            sessions.get(n(out.get(0), "sessionId")).addProperty("destination", "m");
            out.forEach(m -> m.addProperty("resources", f.get("resources")));
        }
        JsonObject reply = chatMessageJson(out.get(0));
        reply.addProperty("type", to.size() > 1 ? "session" : "message");
        if (to.size() > 1) reply.addProperty("chatId", 0);  // a session opens no one chat, as a schedule to several does not
        return reply;
    }

    JsonObject chatMessageJson(JsonObject m) {
        JsonObject c = contactByPhone(s(m, "phone"));
        return o("id", n(m, "id"), "chatId", n(m, "chatId"), "tempUuid", null, "direction", s(m, "direction"), "sender", s(m, "sender"),
                "messageTime", s(m, "messageTime"), "text", s(m, "text"), "receiver", s(m, "receiver"), "status", s(m, "status"),
                "firstName", c == null ? null : s(c, "firstName"), "lastName", c == null ? null : s(c, "lastName"),
                "sessionId", n(m, "sessionId"), "type", null, "scheduleId", null);
    }

    JsonObject messageJson(JsonObject m) {
        JsonObject c = contactByPhone(s(m, "phone"));
        JsonObject session = sessions.get(n(m, "sessionId"));
        long delivered = session == null ? 1
                : messages.values().stream().filter(x -> n(x, "sessionId") == n(session, "id") && "d".equals(s(x, "status"))).count();
        return o("id", n(m, "id"), "receiver", s(m, "receiver"), "sessionId", session == null ? null : n(session, "id"), "phone", s(m, "phone"),
                "text", s(m, "text"), "messageTime", s(m, "messageTime"), "firstName", c == null ? null : s(c, "firstName"),
                "lastName", c == null ? null : s(c, "lastName"), "status", s(m, "status"), "contact", contactName(c),
                "country", c != null && s(c, "country") != null ? s(c, "country") : regionOf(s(m, "phone")), "contactId", c == null ? null : n(c, "id"), "sender", s(m, "sender"),
                "price", price(s(m, "text"), 1), "partsCount", n(m, "partsCount"), "deleted", b(m, "deleted"), "charset", "ISO-8859-1",
                "charsetLabel", "GSM", "avatar", c == null ? null : s(c, "avatar"), "direction", s(m, "direction"),
                "numbersCount", 1, "deliveredCount", delivered);
    }

    /** A row of the sent history: the first message of its session, which it stands for, with the session's numbers, cost and source. */
    JsonObject historyJson(JsonObject m) {
        JsonObject j = messageJson(m), session = sessions.get(n(m, "sessionId"));
        j.addProperty("numbersCount", session == null ? 1 : n(session, "numbersCount"));
        j.add("creditsPrice", session == null ? j.get("price") : session.get("price"));
        j.addProperty("source", session == null ? null : s(session, "source"));
        return j;
    }

    JsonObject sessionJson(JsonObject x) {
        return o("id", n(x, "id"), "startTime", s(x, "startTime"), "text", s(x, "text"), "source", s(x, "source"),
                "referenceId", s(x, "referenceId"), "price", x.get("price"), "numbersCount", n(x, "numbersCount"), "destination", s(x, "destination"));
    }

    JsonObject scheduleJson(JsonObject x) {
        List<?> cs = GSON.fromJson(x.get("contacts"), List.class), gs = GSON.fromJson(x.get("groups"), List.class);
        JsonArray numbers = x.getAsJsonArray("numbers");
        JsonObject single = cs.size() == 1 && gs.isEmpty() && numbers.isEmpty() ? contacts.get(((Number) cs.get(0)).intValue()) : null;
        String text = s(x, "text");
        int count = n(x, "recipientsCount");
        boolean done = "c".equals(s(x, "status"));
        // The row's title names the recipients: the contacts', then the lists' names, then the numbers.
        List<String> names = new ArrayList<>();
        cs.forEach(c -> names.add(contactName(contacts.get(((Number) c).intValue()))));
        gs.forEach(g -> names.add(s(lists.getOrDefault(((Number) g).intValue(), new JsonObject()), "name")));
        names.removeIf(Objects::isNull); // a contact or list deleted since
        numbers.forEach(p -> names.add(p.getAsString()));
        return o("id", n(x, "id"), "nextSend", done ? null : s(x, "nextSend"), "rrule", s(x, "rrule"),
                "session", o("id", n(x, "id"), "startTime", s(x, "nextSend"), "text", text, "source", "D", "referenceId", null,
                        "price", price(text, count), "numbersCount", count, "destination", "t"),
                "parameters", o("text", text, "recipients", o("contacts", x.get("contacts"), "groups", x.get("groups"), "numbers", numbers)),
                "textParameters", o("cost", price(text, count), "parts", parts(text), "chars", text.length(), "encoding", "ISO-8859-1",
                        "charsetLabel", "GSM", "countries", o("US", count)),
                "contactName", String.join(", ", names),
                "avatar", single == null ? null : s(single, "avatar"), "lastSent", done ? s(x, "nextSend") : null, "createdAt", s(x, "createdAt"),
                "type", s(x, "rrule") == null ? "once" : "recurring", "summary", repeats(s(x, "rrule")),
                "firstOccurrence", s(x, "nextSend"), "lastOccurrence", s(x, "nextSend"), "timezone", s(x, "timezone"),
                "completed", done, "recipientsCount", count);
    }

    /** How a schedule repeats, as the service's summary tells it: "Once", or its rule's frequency and interval ("Every 2 weeks"). */
    static String repeats(String rrule) {
        if (rrule == null) return "Once";
        Map<String, String> r = new HashMap<>();
        for (String part : rrule.replaceFirst("^RRULE:", "").split(";")) r.put(part.replaceFirst("=.*", "").toUpperCase(), part.replaceFirst("^[^=]*=", ""));
        String freq = r.getOrDefault("FREQ", "DAILY").toUpperCase(), unit = freq.equals("DAILY") ? "day" : freq.replaceFirst("LY$", "").toLowerCase();
        int n = Integer.parseInt(r.getOrDefault("INTERVAL", "1"));
        return n == 1 ? "Every " + unit : "Every " + n + " " + unit + "s";
    }

    /** Makes due one-time schedules go out: they become sent sessions and their schedule completes. */
    public synchronized void runDueSchedules() {
        String now = now();
        for (JsonObject x : List.copyOf(schedules.values()))
            if ("a".equals(s(x, "status")) && s(x, "nextSend").compareTo(now) <= 0 && s(x, "rrule") == null) {
                List<String> to = recipients(String.join(",", GSON.fromJson(x.get("numbers"), String[].class)),
                        ids(x.get("contacts")).stream().map(String::valueOf).collect(Collectors.joining(",")),
                        ids(x.get("groups")).stream().map(String::valueOf).collect(Collectors.joining(",")));
                if (!to.isEmpty()) deliver(to, s(x, "text"), s(x, "from"), now);
                x.addProperty("status", "c");
                emit("messageScheduleStateChanged", "id", n(x, "id"), "ids", List.of(n(x, "id")));
            }
    }

    /** A send time as the app gives it ("yyyy-MM-dd HH:mm:ss" in the named or numbered time zone) in UTC. */
    String utc(String when, String tz) {
        try {
            return ZonedDateTime.parse(when, TIME).withZoneSameInstant(ZoneOffset.UTC).format(TIME);
        } catch (RuntimeException notZoned) {
            ZoneId zone = ZoneOffset.UTC;
            for (JsonElement t : timezones) if (String.valueOf(n(t.getAsJsonObject(), "id")).equals(tz)) tz = s(t.getAsJsonObject(), "timezone");
            try { zone = ZoneId.of(tz); } catch (RuntimeException | Error unknown) { }
            return LocalDateTime.parse(when.trim().replace(' ', 'T')).atZone(zone).withZoneSameInstant(ZoneOffset.UTC).format(TIME);
        }
    }

    static boolean truthy(String v) { return v != null && (v.equals("1") || v.equalsIgnoreCase("true")); }

    /** Ids from "1,2", "1, 2", "[1, 2]" or a JSON array; anything else is skipped. */
    static List<Integer> ids(Object v) {
        if (v == null) return List.of();
        String text = v instanceof JsonElement e ? e.toString() : v.toString();
        List<Integer> out = new ArrayList<>();
        for (String p : text.replaceAll("[\\[\\]\" ]", "").split(","))
            if (p.matches("-?\\d+")) out.add(Integer.parseInt(p));
        return out;
    }
}
