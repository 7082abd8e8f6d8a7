package app.newchat;

import functions.Function2;

import app.coroutines2.CoroutineSingletons;

import com.obbefen.app.newchat.NewChatFragment;

import java.util.List;

import concurrency.CoroutineScope;

import runtime.Unit;

import continuations.Continuation;

import coroutines.SuspendLambda;

import builders.CoroutineBuildersKt;

/**
 * Suspend lambda that adds captured recipients to the fragment's selection view model in a single
 * step, without suspending.
 */
public final class AddRecipientsToViewModelCoroutine extends SuspendLambda implements Function2 {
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

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument only selects a fresh instance; the fragment and the recipients are
        // carried over unchanged.
        AddRecipientsToViewModelCoroutine addRecipientsToViewModelCoroutine = (AddRecipientsToViewModelCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        addRecipientsToViewModelCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.checkFailure(obj);
        // The view model is looked up when this runs, not when it is created. Ids that are already
        // selected are skipped.
        this.fragment.getRecipientSelectionViewModel().addRecipients(this.recipients);
        return Unit.INSTANCE;
    }
}
