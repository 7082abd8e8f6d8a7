/*
 * Startup coroutine for MainActivity that launches five child coroutines in the scope it is
 * invoked with: a socket starter, a socket collector, and three more jobs bound to the activity.
 * It neither waits for them nor orders them, so each runs on its own and all end when the scope is
 * cancelled. invoke clones itself through create to capture the scope, then runs the body, which
 * returns Unit in one step.
 */
package app.startup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import com.obbefen.app.MainActivity;

public final class MainStartupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public Object scope;

    public MainStartupCoroutine(MainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        MainStartupCoroutine mainStartupCoroutine = (MainStartupCoroutine)this.create((kotlinx.coroutines.CoroutineScope)object, (kotlin.coroutines.Continuation)object2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        mainStartupCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        MainStartupCoroutine mainStartupCoroutine = new MainStartupCoroutine(this.activity, continuation);
        mainStartupCoroutine.scope = object;
        return mainStartupCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(object);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope)this.scope;


        // SocketStarter takes only the argument 2 and a null continuation; it is the one child not
        // given mainActivity.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SocketStarter(2, null));


        MainActivity mainActivity = this.activity;
        // The null continuation is not used to run the child; launch supplies its own when it
        // starts the lambda.
        kotlin.jvm.functions.Function2 function2 = new SocketCollector(mainActivity, null);
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, function2);


        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityObserveCoroutine(mainActivity, null));


        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityStartCoroutine(mainActivity, null));


        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainActivityFlowCoroutine(mainActivity, null));

        // Returns as soon as all five are launched; a child's failure surfaces through the scope,
        // not here.
        return kotlin.Unit.INSTANCE;
    }
}
