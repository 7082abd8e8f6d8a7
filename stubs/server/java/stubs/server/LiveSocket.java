// Stand-in for the messaging service's server (test scope, not part of the app): its live socket.
// The app's socket client is a Centrifugo client (protocol v2, protobuf frames: each binary frame holds
// varint-length-delimited Command / Reply messages). This serves the part it uses: the connect
// command (signed in by the Seamless-Authentication cookie), server pings, and one asynchronous
// message push per state change whose data is the JSON SocketResp {type, timestamp, payload}.
package stubs.server;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

final class LiveSocket {
    /** Seconds between server pings; told to the client in the connect result. */
    static final int PING = 25;
    final Set<WebSocket> connected = ConcurrentHashMap.newKeySet();
    final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-socket-ping");
        t.setDaemon(true);
        return t;
    });

    LiveSocket(State state) {
        state.events = this::push;
        // An empty Reply is a ping; the client asks for no pong (pong=false in the connect result).
        pinger.scheduleAtFixedRate(() -> connected.forEach(ws -> ws.send(ByteString.of(new Pb().delimited()))), PING, PING, TimeUnit.SECONDS);
    }

    void close() {
        pinger.shutdownNow();
        connected.forEach(ws -> ws.close(1001, "server stopped"));
    }

    /** Pushes {type, timestamp, payload} to every connected client as a Centrifugo async message. */
    void push(String type, JsonObject payload) {
        byte[] data = State.o("type", type, "timestamp", State.now(), "payload", payload).toString().getBytes(StandardCharsets.UTF_8);
        byte[] frame = new Pb().msg(4, new Pb().msg(8, new Pb().bytes(1, data))).delimited();
        connected.forEach(ws -> ws.send(ByteString.of(frame)));
    }

    /** The listener of one upgraded connection; user is null when the cookie names no valid token. */
    WebSocketListener listener(JsonObject user) {
        return new WebSocketListener() {
            @Override public void onMessage(WebSocket ws, ByteString bytes) {
                byte[] b = bytes.toByteArray();
                int[] pos = {0};
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                while (pos[0] < b.length) {
                    int len = (int) Pb.varint(b, pos);
                    Map<Integer, Object> cmd = Pb.parse(b, pos[0], pos[0] + len);
                    pos[0] += len;
                    long id = (Long) cmd.getOrDefault(1, 0L);
                    if (id == 0 || cmd.containsKey(12)) continue;          // a pong, or a send (no reply)
                    Pb reply = new Pb().num(1, id);
                    if (cmd.containsKey(4) && user != null) {
                        reply.msg(5, new Pb().str(1, UUID.randomUUID().toString()).str(2, "stub").num(7, PING));
                        connected.add(ws);
                    } else if (cmd.containsKey(4)) {
                        reply.msg(2, new Pb().num(1, 101).str(2, "unauthorized"));
                    } else if (cmd.containsKey(11) || cmd.containsKey(14)) {
                        reply.msg(cmd.containsKey(11) ? 12 : 14, new Pb());  // ping / refresh: empty result
                    } else {
                        reply.msg(2, new Pb().num(1, 108).str(2, "not available"));
                    }
                    out.writeBytes(reply.delimited());
                }
                if (out.size() > 0) ws.send(ByteString.of(out.toByteArray()));
            }

            @Override public void onClosing(WebSocket ws, int code, String reason) { connected.remove(ws); ws.close(1000, null); }
            @Override public void onClosed(WebSocket ws, int code, String reason) { connected.remove(ws); }
            @Override public void onFailure(WebSocket ws, Throwable t, Response r) { connected.remove(ws); }
        };
    }

    /** The few protobuf wire rules the protocol needs: varints and length-delimited fields. */
    static final class Pb {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Pb varint(long v) {
            while ((v & ~0x7FL) != 0) { out.write((int) (v & 0x7F) | 0x80); v >>>= 7; }
            out.write((int) v);
            return this;
        }
        Pb num(int field, long v) { return v == 0 ? this : varint(field << 3).varint(v); }
        Pb bytes(int field, byte[] b) { varint(field << 3 | 2).varint(b.length); out.writeBytes(b); return this; }
        Pb str(int field, String s) { return bytes(field, s.getBytes(StandardCharsets.UTF_8)); }
        Pb msg(int field, Pb m) { return bytes(field, m.out.toByteArray()); }
        byte[] delimited() { byte[] b = out.toByteArray(); Pb d = new Pb().varint(b.length); d.out.writeBytes(b); return d.out.toByteArray(); }

        static long varint(byte[] b, int[] pos) {
            long v = 0;
            for (int shift = 0; ; shift += 7) {
                int x = b[pos[0]++];
                v |= (long) (x & 0x7F) << shift;
                if ((x & 0x80) == 0) return v;
            }
        }

        /** Top-level fields of one message: varints as Long, length-delimited ones as byte[]. */
        static Map<Integer, Object> parse(byte[] b, int from, int to) {
            Map<Integer, Object> fields = new HashMap<>();
            int[] pos = {from};
            while (pos[0] < to) {
                long key = varint(b, pos);
                int type = (int) (key & 7);
                if (type == 0) fields.put((int) (key >>> 3), varint(b, pos));
                else if (type == 2) {
                    int len = (int) varint(b, pos);
                    fields.put((int) (key >>> 3), java.util.Arrays.copyOfRange(b, pos[0], pos[0] + len));
                    pos[0] += len;
                } else if (type == 5) pos[0] += 4;
                else if (type == 1) pos[0] += 8;
                else throw new IllegalArgumentException("wire type " + type);
            }
            return fields;
        }
    }
}
