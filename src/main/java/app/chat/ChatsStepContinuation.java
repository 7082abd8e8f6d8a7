/*
 * Continuation for the suspending DispatchingCollector.emit. On resume it stores the result and
 * sets label's high bit so emit knows it is resuming. It then calls emit again with itself.
 */
package app.chat;

public final class ChatsStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final app.dispatch4.DispatchingCollector step;

    public java.lang.Object result;

    public int label;

    public ChatsStepContinuation(app.dispatch4.DispatchingCollector step, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.step = step;
    }

    @java.lang.Override
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        this.result = result;
        // flag the call as resumed
        this.label |= 0x80000000;
        return step.emit(null, this);
    }
}
