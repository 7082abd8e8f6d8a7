/*
 * Writes each value emitted by a flow to the debug log under the MainActivity tag with a
 * socket_event prefix. The cast means a non-String emission throws ClassCastException.
 */
package app.startup;

import android.util.Log;

public final class SocketEventLogger implements kotlinx.coroutines.flow.FlowCollector {
    public static final SocketEventLogger INSTANCE = new SocketEventLogger();

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        Log.d("MainActivity", "socket_event: " + ((String) obj));
        return kotlin.Unit.INSTANCE;
    }
}
