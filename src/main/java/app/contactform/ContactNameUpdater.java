/*
 * Writes each received string into the form's phoneLabel text view. create stores the string on a
 * fresh instance, and invoke runs invokeSuspend on it at once, returning Unit without suspending.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.binding.ContactFormBinding;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;



import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;





public final class ContactNameUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewContactFragment fragment;
    /**
     * Holds the value given to create. It is cast to String when the body runs, so a non-String
     * value throws ClassCastException.
     */
    public Object name;

    public ContactNameUpdater(NewContactFragment newContactFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = newContactFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ContactNameUpdater contactNameUpdater = new ContactNameUpdater(this.fragment, continuation);
        contactNameUpdater.name = obj;
        return contactNameUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactNameUpdater contactNameUpdater = (ContactNameUpdater) create((String) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contactNameUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.name;
        ContactFormBinding contactFormBinding = this.fragment.binding;
        // Throws NullPointerException if the fragment's binding is null, so the label can be
        // updated only while the fragment's view is alive.
        Intrinsics.checkNotNull(contactFormBinding);
        contactFormBinding.phoneLabel.setText(str);
        return Unit.INSTANCE;
    }
}
