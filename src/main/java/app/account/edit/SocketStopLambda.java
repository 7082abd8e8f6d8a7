/*
 * Shared single-argument callback: when invoked with a non-null Throwable it sets
 * SocketService.isRunning to false. A null argument leaves the flag unchanged.
 */
package app.account.edit;

import com.obbefen.app.core.socket.SocketService;

public final class SocketStopLambda
extends kotlin.jvm.internal.Lambda
implements kotlin.jvm.functions.Function1 {
    public static final SocketStopLambda INSTANCE = new SocketStopLambda(1);

    @Override
    public final Object invoke(Object object) {
        if ((Throwable) object != null) {
            SocketService.isRunning = false;
        }
        return kotlin.Unit.INSTANCE;
    }

    public SocketStopLambda(int arity) {
        super(arity);
    }
}
