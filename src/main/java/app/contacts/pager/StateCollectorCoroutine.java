package app.contacts.pager;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import app.suspend.SuspendBlock;
import app.functions.TwoArgFunction;
import app.continuation.Resumable;
import app.coroutines.CoroutineHelpers;
import app.auth2.SelectMode;
import app.runtime.UnitValue;

/**
 * Applies each emitted SelectMode to the fragment.
 */
public final class StateCollectorCoroutine extends SuspendBlock implements TwoArgFunction {
    public Object state;
    public final ContactsPagerFragment fragment;

    public StateCollectorCoroutine(ContactsPagerFragment fragment, Resumable continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        StateCollectorCoroutine stateCollectorCoroutine2 = new StateCollectorCoroutine(this.fragment, continuation);
        // The mode is stored on the new instance because invokeSuspend reads it from state, not
        // from its argument.
        stateCollectorCoroutine2.state = obj;
        return stateCollectorCoroutine2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        StateCollectorCoroutine invokeSuspend = (StateCollectorCoroutine) create((SelectMode) obj, (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj carries a failure; otherwise obj is unused.
        CoroutineHelpers.throwOnFailure(obj);
        this.fragment.applySelectMode((SelectMode) this.state);
        return UnitValue.INSTANCE;
    }
}
