/*
 * Holds the suspended state of StateMapper.emit. When resumed, it saves the result, sets the high
 * bit of label, and calls emit again with itself as the continuation.
 */
package app.templates.edit;

import app.continuation.Continuation;
import app.mydata.StateMapper;
import app.suspend.ContinuationImpl;

public final class StateCollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateMapper source;

    public StateCollectContinuation(StateMapper stateMapper, Continuation continuation) {
        super(continuation);
        this.source = stateMapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
