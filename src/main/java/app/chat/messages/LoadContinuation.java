/*
 * Continuation frame for a suspending emit on a SwitchCollector. When resumed it saves the result
 * and sets the top bit of label so emit treats the call as a resumption. It then calls emit with
 * null and itself.
 */
package app.chat.messages;

import app.callbacks.SwitchCollector;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Object obj;
    public int label;
    public final SwitchCollector source;

    public LoadContinuation(SwitchCollector collector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.source = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.obj = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
