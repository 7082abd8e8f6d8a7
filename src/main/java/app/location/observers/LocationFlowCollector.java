/*
 * Collects the fragment's view model messageFlow with collectLatest and hands each message to a
 * ShowMessageCoroutine, which is cancelled when a newer message arrives. LifecycleStartedCollector
 * runs a new copy on each start, so collection stops on stop and begins again on the next start.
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
 * Collects the messages the fragment's view model posts and shows each as a bar; the newest
 * message cancels the showing of an older one.
 */
public final class LocationFlowCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public Object scope;
    public final BaseFragment fragment;

    public LocationFlowCollector(final BaseFragment fragment, final Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(final Object scope, final Continuation continuation) {
        final LocationFlowCollector collector = new LocationFlowCollector(this.fragment, continuation);
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return ((LocationFlowCollector) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                // Set first so that a resume after collectLatest suspends goes to case 1.
                this.label = 1;
                // createViewModel is read once per run; collectLatest keeps this run suspended
                // until messageFlow completes or the run is cancelled on stop.
                final Object created = FlowKt.collectLatest(this.fragment.createViewModel().messageFlow, new ShowMessageCoroutine(this.fragment, null), this);
                if (created == suspended) {
                    return suspended;
                }
                break;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                break;
            }
            default:
                // A label beyond 1 means a resume without a started run.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
