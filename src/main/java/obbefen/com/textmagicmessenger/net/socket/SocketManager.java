/*
 * Owns the single Socket.IO connection to the server and reports its state. openConnection reads
 * the socket credentials, then builds, wires and connects a fresh socket on a separate
 * PriorityThread. Listeners keep the isConnected and isConnecting flags current and turn
 * connection outcomes into local broadcasts. Internal events are parsed to JSON and queued on
 * HandleEventsQueue. A broadcast receiver keeps per-key ignore counts in ignoreEventsMap, which
 * closeConnection clears. Mutable state is guarded by the instance monitor that all synchronized
 * methods share.
 */
package obbefen.com.textmagicmessenger.net.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.net.StatesSyncManager;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.EventTask;
import obbefen.com.textmagicmessenger.util.HandleEventsQueue;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public class SocketManager {
    public static final String EVENT_INTERNAL = "internal";
    public static final String CONTACT_CACHE_CLEAR = "contactCacheClear";
    public static final String LIST_CACHE_CLEAR = "listCacheClear";
    public static final String LIST_STATE_CHANGED = "listStateChanged";

    private static final String UNAUTHORIZED_SOCKET_MESSAGE = "Unauthorized";

    /**
     * Milliseconds between reconnection attempts.
     */
    private static final long RECONNECTION_DELAY = 3000;
    private static final String SOCKET_PORT = "443";

    /**
     * Volatile so that the double-checked locking in getSocketManager never sees a partly built
     * instance.
     */
    private static volatile SocketManager manager;
    private final ProcessorFactory factory = new ProcessorFactory();
    /**
     * Maps a sender+eventType key to how many ignore requests are pending for it; it is filled by
     * ignoreSocketEventReceiver and emptied on every closeConnection.
     */
    private final HashMap<String, Integer> ignoreEventsMap = new HashMap<>();

    public static ProcessorFactory getFactory() {
        return getSocketManager().factory;
    }

    private volatile boolean isConnected = false;
    private volatile boolean isConnecting = false;

    private SocketManager() {
        // Registration happens once, when the singleton is first built, so the ignore broadcasts
        // are only counted after something has called getSocketManager.
        Broadcaster.registerReceiver(ignoreSocketEventReceiver, new String[]{IGNORE_SOCKET_EVENT_ACTION,
                CANCEL_IGNORE_SOCKET_EVENT_ACTION});
    }

    public static HashMap<String, Integer> getIgnoreEventsMap() {
        return getSocketManager().ignoreEventsMap;
    }

    public static SocketManager getSocketManager() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check stops two racing threads from each building one.
        if (manager == null)
            synchronized (SocketManager.class) {
                if (manager == null)
                    manager = new SocketManager();
            }
        return manager;
    }

    private volatile Socket mSocket;

    /**
     * Returns null if the address is not a valid URI; the caller then skips attaching and
     * connecting.
     */
    private synchronized Socket initSocket(final String login, final String key) {
        try {
            final IO.Options opts = new IO.Options();
            // The login goes in the query string and the key goes in the auth payload as "token".
            final String queryParams = "login=" + login + "&appId=android";
            final HashMap<String, String> auth = new HashMap<String, String>() {{
                put("token", key);
            }};
            Log.i("SocketManager", "query params: " + queryParams);
            opts.query = queryParams;
            opts.auth = auth;
            // forceNew gives each call its own connection instead of reusing a cached one;
            // reconnection is unlimited, every 3000 ms, and uses websocket only.
            opts.forceNew = true;
            opts.reconnection = true;
            opts.reconnectionAttempts = Integer.MAX_VALUE;
            opts.reconnectionDelay = RECONNECTION_DELAY;
            opts.transports = new String[]{"websocket"};
            // Port 443 of the base URL, unless the "app.rest.socket.url" setting names the socket's address.
            return IO.socket(System.getProperty("app.rest.socket.url", App.getBaseUrl() + ":" + SOCKET_PORT), opts);
        } catch (URISyntaxException e) {
            Log.e("SocketManager", "initSocket", e);
        }
        return null;
    }

    private synchronized boolean isSocketStateConnected() {
        if (mSocket != null) {
            return mSocket.connected();
        }
        return false;
    }

    private synchronized void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    /**
     * True only while a connect event has been seen and the socket itself still reports connected,
     * so a stale flag alone cannot claim a connection.
     */
    public synchronized boolean isConnected() {
        return isConnected && isSocketStateConnected();
    }

    public synchronized boolean isConnecting() {
        return isConnecting;
    }

    /**
     * Credentials are read on the caller's thread, so a missing session is handled at once by
     * closing; the socket work itself runs on a new PriorityThread.
     */
    public synchronized void openConnection() {
        try {
            final UserAuth credentials = SessionModule.getSession().getSocketCredentials();
            final PriorityThread socketOpenConnection = new PriorityThread(new Runnable() {
                @Override
                public void run() {
                    openConnection(credentials.getUserName(), credentials.getKey());
                }
            });
            socketOpenConnection.start();
        } catch (InvalidUserSessionException e) {
            closeConnection();
            Log.e("SocketManager", "openConnection user session not established");
        }
    }

    private synchronized void openConnection(String login, String password) {
        // Any previous socket is closed and stripped of its listeners first, so its events cannot
        // change the flags for the new one.
        closeConnection();
        Socket newSocket = initSocket(login, password);
        if (newSocket != null) {
            // Listeners are attached before connect() so that the first connect or error event is
            // not missed.
            attachEvents(newSocket);
            newSocket.connect();
            setConnecting(true);
        }
        // Assigned even when null, so a failed init leaves no socket in place of the closed one.
        mSocket = newSocket;
    }

    public synchronized void closeConnection() {
        isConnected = false;
        if (mSocket != null) {
            // off() removes the listeners added through socket.on, so a closing socket stops
            // updating flags or queueing events.
            mSocket.off();
            // Disconnect is only called when the socket is connected or still connecting.
            if (isSocketStateConnected() || isConnecting()) {
                mSocket.disconnect();
            }
        }
        // Pending ignore counts do not carry over into a new connection.
        ignoreEventsMap.clear();
        setConnecting(false);
    }

    private synchronized void attachEvents(Socket socket) {
        socket.on(EVENT_INTERNAL, internalListener);
        socket.on("connect", connectionListener);
        socket.on("connect_error", wrongConnectListener);
        socket.on("disconnect", wrongConnectListener);
        socket.io().on("error", wrongConnectListener);
        socket.io().on("reconnect_attempt", reconnectListener);
    }

    private Emitter.Listener reconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A reconnect attempt clears isConnecting; the next error or connect event sets the
            // flags again.
            Log.i("SocketManager", "reconnect_attempt");
            setConnecting(false);
        }
    };

    /**
     * Sets the flags before checking the socket, so isConnected() still depends on
     * mSocket.connected() even when the sync below is skipped.
     */
    private Emitter.Listener connectionListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = true;
            setConnecting(false);
            Log.e("SocketManager", "connect");

            if (mSocket == null || !mSocket.connected()) {
                return;
            }

            // A server sync and the "connect" broadcast happen only when mSocket is non-null and
            // mSocket.connected() is true.
            final StatesSyncManager syncManager = StatesSyncManager.get();
            syncManager.verifyDataWithServer();

            Broadcaster.sendLocalBroadCast("connect");
        }
    };

    // both error and disconnect emulate socket connection fail
    private Emitter.Listener wrongConnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Error and disconnect both mark the manager as not connected but still connecting,
            // because the socket keeps retrying on its own.
            isConnected = false;
            setConnecting(true);
            String dump = "wrongConnectListener";
            if (mSocket != null) {
                dump += " is connected: " + mSocket.connected();
            }
            try {
                if (args != null && args.length > 0 && args[0] != null) {
                    String resultMessage;
                    try {
                        // The payload may be a JSONObject with a "message" field; if the cast or
                        // lookup fails, its toString() is used instead.
                        JSONObject jsonObject = (JSONObject) args[0];
                        resultMessage = jsonObject.getString("message");
                    } catch (Exception e) {
                        resultMessage = args[0].toString();
                    }

                    // A case-insensitive "Unauthorized" ends processing here and broadcasts
                    // "systemExitF" instead of "socket_connect_error".
                    if (resultMessage.equalsIgnoreCase(UNAUTHORIZED_SOCKET_MESSAGE)) {
                        Log.e("SocketManager", "Message: " + UNAUTHORIZED_SOCKET_MESSAGE);
                        Broadcaster.sendLocalBroadCast("systemExitF");
                        return;
                    }
                    dump += " params: " + resultMessage;
                }
            } catch (Throwable t) {
                // Any failure while reading the payload is only added to the log text, so the
                // error broadcast below is still sent.
                dump += " Throwable: " + t.getMessage();
            }
            Log.i("SocketManager", "reconnect_attempt");
            Log.i("SocketManager", "Message: " + dump);
            Broadcaster.sendLocalBroadCast("socket_connect_error");
        }
    };

    private static final String IGNORE_SOCKET_EVENT_ACTION = "ignore_action";
    private static final String CANCEL_IGNORE_SOCKET_EVENT_ACTION = "cancel_ignore_action";

    private final BroadcastReceiver ignoreSocketEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks the same monitor as closeConnection, so counting never overlaps with clearing
            // the map.
            synchronized (SocketManager.this) {
            switch (intent.getAction()) {
                case IGNORE_SOCKET_EVENT_ACTION:
                    final String eventName = intent.getStringExtra(IGNORE_SOCKET_EVENT_ACTION);
                    // Empty or null names are dropped, so the map never holds a null or empty key.
                    // Each repeat adds one: two ignore broadcasts for the key "ab" leave ("ab",
                    // 2).
                    if (!TextUtils.isEmpty(eventName)) {
                        Integer eventsCount = ignoreEventsMap.get(eventName);
                        if (eventsCount == null) {
                            eventsCount = 1;
                        } else {
                            eventsCount++;
                        }
                        ignoreEventsMap.put(eventName, eventsCount);
                    }
                    break;
                case CANCEL_IGNORE_SOCKET_EVENT_ACTION:
                    final String cancelEventName = intent.getStringExtra(CANCEL_IGNORE_SOCKET_EVENT_ACTION);
                    // Removes the whole entry no matter how many ignores were counted.
                    ignoreEventsMap.remove(cancelEventName);
                    break;
            }
            }
        }

    };

    public static void sendIgnoreSocketEvent(final String sender, final String eventType) {
        final Intent intent = new Intent(IGNORE_SOCKET_EVENT_ACTION);
        // The key is the sender and event type joined with no separator, and the receiver uses
        // that string as the map key.
        intent.putExtra(IGNORE_SOCKET_EVENT_ACTION, sender + eventType);
        Broadcaster.sendLocalBroadCast(intent);
    }

    public static void sendCancelIgnoreSocketEvent(final String sender, final String eventType) {
        final Intent intent = new Intent(CANCEL_IGNORE_SOCKET_EVENT_ACTION);
        intent.putExtra(CANCEL_IGNORE_SOCKET_EVENT_ACTION, sender + eventType);
        Broadcaster.sendLocalBroadCast(intent);
    }

    private Emitter.Listener internalListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Nothing is done with an empty or null argument list.
            if (args == null || args.length <= 0) {
                Log.e("SocketManager", "internalListener data is null");
                return;
            }

            String body = null;
            JSONObject jsonObject = null;
            Object data = args[0];
            if (data == null) {
                return;
            }

            // A JSONObject payload is used as-is; any other payload is parsed from its string
            // form, and unparsable text is logged and dropped.
            if (data instanceof JSONObject) {
                jsonObject = (JSONObject) data;
            } else {
                try {
                    if (data instanceof String) {
                        body = (String) data;
                    } else {
                        body = String.valueOf(data);
                    }
                    jsonObject = new JSONObject(body);
                } catch (JSONException e) {
                    Log.e("SocketManager", "internalListener JSONException", e);
                }
            }

            if (jsonObject == null) {
                Log.e("SocketManager", "jsonObject is null for data: " + data.toString());
                return;
            }

            // Parsed events are handed to HandleEventsQueue instead of being processed in the
            // listener.
            HandleEventsQueue.getInstance().addTask(new EventTask().init(jsonObject));
        }
    };

}
