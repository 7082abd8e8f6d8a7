/*
 * Runs LocationFlowCollector each time the fragment's lifecycle reaches STARTED and cancels it
 * when the lifecycle drops below STARTED, through repeatOnLifecycle; this coroutine itself only
 * completes once the lifecycle is destroyed. The same create, invoke and label steps as in
 * LifecycleCreatedCollector drive the suspension.
 */
package app.location.observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.RepeatOnLifecycleKt;

import kotlinx.coroutines.flow.FlowKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Shows the view model's messages only while the fragment is at least started: the collector is
 * restarted on each start and cancelled on stop.
 */
public final class LifecycleStartedCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public Object scope;
    public final BaseFragment fragment;

    public LifecycleStartedCollector(final BaseFragment fragment, final Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        final LifecycleStartedCollector collector = new LifecycleStartedCollector(this.fragment, continuation);
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((LifecycleStartedCollector) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // Marks the resume point before suspending; repeatOnLifecycle stays suspended
                // until the lifecycle is DESTROYED.
                this.label = 1;
                // The block is passed with no continuation; because its invoke calls create, each
                // start runs a new copy with a fresh label, so a restart never resumes a cancelled
                // run.
                final Object created = RepeatOnLifecycleKt.repeatOnLifecycle(this.fragment, Lifecycle.State.STARTED, new LocationFlowCollector(this.fragment, null), this);
                if (created == suspended) {
                    return suspended;
                }
                break;
            }
            case 1: {
                // Reached after the lifecycle is destroyed or the wait fails; a failure is
                // rethrown here.
                ResultKt.throwOnFailure(result);
                break;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
