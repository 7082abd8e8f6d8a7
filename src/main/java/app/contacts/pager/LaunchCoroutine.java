/*
 * Starts six state collectors for the contacts pager inside one coroutine scope. create stores the
 * scope in state. invoke builds a fresh instance through create and runs invokeSuspend at once.
 * invokeSuspend launches each collector as a child job of that scope.
 */
package app.contacts.pager;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final ContactsPagerFragment fragment;

    public LaunchCoroutine(ContactsPagerFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LaunchCoroutine launchCoroutine2 = new LaunchCoroutine(this.fragment, continuation);
        launchCoroutine2.state = obj;
        return launchCoroutine2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LaunchCoroutine invokeSuspend = (LaunchCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        invokeSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows if obj holds a failed Result, so no collectors start after a
        // failure.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.state;
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        // Each launch returns at once, with an empty extra context and the default start. The six
        // collectors therefore run concurrently, are not awaited here, and are cancelled together
        // with the scope.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FirstStateCollector(contactsPagerFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondStateCollector(contactsPagerFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ThirdStateCollector(contactsPagerFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FourthStateCollector(contactsPagerFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FifthStateCollector(contactsPagerFragment, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SixthStateCollector(contactsPagerFragment, null));
        return Unit.INSTANCE;
    }
}
