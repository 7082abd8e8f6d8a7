/*
 * Waits until the fragment's lifecycle is at least CREATED, then runs a FragmentLaunchLambda built
 * from this coroutine's scope and the fragment. create binds a copy to the launching scope, invoke
 * resumes that copy at once, and invokeSuspend steps through the label states.
 */
package app.location.observers;

import androidx.lifecycle.WithLifecycleStateKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Launched from the BaseFragment constructor in the fragment's lifecycle scope: waits until the
 * fragment is created, then starts the collector of its view model's messages in the same scope.
 */
public final class LifecycleCreatedCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Resume point: 0 before the wait, 1 once withCreated has been called; any other value is
     * rejected in the default case.
     */
    public int label;
    public Object scope;
    public final BaseFragment fragment;

    public LifecycleCreatedCollector(final BaseFragment fragment, final Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        // A fresh copy per launch keeps label and scope apart between runs of the same instance.
        final LifecycleCreatedCollector collector = new LifecycleCreatedCollector(this.fragment, continuation);
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((LifecycleCreatedCollector) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if it suspends, the resume goes to case 1 instead
                // of starting the wait again.
                this.label = 1;
                final Object created = WithLifecycleStateKt.withCreated(this.fragment.getLifecycle(), new FragmentLaunchLambda((CoroutineScope) this.scope, this.fragment, 0), this);
                if (created == suspended) {
                    return suspended;
                }
                break;
            }
            case 1: {
                // Rethrows a failure of the withCreated wait, such as an exception from its block,
                // instead of finishing normally.
                ResultKt.throwOnFailure(result);
                break;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
