package app.dispatch2;

import app.data.ChatOperations;

import ke.h0_2;
import ke.w_2;

import kotlin.jvm.internal.Intrinsics;

public final class ScopedDispatcher {
    public final ChatOperations scope;
    public final w_2 dispatcher;

    public ScopedDispatcher(ChatOperations scope, int variant) {
        // Variants other than 1 to 4 fall back to 0.
        this(scope, h0_2.b, variant >= 1 && variant <= 4 ? variant : 0);
    }

    /**
     * The variant argument is not stored; only the scope and the dispatcher are kept.
     */
    public ScopedDispatcher(ChatOperations scope, w_2 dispatcher, int variant) {
        Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
        this.scope = scope;
        this.dispatcher = dispatcher;
    }
}
