/*
 * Pairs a ChatOperations with a coroutine dispatcher, which defaults to the IO dispatcher.
 */
package app.dispatch2;

import app.data.ChatOperations;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

public final class ScopedDispatcher {
    public final ChatOperations scope;
    public final CoroutineDispatcher dispatcher;

    /**
     * Uses Dispatchers.getIO() when no dispatcher is given.
     */
    public ScopedDispatcher(ChatOperations scope, int variant) {
        // Variants other than 1 to 4 fall back to 0.
        this(scope, Dispatchers.getIO(), variant >= 1 && variant <= 4 ? variant : 0);
    }

    public ScopedDispatcher(ChatOperations scope, CoroutineDispatcher dispatcher, int variant) {
        // Only the dispatcher is checked for null; scope is stored as given.
        Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
        this.scope = scope;
        this.dispatcher = dispatcher;
    }
}
