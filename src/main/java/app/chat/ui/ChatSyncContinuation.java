/*
 * Resumption frame for emit on the dispatching collector. Each resume records the result in value,
 * flags label and calls emit(null, this) again with this frame.
 */
package app.chat.ui;

import app.dispatch4.DispatchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChatSyncContinuation extends ContinuationImpl {

    public final DispatchingCollector syncService;

    public Object value;
    public int label;

    public ChatSyncContinuation(DispatchingCollector collector, Continuation completion) {
        super(completion);
        syncService = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Setting the sign bit through Integer.MIN_VALUE keeps the remaining bits of label
        // unchanged.
        this.label |= -2147483648;
        return syncService.emit(null, this);
    }
}
