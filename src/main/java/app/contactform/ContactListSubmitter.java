/*
 * Assigns one contact list to the contact being edited by passing that list's id to the view
 * model's setLists. The list and the view model are fixed in the constructor. create ignores its
 * first argument and copies them into a new instance, and invoke runs the body right away.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;


import com.obbefen.app.core.entity.ContactList;





import java.util.List;


public final class ContactListSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactList contactList;
    public final NewContactViewModel viewModel;

    public ContactListSubmitter(NewContactViewModel newContactViewModel, ContactList contactList, Continuation continuation) {
        super(2, continuation);
        this.viewModel = newContactViewModel;
        this.contactList = contactList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContactListSubmitter(this.viewModel, this.contactList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactListSubmitter contactListSubmitter = (ContactListSubmitter) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contactListSubmitter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Wraps the id in a one-element list, so list id 7 becomes [7]; setLists receives only
        // this id.
        List ids = CollectionsKt.listOf(new Integer(this.contactList.getId()));
        this.viewModel.setLists(ids);
        return Unit.INSTANCE;
    }
}
