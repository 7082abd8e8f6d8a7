/*
 * Stores the resume state for a suspending emit on a switch collector. When resumed, it records
 * the result, flags the label and calls emit again with itself as the continuation.
 */
package loginphone;

import app.callbacks.SwitchCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginPhoneCollectContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SwitchCollector flow;

    public LoginPhoneCollectContinuation(SwitchCollector switchCollector, Continuation continuation) {
        super(continuation);
        this.flow = switchCollector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this re-entry into emit as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
