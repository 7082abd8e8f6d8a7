/*
 * Second startup coroutine for MainActivity. When invoked in a scope, it launches ActivityStartup
 * and SocketConnector as two independent children, each holding the activity, and returns without
 * waiting. invoke copies itself through create to bind the scope, then runs the body in one step.
 */
package app.startup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import com.obbefen.app.MainActivity;

public final class SecondaryStartupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public Object scope;

    public SecondaryStartupCoroutine(MainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        SecondaryStartupCoroutine secondaryStartupCoroutine = (SecondaryStartupCoroutine) create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        secondaryStartupCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        SecondaryStartupCoroutine secondaryStartupCoroutine = new SecondaryStartupCoroutine(this.activity, continuation);
        secondaryStartupCoroutine.scope = object;
        return secondaryStartupCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed result is rethrown before anything is launched, so neither child starts.
        kotlin.ResultKt.throwOnFailure(object);
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
        MainActivity mainActivity = this.activity;
        // Children are built with a null continuation; launch provides the real one when it starts
        // them.
        kotlin.jvm.functions.Function2 startup = new ActivityStartup(mainActivity, null);

        kotlinx.coroutines.BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, startup);

        kotlin.jvm.functions.Function2 socketConnector = new SocketConnector(mainActivity, null);

        kotlinx.coroutines.BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, socketConnector);
        // The two children may run in either order or at the same time, so the socket connection
        // cannot rely on startup having finished first.
        return kotlin.Unit.INSTANCE;
    }
}
