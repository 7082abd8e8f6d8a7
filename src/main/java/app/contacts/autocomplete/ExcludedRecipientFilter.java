/*
 * Suspend predicate that keeps a Recipient only when its entity id is not in the view model's
 * exclusion list. invoke builds a fresh instance holding the recipient and returns the Boolean
 * from invokeSuspend directly.
 */
package app.contacts.autocomplete;

import com.obbefen.app.core.entity.Recipient;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ExcludedRecipientFilter extends SuspendLambda implements Function2<Object, Object, Object> {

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
        ResultKt.throwOnFailure(obj);
        Recipient recipient = (Recipient) this.recipient;
        // The list is read on each call, not captured at construction, so later changes to it
        // apply to later checks.
        ArrayList arrayList = this.viewModel.excludeIds;
        // The id is boxed as Integer because contains compares with equals, so entries stored as
        // Long or String would never match. Example: excludeIds [4, 9] and id 9 give false, while
        // id 2 gives true.
        return Boolean.valueOf(!arrayList.contains(new Integer(recipient.getEntityId())));
    }
}
