/*
 * Runs as a coroutine body that adds a captured recipient list to the recipient view model owned
 * by a NewChatFragment. create copies the fragment and list into a new instance for each
 * continuation, and invoke runs it immediately. invokeSuspend forwards the list to addRecipients
 * in one non-suspending step.
 */
package app.newchat;

import kotlin.jvm.functions.Function2;


import com.obbefen.app.newchat.NewChatFragment;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class AddRecipientsToViewModelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewChatFragment fragment;
    public final List recipients;

    public AddRecipientsToViewModelCoroutine(NewChatFragment newChatFragment, List list, Continuation continuation) {
        super(2, continuation);
        this.fragment = newChatFragment;
        this.recipients = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddRecipientsToViewModelCoroutine(this.fragment, this.recipients, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        AddRecipientsToViewModelCoroutine addRecipientsToViewModelCoroutine = (AddRecipientsToViewModelCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        addRecipientsToViewModelCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The view model is looked up through the fragment when the body runs, not when the
        // coroutine is built, so the fragment must still be able to supply it at that point.
        this.fragment.getRecipientViewModel().addRecipients(this.recipients);
        return Unit.INSTANCE;
    }
}
