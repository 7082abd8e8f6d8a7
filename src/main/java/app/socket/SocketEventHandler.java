package app.socket;

import android.util.Log;

import app.auth2.AppServices;
import app.callbacks.CommonUtils;
import app.notifications.Intrinsics;
import app.socket.events.SocketEvent;

import com.obbefen.app.core.entity.SocketResp;
import com.obbefen.app.core.socket.SocketService;

import kotlin.text.Charsets;

public final class SocketEventHandler {
    public final SocketService this$0;

    public SocketEventHandler(SocketService socketService) {
        this.this$0 = socketService;
    }

    /**
     * Emits the plain marker "error" to outgoingEvents without suspending.
     */
    public final void onError() {
        this.this$0.outgoingEvents.tryEmit("error");
    }

    public final void onEvent(SocketEvent event) {
        SocketService socketService = this.this$0;
        byte[] bArr = (byte[]) event.data;
        // An event without a payload is dropped without any log line.
        if (bArr != null) {
            // The payload is decoded as UTF-8 text, then parsed as JSON into SocketResp.
            String s = new String(bArr, Charsets.UTF_8);
            SocketResp socketResp = (SocketResp) CommonUtils.jsonFor(AppServices.instance).decodeFromString(SocketResp.Companion.serializer(), s);
            Log.d("SocketService", "event_internal: " + socketResp);
            // A system exit event is consumed once while the service is running
            if (Intrinsics.areEqual(socketResp.getType(), "systemExit") && SocketService.isRunning) {
                // Only the first systemExit is swallowed. Once isRunning is false, later ones
                // reach incomingEvents like any other event.
                SocketService.isRunning = false;
            } else {
                socketService.incomingEvents.tryEmit(socketResp);
            }
        }
    }
}
