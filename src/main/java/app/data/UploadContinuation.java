/*
 * Saves the state of a suspended MessageRepository.sendPending call; on resume it stores the
 * delivered value and calls sendPending again, passing only this object.
 */
package app.data;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {
    public final MessageRepository sender;
    public Object result;
    public int idx;
    /**
     * sender2 is not written in this class.
     */
    public MessageRepository sender2;

    public UploadContinuation(MessageRepository sender, Continuation continuation) {
        super(continuation);
        this.sender = sender;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 of idx and keeps the rest, so 1 becomes 0x80000001.
        this.idx |= Integer.MIN_VALUE;
        return this.sender.sendPending(this);
    }
}
