package app.contacts.pager;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import app.suspend.SuspendBlock;
import app.functions.TwoArgFunction;
import app.continuation.Resumable;
import app.coroutines.CoroutineHelpers;
import app.scope.TaskScope;
import app.runtime.UnitValue;

/**
 * Starts the fragment's six state collectors in the scope it is given.
 */
public final class LaunchCoroutine extends SuspendBlock implements TwoArgFunction {
    public Object state;
    public final ContactsPagerFragment fragment;

    public LaunchCoroutine(ContactsPagerFragment fragment, Resumable continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        LaunchCoroutine launchCoroutine2 = new LaunchCoroutine(this.fragment, continuation);
        // The scope is kept in state because invokeSuspend launches into it.
        launchCoroutine2.state = obj;
        return launchCoroutine2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchCoroutine invokeSuspend = (LaunchCoroutine) create((TaskScope) obj, (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineHelpers.throwOnFailure(obj);
        TaskScope coroutineScope = (TaskScope) this.state;
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        // Each collector is launched separately into the same scope. This block returns right
        // after starting them and does not wait for any of them.
        CoroutineHelpers.launch(coroutineScope, null, 0, new FirstStateCollector(contactsPagerFragment, null), 3);
        CoroutineHelpers.launch(coroutineScope, null, 0, new SecondStateCollector(contactsPagerFragment, null), 3);
        CoroutineHelpers.launch(coroutineScope, null, 0, new ThirdStateCollector(contactsPagerFragment, null), 3);
        CoroutineHelpers.launch(coroutineScope, null, 0, new FourthStateCollector(contactsPagerFragment, null), 3);
        CoroutineHelpers.launch(coroutineScope, null, 0, new FifthStateCollector(contactsPagerFragment, null), 3);
        CoroutineHelpers.launch(coroutineScope, null, 0, new SixthStateCollector(contactsPagerFragment, null), 3);
        return UnitValue.INSTANCE;
    }
}
