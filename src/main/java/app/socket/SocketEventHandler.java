/*
 * Listens to a Centrifuge client on behalf of a SocketService. Errors are emitted as the string
 * "error" on outgoingEvents. Each message payload is decoded from UTF-8 JSON into a SocketResp,
 * logged, and emitted on incomingEvents, unless it is a systemExit response while the service is
 * flagged running.
 */
package app.socket;

import android.util.Log;

import app.auth2.AppServices;
import io.github.centrifugal.centrifuge.Client;
import io.github.centrifugal.centrifuge.ErrorEvent;
import io.github.centrifugal.centrifuge.EventListener;
import io.github.centrifugal.centrifuge.MessageEvent;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.SocketResp;
import com.obbefen.app.core.socket.SocketService;

import kotlin.text.Charsets;

public final class SocketEventHandler extends EventListener {
    public final SocketService this$0;

    public SocketEventHandler(SocketService socketService) {
        this.this$0 = socketService;
    }

    @Override
    public final void onError(Client client, ErrorEvent event) {
        // The error details are not used; only the fixed string is emitted.
        this.this$0.outgoingEvents.tryEmit("error");
    }

    @Override
    public final void onMessage(Client client, MessageEvent event) {
        SocketService socketService = this.this$0;
        byte[] bArr = event.getData();
        // Messages without data are ignored.
        if (bArr != null) {
            String s = new String(bArr, Charsets.UTF_8);
            // A payload that is not valid SocketResp JSON makes decodeFromString throw out of this
            // callback.
            SocketResp socketResp = (SocketResp) AppServices.getSettings().decodeFromString(SocketResp.Companion.serializer(), s);
            Log.d("SocketService", "event_internal: " + socketResp);
            // A system exit event is consumed once while the service is running
            if (Intrinsics.areEqual(socketResp.getType(), "systemExit") && SocketService.isRunning) {
                SocketService.isRunning = false;
            } else {
                socketService.incomingEvents.tryEmit(socketResp);
            }
        }
    }
}
