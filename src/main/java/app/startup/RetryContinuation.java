/*
 * Resumes a suspended call on a SwitchCollector: it stores the resumed result, sets the top bit of
 * label, and calls collector.a again with a null first argument and itself.
 */
package app.startup;

import app.callbacks.SwitchCollector;

public final class RetryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchCollector collector;

    public RetryContinuation(SwitchCollector switchCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = switchCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
