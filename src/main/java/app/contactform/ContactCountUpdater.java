/*
 * Shows the size of each list it receives as plural-aware text in the form's nameEdit field.
 * create stores the list on a fresh instance, and invoke runs invokeSuspend on it at once without
 * suspending.
 */
package app.contactform;

import obbefen.com.textmagicmessenger.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.binding.ContactFormBinding;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;



import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;





import java.util.List;

public final class ContactCountUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create. It is cast to List in invokeSuspend, so a value of any other type throws
     * ClassCastException.
     */
    public Object contacts;
    public final NewContactFragment fragment;

    public ContactCountUpdater(NewContactFragment newContactFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = newContactFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ContactCountUpdater contactCountUpdater = new ContactCountUpdater(this.fragment, continuation);
        contactCountUpdater.contacts = obj;
        return contactCountUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactCountUpdater contactCountUpdater = (ContactCountUpdater) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contactCountUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = (List) this.contacts;
        ContactFormBinding contactFormBinding = this.fragment.binding;
        // Throws if the binding is null, so updates must stop once the fragment's view is gone.
        Intrinsics.checkNotNull(contactFormBinding);
        // The size is used twice: as the quantity that picks the plural form and as the formatted
        // argument. Three lists select the form for 3 and insert "3"; an empty list selects the
        // form for 0.
        contactFormBinding.nameEdit.setText(this.fragment.getResources().getQuantityString(R.plurals.contacts_lists, list.size(), String.valueOf(list.size())));
        return Unit.INSTANCE;
    }
}
