/*
 * Suspend lambda that forwards each incoming SelectionMode to updateActiveModel on the chats pager
 * fragment. create copies the value into the conversation field of a new instance, and invoke runs
 * that instance's body straight away with Unit, which casts the field back and passes it on.
 */
package app.chats.pager;

import com.obbefen.app.chats.main.ChatsPagerFragment;

import app.auth2.SelectionMode;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConversationReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChatsPagerFragment fragment;
    /**
     * Written by create right after construction and read once by invokeSuspend.
     */
    public Object conversation;

    public ConversationReloadCoroutine(ChatsPagerFragment chatsPagerFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatsPagerFragment;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Throws ClassCastException for a value of any other type; null reaches updateActiveModel
        // unchanged.
        ConversationReloadCoroutine coroutine = (ConversationReloadCoroutine) create((SelectionMode) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ConversationReloadCoroutine coroutine = new ConversationReloadCoroutine(fragment, continuation);
        coroutine.conversation = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SelectionMode conversation = (SelectionMode) this.conversation;
        fragment.updateActiveModel(conversation);
        return Unit.INSTANCE;
    }
}
