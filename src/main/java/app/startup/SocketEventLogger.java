package app.startup;

import android.util.Log;

/**
 * Collector that writes each socket event to the debug log. Values must be Strings or the cast
 * fails.
 */
public final class SocketEventLogger implements ne.i_2 {
    public static final SocketEventLogger INSTANCE = new SocketEventLogger();

    @Override // ne.i_2
    public final Object a(Object obj, sd.e_2 continuation) {
        Log.d("MainActivity", "socket_event: " + ((String) obj));
        return od.x_2.a;
    }
}
