/*
 * Decides whether one contact list is kept. It returns false only when the view model's
 * allowOffline is set and the list's id is already in listIds, and true in every other case.
 * invoke builds a fresh instance holding the list and calls invokeSuspend directly, which finishes
 * without suspending.
 */
package app.contactlists;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.obbefen.app.core.entity.ContactList;

import java.util.ArrayList;

import kotlin.Unit;

public final class ContactListFilterLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object item;
    public final ContactListsViewModel viewModel;

    public ContactListFilterLambda(ContactListsViewModel contactListsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = contactListsViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactList list = (ContactList) obj;
        Continuation continuationStage = (Continuation) obj2;
        // Each call builds a fresh instance through create, so item is never shared between calls.
        return ((ContactListFilterLambda) create(list, continuationStage)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object input, Continuation continuation) {
        ContactListFilterLambda lambda = new ContactListFilterLambda(this.viewModel, continuation);
        lambda.item = input;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the result is rethrown here, before any filtering.
        ResultKt.throwOnFailure(obj);
        ContactList list = (ContactList) this.item;
        ContactListsViewModel model = this.viewModel;
        boolean keep = true;
        if (model.allowOffline) {
            ArrayList arrayList = model.listIds;
            int id = list.getId();
            // The id is boxed so contains can compare it with the stored Integers. Example: id 7
            // with listIds [3, 7] drops the list.
            if (arrayList.contains(new Integer(id))) {
                keep = false;
            }
        }
        return keep;
    }
}
