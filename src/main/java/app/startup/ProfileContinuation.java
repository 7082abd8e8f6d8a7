package app.startup;

import app.callbacks.SwitchCollector;

public final class ProfileContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SwitchCollector owner;
    public Object result;
    public int label;

    public ProfileContinuation(SwitchCollector owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks a resumed call, so emit is re-entered with this same frame.
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
