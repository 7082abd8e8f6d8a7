/*
 * Resumption frame for SwitchCollector.emit. When resumed, it stores the result in country and
 * sets the sign bit of label to mark a resumed call. It then calls emit again with itself, so emit
 * can continue from its suspended state.
 */
package blockedcontacts;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.callbacks.SwitchCollector;

public final class CountryContinuation extends ContinuationImpl {
    public final SwitchCollector collector;
    public Object country;
    public int label;

    public CountryContinuation(SwitchCollector switchCollector, Continuation continuation) {
        super(continuation);
        this.collector = switchCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.country = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
