/*
 * Continuation for MainViewModel.isCacheStale: on resume it keeps the result, flags the top bit of
 * label, and calls isCacheStale again with itself to continue.
 */
package app.startup;

public final class ForwardingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final MainViewModel owner;
    public Object result;
    public int label;

    public ForwardingContinuation(MainViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= 0x80000000;
        return MainViewModel.isCacheStale(this.owner, this);
    }
}
