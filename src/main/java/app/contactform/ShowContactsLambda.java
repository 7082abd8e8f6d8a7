/*
 * Hands each received list to the fragment's CustomFieldAdapter through submitList. Like the other
 * lambdas here, invoke makes a copy holding the list via create and runs it at once, returning
 * Unit.
 */
package app.contactform;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;


import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;




import java.util.List;


public final class ShowContactsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the list passed in, which is forwarded as is, without a copy being made
     * here.
     */
    public Object items;
    public final NewContactFragment fragment;

    public ShowContactsLambda(NewContactFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        ShowContactsLambda showContactsLambda = (ShowContactsLambda) create((List) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        showContactsLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ShowContactsLambda showContactsLambda = new ShowContactsLambda(fragment, continuation);
        showContactsLambda.items = value;
        return showContactsLambda;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(it);
        List items = (List) this.items;
        ((CustomFieldAdapter) fragment.adapter.getValue()).submitList(items);
        return Unit.INSTANCE;
    }
}
