package app.startup;

import app.callbacks.SwitchCollector;

public final class LogoutContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SwitchCollector owner;
    public Object result;
    public int label;

    public LogoutContinuation(SwitchCollector owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The top bit marks a resumed call, so emit is re-entered with this same frame.
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
