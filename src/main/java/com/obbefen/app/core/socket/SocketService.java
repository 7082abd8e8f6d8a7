package com.obbefen.app.core.socket;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import app.net.Connection;
import app.net.ConnectionTask;
import app.socket.SocketEventHandler;

import java.util.List;
import java.util.concurrent.ExecutorService;

import app.state.o1_2;
import app.state.p1_2;

import w6.c_2;

/**
 * Ties the socket connection to a lifecycle: onStart connects, onStop disconnects. With no
 * socketClient assigned, every callback only logs.
 */
public final class SocketService extends AppLifeCycleObserver {
    public static boolean isRunning;
    public static volatile SocketService instance;
    /**
     * Event names grouped by area. Each list is fixed once the class loads.
     */
    public static final List systemEvents = c_2.I(new String[]{"systemCacheClear", "systemExit", "systemAlert",
            "systemAccountStateChanged"});
    public static final List chatEvents = c_2.I(new String[]{"chatCreated", "chatClosed", "chatReopened", "chatDeleted",
            "chatMuted", "chatUnmuted", "chatMarkedAsRead", "chatCacheClear", "chatPinned", "chatUnpinned"});
    public static final List messageEvents = c_2.I(new String[]{"messageDeleted", "messageIncoming", "messageStateChanged",
            "messageBulkEnd", "messageWipeEnd", "messageSent", "messageSessionDeleted", "messageIncomingDeleted",
            "messageCacheClear", "messageIncomingCacheClear", "messageScheduleAdded", "messageScheduleStateChanged",
            "messageScheduleDeleted", "messageScheduleCacheClear"});
    public static final List contactEvents = c_2.I(new String[]{"contactAdded", "contactDeleted", "contactStateChanged",
            "contactWipeEnd", "contactImportEnd", "contactCacheClear"});
    public static final List listEvents = c_2.I(new String[]{"listCacheClear", "listAdded", "listDeleted", "listStateChanged"});
    public static final List templateEvents = c_2.H("messageTemplateCacheClear");
    public static final List customFieldEvents = c_2.H("customFieldsCacheClear");
    public final o1_2 incomingEvents = p1_2.h(100, 0, null, 6);
    public final o1_2 outgoingEvents = p1_2.h(100, 0, null, 6);
    public final SocketEventHandler handler = new SocketEventHandler(this);
    public Connection socketClient;

    private SocketService() {
    }

    /**
     * The int argument is ignored; this only delegates to the private constructor.
     */
    public SocketService(int marker) {
        this();
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Log.d("SocketService", "onDestroy");
        // Only the reference is cleared. Later onStart and disconnect calls do nothing until
        // socketClient is set again.
        this.socketClient = null;
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        disconnect();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        Log.d("SocketService", "connect...");
        Connection connection = this.socketClient;
        if (connection != null) {
            ExecutorService executorService = connection.executor;
            // Connecting runs on the connection's own executor, so the lifecycle thread does not
            // block. Task mode 0 connects and mode 1 disconnects.
            executorService.submit(new ConnectionTask(connection, 0));
        }
    }

    public final void disconnect() {
        Log.d("SocketService", "disconnect..");
        Connection connection = this.socketClient;
        if (connection != null) {
            ExecutorService executorService = connection.executor;
            executorService.submit(new ConnectionTask(connection, 1));
        }
    }
}
