// Stand-in for the messaging service's server (test scope, not part of the app): the older version's live socket.
// The older app (net/socket/SocketManager) connects with socket.io-client over a websocket, with its session's
// token as auth.token and login=<username> in the query. socket.io-server, over engine.io-server, speaks that
// protocol here, on the WebSocket that MockWebServer upgrades at /socket.io/. Each state change that State.emit
// announces goes to every signed-in socket as an "internal" event {header {type, timestamp, appId, state}, payload},
// where state is the count that user/states answers for the type and payload is what the older processors read.
package stubs.server;

import com.google.gson.JsonObject;
import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.engineio.server.parser.Packet;
import io.socket.engineio.server.parser.Parser;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.parser.IOParser;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import org.json.JSONObject;

final class OlderSocket {
    final State state;
    final EngineIoServer engine = new EngineIoServer();
    final SocketIoNamespace sockets = new SocketIoServer(engine).namespace("/");

    OlderSocket(State state) {
        this.state = state;
    }

    void close() {
        engine.shutdown();
    }

    /** Sends one state change to the signed-in sockets. */
    void push(String type, JsonObject payload) {
        JsonObject header = State.o("type", type, "timestamp", State.now(), "appId", "server", "state", state.eventStates.get(type));
        sockets.broadcast(null, "internal", json(State.o("header", header, "payload", payload(type, payload))));
    }

    /**
     * What the older processor of this type reads: the ids, as State.emit announces them; for an added or changed
     * contact or list (ContactEventProcessor, ListEventProcessor) the object as GET contacts/{id} or lists/{id} sends it;
     * for an incoming or sent message (MessageEventProcessor) the message as GET replies/{id} and messages/{id} send it,
     * with its chatId (TMReply, ReplyChatMessage and TMMessage read it); a schedule as GET schedules/{id} sends it; a new
     * chat (ChatEventProcessor) as GET chats/{id} sends it.
     */
    JsonObject payload(String type, JsonObject p) {
        switch (type) {
            case "contactAdded", "contactStateChanged" -> {
                JsonObject c = p.has("id") ? state.contacts.get(State.n(p, "id")) : state.contactByPhone(State.s(p, "phone"));
                if (c != null) return state.contactJson(c);
            }
            case "listAdded", "listStateChanged" -> {
                JsonObject l = state.lists.get(State.n(p, "id"));
                if (l != null) return state.listJson(l);
            }
            case "messageIncoming", "messageSent" -> {
                JsonObject m = state.messages.get(State.n(p, "id"));
                if (m == null) return p;
                JsonObject out = state.messageJson(m);
                out.addProperty("chatId", State.n(m, "chatId"));
                // An incoming message's time has a colon in its offset (+00:00): MessageEventProcessor drops it.
                if (type.equals("messageIncoming"))
                    out.addProperty("messageTime", State.s(m, "messageTime").replaceFirst("(\\d\\d)(\\d\\d)$", "$1:$2"));
                return out;
            }
            case "messageScheduleAdded", "messageScheduleStateChanged" -> {
                JsonObject x = state.schedules.get(State.n(p, "id"));
                if (x != null) return state.scheduleJson(x);
            }
            case "chatCreated" -> {
                JsonObject ch = state.chats.get(State.n(p, "chatId"));
                if (ch != null) return state.chatJson(ch);
            }
            default -> { }
        }
        return p;
    }

    /** The same object for the socket.io library, which takes org.json's. */
    static JSONObject json(JsonObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The listener of one connection upgraded at /socket.io/, handed on to engine.io-server. */
    WebSocketListener listener(HttpUrl url) {
        Map<String, String> query = new HashMap<>();
        url.queryParameterNames().forEach(k -> query.put(k, url.queryParameter(k)));
        EngineIoWebSocket[] eio = {null};
        return new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response r) {
                eio[0] = new EngineIoWebSocket() {
                    @Override public Map<String, String> getQuery() { return query; }
                    @Override public Map<String, List<String>> getConnectionHeaders() { return Map.of(); }
                    @Override public void write(String m) { ws.send(m); }
                    @Override public void write(byte[] m) { ws.send(ByteString.of(m)); }
                    @Override public void close() { ws.close(1000, null); }
                };
                engine.handleWebSocket(eio[0]);
            }
            @Override public void onMessage(WebSocket ws, String text) {
                if (!refused(ws, query.get("login"), text)) eio[0].emit("message", text);
            }
            @Override public void onMessage(WebSocket ws, ByteString bytes) { eio[0].emit("message", (Object) bytes.toByteArray()); }
            @Override public void onClosing(WebSocket ws, int code, String reason) { ws.close(1000, null); }
            @Override public void onClosed(WebSocket ws, int code, String reason) { eio[0].emit("close"); }
            @Override public void onFailure(WebSocket ws, Throwable t, Response r) {
                if (eio[0] != null) eio[0].emit("close");
            }
        };
    }

    /**
     * socket.io-server has no connect middleware, so a namespace CONNECT whose auth.token names no session the
     * server issued to this login is answered here, as the service's middleware does: CONNECT_ERROR "Unauthorized".
     */
    boolean refused(WebSocket ws, String login, String text) {
        Packet<?> frame = Parser.PROTOCOL_V4.decodePacket(text);
        if (!Packet.MESSAGE.equals(frame.type) || !(frame.data instanceof String data)) return false;
        io.socket.socketio.server.parser.Packet<?>[] packet = {null};
        IOParser.Decoder decoder = new IOParser.Decoder();
        decoder.onDecoded(p -> packet[0] = p);
        decoder.add(data);
        if (packet[0] == null || packet[0].type != io.socket.socketio.server.parser.Parser.CONNECT) return false;
        String token = packet[0].data instanceof JSONObject auth ? auth.optString("token", null) : null;
        synchronized (state) {
            if (state.userByToken(login, token) != null) return false;
        }
        io.socket.socketio.server.parser.Packet<JSONObject> error = new io.socket.socketio.server.parser.Packet<>(
                io.socket.socketio.server.parser.Parser.CONNECT_ERROR, json(State.o("message", "Unauthorized")));
        error.nsp = packet[0].nsp;
        new IOParser.Encoder().encode(error, out -> Parser.PROTOCOL_V4.encodePacket(
                new Packet<>(Packet.MESSAGE, out[0]), false, m -> ws.send((String) m)));
        return true;
    }
}
