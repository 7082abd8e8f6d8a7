package app.contacts.autocomplete;

import com.obbefen.app.core.entity.Recipient;

import java.util.ArrayList;

import app.builders.CoroutineBuildersKt;

import app.coroutines.Continuation;

import app.coroutines2.CoroutineSingletons;

import app.coroutines.jvm.SuspendLambda;

import app.functions.Function2;

import app.kotlin.Unit;

/**
 * Predicate over recipients: yields true, meaning keep, when the recipient's entity id is not in
 * the view model's excludeIds.
 */
public final class ExcludedRecipientFilter extends SuspendLambda implements Function2 {

    public Object recipient;
    public final ContactSearchViewModel viewModel;

    public ExcludedRecipientFilter(ContactSearchViewModel contactSearchViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = contactSearchViewModel;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        Recipient recipient = (Recipient) obj;
        return ((ExcludedRecipientFilter) create(recipient, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        ExcludedRecipientFilter excludedRecipientFilter = new ExcludedRecipientFilter(this.viewModel, continuation);
        excludedRecipientFilter.recipient = obj;
        return excludedRecipientFilter;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineBuildersKt.throwOnFailure(obj);
        Recipient recipient = (Recipient) this.recipient;
        ArrayList arrayList = this.viewModel.excludeIds;
        // The list is read at call time, so later replacements apply to later checks; contains
        // uses Integer equality, so an id stored as another number type never matches.
        return Boolean.valueOf(!arrayList.contains(new Integer(recipient.getEntityId())));
    }
}
