/*
 * Keeps a Centrifuge client and ties its connection to a lifecycle through AppLifeCycleObserver.
 * ON_START connects, ON_STOP disconnects, and ON_DESTROY drops the client reference. socketClient
 * is assigned outside this class, and until it is set every lifecycle callback only logs. The
 * static lists group event names by domain, and the two shared flows carry incoming and outgoing
 * events. handler is a SocketEventHandler built around this service.
 */
package com.obbefen.app.core.socket;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import app.socket.SocketEventHandler;

import io.github.centrifugal.centrifuge.Client;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class SocketService extends AppLifeCycleObserver {
    public static boolean isRunning;
    public static volatile SocketService instance;
    /**
     * Fixed event-name groups (system, chat, message, contact, list, template, custom field), kept
     * as immutable lists for membership checks.
     */
    public static final List systemEvents = CollectionsKt.listOf(new String[]{"systemCacheClear", "systemExit", "systemAlert",
            "systemAccountStateChanged"});
    public static final List chatEvents = CollectionsKt.listOf(new String[]{"chatCreated", "chatClosed", "chatReopened", "chatDeleted",
            "chatMuted", "chatUnmuted", "chatMarkedAsRead", "chatCacheClear", "chatPinned", "chatUnpinned"});
    public static final List messageEvents = CollectionsKt.listOf(new String[]{"messageDeleted", "messageIncoming", "messageStateChanged",
            "messageBulkEnd", "messageWipeEnd", "messageSent", "messageSessionDeleted", "messageIncomingDeleted",
            "messageCacheClear", "messageIncomingCacheClear", "messageScheduleAdded", "messageScheduleStateChanged",
            "messageScheduleDeleted", "messageScheduleCacheClear"});
    public static final List contactEvents = CollectionsKt.listOf(new String[]{"contactAdded", "contactDeleted", "contactStateChanged",
            "contactWipeEnd", "contactImportEnd", "contactCacheClear"});
    public static final List listEvents = CollectionsKt.listOf(new String[]{"listCacheClear", "listAdded", "listDeleted", "listStateChanged"});
    public static final List templateEvents = CollectionsKt.listOf("messageTemplateCacheClear");
    public static final List customFieldEvents = CollectionsKt.listOf("customFieldsCacheClear");
    /**
     * Arguments are replay 100, extra buffer 0 and suspend on overflow. A new collector receives
     * up to the last 100 events, and an emitter suspends once 100 are buffered and a slow
     * collector has not caught up.
     */
    public final MutableSharedFlow incomingEvents = SharedFlowKt.MutableSharedFlow(100, 0, BufferOverflow.SUSPEND);
    public final MutableSharedFlow outgoingEvents = SharedFlowKt.MutableSharedFlow(100, 0, BufferOverflow.SUSPEND);
    public final SocketEventHandler handler = new SocketEventHandler(this);
    public Client socketClient;

    private SocketService() {
    }

    /**
     * Public entry point whose int argument is ignored; it only delegates to the private
     * constructor.
     */
    public SocketService(int marker) {
        this();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Log.d("SocketService", "onDestroy");
        // With the reference cleared, later onStart or disconnect calls skip the client until a
        // new one is assigned.
        this.socketClient = null;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // Any stop, including the app going to the background, closes the connection; the next
        // ON_START reopens it on the same client.
        disconnect();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        Log.d("SocketService", "connect...");
        Client connection = this.socketClient;
        if (connection != null) {
            // Connecting runs on the client's own executor, so the lifecycle thread does not block.
            connection.connect();
        }
    }

    public final void disconnect() {
        Log.d("SocketService", "disconnect..");
        Client connection = this.socketClient;
        if (connection != null) {
            connection.disconnect();
        }
    }
}
