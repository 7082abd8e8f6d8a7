/*
 * Pushes each emitted list of custom fields into the fragment's adapter. create stores the list in
 * value, and invokeSuspend hands that same list to submitList without filtering it.
 */
package app.contacts.details;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import java.util.List;

public final class CustomFieldsUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The emitted list; a null emission is passed to submitList unchanged.
     */
    public Object value;
    public final ContactDetailsFragment fragment;

    public CustomFieldsUpdateContinuation(ContactDetailsFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance per call carries that call's list. The body has no suspension point, so
        // it finishes before Unit is returned.
        CustomFieldsUpdateContinuation continuation = (CustomFieldsUpdateContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        CustomFieldsUpdateContinuation continuation = new CustomFieldsUpdateContinuation(fragment, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);

        List list = (List) this.value;

        // The adapter is fetched through the fragment's delegate on each emission, and it must be
        // a CustomFieldsAdapter for the cast to succeed.
        CustomFieldsAdapter customFieldsAdapter = (CustomFieldsAdapter) this.fragment.adapterDelegate$delegate.getValue();
        customFieldsAdapter.submitList(list);

        return Unit.INSTANCE;
    }
}
