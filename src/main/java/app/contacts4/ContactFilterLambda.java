/*
 * Predicate over a Contact, run as a two-argument suspend lambda that returns a boolean. invoke
 * goes through create, which stores the contact in a fresh instance, and then runs invokeSuspend.
 * invokeSuspend never suspends and reads the view model's showSharedOnly flag and sharedIds list
 * at the moment it runs.
 */
package app.contacts4;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


import com.obbefen.app.core.entity.Contact;





public final class ContactFilterLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object contact;
    public final ContactsViewModel viewModel;

    public ContactFilterLambda(ContactsViewModel contactsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = contactsViewModel;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        return ((ContactFilterLambda) create((Contact) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        ContactFilterLambda lambda = new ContactFilterLambda(viewModel, continuation);
        lambda.contact = obj;
        return lambda;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Contact it = (Contact) contact;
        ContactsViewModel viewModel = this.viewModel;
        boolean showSharedOnly = viewModel.showSharedOnly;
        // Starts true, so every contact passes while showSharedOnly is off. It turns false only
        // when the flag is on and sharedIds holds the contact's id: with the flag on and sharedIds
        // [3, 7], id 7 gives false and id 5 gives true.
        boolean z = true;
        if (showSharedOnly) {
            ArrayList sharedIds = viewModel.sharedIds;
            int id = it.getId();
            // sharedIds is a raw list, so the int id is boxed to an Integer, and contains compares
            // it to the elements with equals.
            if (sharedIds.contains(new Integer(id))) {
                z = false;
            }
        }
        return z;
    }
}
