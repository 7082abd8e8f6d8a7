/*
 * Forwards every SelectionMode it receives to the contacts pager's setSelectMode. create places
 * the mode in state on a new instance, and invoke runs that instance's invokeSuspend straight away
 * with Unit.
 */
package app.contacts.pager;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.auth2.SelectionMode;

public final class StateCollectorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final ContactsPagerFragment fragment;

    public StateCollectorCoroutine(ContactsPagerFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StateCollectorCoroutine stateCollectorCoroutine2 = new StateCollectorCoroutine(this.fragment, continuation);
        // The mode reaches invokeSuspend only through this field, so create must run before
        // invokeSuspend.
        stateCollectorCoroutine2.state = obj;
        return stateCollectorCoroutine2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateCollectorCoroutine invokeSuspend = (StateCollectorCoroutine) create((SelectionMode) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.fragment.setSelectMode((SelectionMode) this.state);
        return Unit.INSTANCE;
    }
}
