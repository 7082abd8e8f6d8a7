/*
 * Saves the local state of a suspended ChatsMediator.load call across suspension: the mediator,
 * session, helper, a paging response and an integer, plus the resume result and the step label.
 */
package app.chat;

import app.coroutine.ChatHelper;
import app.coroutine.ChatSession;
import com.obbefen.app.core.entity.PagingDataResp;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagingContinuation extends ContinuationImpl {
    public ChatsMediator L$0;
    public ChatSession L$1;
    public ChatHelper L$2;
    public PagingDataResp L$3;
    public int I$0;
    public int label;
    public final ChatsMediator owner;
    public Object result;

    public PagingContinuation(ChatsMediator mediator, Continuation completion) {
        super(completion);
        this.owner = mediator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // With the sign bit set in label, load is called again with this frame and null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, null, this);
    }
}
