/*
 * Continuation for the owner's emit. invokeSuspend keeps the resumed result, sets the highest bit
 * of state, and re-enters emit passing null and itself.
 */
package app.chat.ui;

public final class ContinuationD extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final a1.y_2 owner;

    public ContinuationD(a1.y_2 owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
