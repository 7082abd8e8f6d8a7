/*
 * Continuation for the suspending SessionState.d. On resume it stores the result and sets label's
 * high bit so d can tell a resumption from a first call. It then re-enters d with itself.
 */
package app.chat;

public final class ChatsFlowContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final app.chat.SessionState step;

    public java.lang.Object result;

    public int label;

    public app.chat.SessionState owner;

    public ChatsFlowContinuation(app.chat.SessionState step, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.step = step;
    }

    @java.lang.Override
    public final java.lang.Object invokeSuspend(java.lang.Object result) {
        this.result = result;
        // flag the call as resumed
        this.label |= 0x80000000;
        return step.d(null, this);
    }
}
