package app.account.edit;

import com.obbefen.app.core.socket.SocketService;

/**
 * Called with a Throwable or null. Only a non-null throwable clears SocketService.isRunning.
 */
public final class SocketStopLambda
extends be.j_2
implements ae.l_2 {
    public static final SocketStopLambda INSTANCE = new SocketStopLambda(1);

    @Override
    public final Object l(Object object) {
        if ((Throwable) object != null) {
            SocketService.isRunning = false;
        }
        return od.x_2.a;
    }

    public SocketStopLambda(int arity) {
        super(arity);
    }
}
