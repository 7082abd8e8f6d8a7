/*
 * Runs as a coroutine body that adds a captured list of recipients to a
 * RecipientSelectionViewModel's selection. create builds a fresh instance bound to a new
 * continuation, and invoke runs that instance straight through. invokeSuspend hands the list to
 * addRecipients, which does not suspend, so the body finishes in a single step.
 */
package app.newchat;

import kotlin.jvm.functions.Function2;


import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class AddRecipientsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final RecipientSelectionViewModel viewModel;

    public AddRecipientsCoroutine(RecipientSelectionViewModel recipientSelectionViewModel, List list, Continuation continuation) {
        super(2, continuation);
        this.viewModel = recipientSelectionViewModel;
        this.items = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddRecipientsCoroutine(this.viewModel, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        AddRecipientsCoroutine addRecipientsCoroutine = (AddRecipientsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        addRecipientsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure; otherwise the incoming value is
        // ignored.
        ResultKt.throwOnFailure(obj);
        // addRecipients skips entity ids that are already selected, so running this twice with the
        // same list leaves the selection unchanged.
        this.viewModel.addRecipients(this.items);
        return Unit.INSTANCE;
    }
}
