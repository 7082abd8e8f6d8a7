/*
 * No-argument function that launches one coroutine in the stored scope for the fragment each time
 * it is invoked, then returns Unit. variant picks the body: 0 starts a LocationFlowCollector, and
 * every other value starts a LifecycleStartedCollector.
 */
package app.location.observers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public final class FragmentLaunchLambda extends Lambda implements Function0 {
    public final int variant;
    public final CoroutineScope scope;
    public final BaseFragment fragment;

    public FragmentLaunchLambda(final CoroutineScope scope, final BaseFragment fragment, final int variant) {
        // Arity 0 matches Function0.
        super(0);
        this.variant = variant;
        this.scope = scope;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final Unit instance = Unit.INSTANCE;
        final CoroutineScope scope = this.scope;
        final int variant = this.variant;
        final BaseFragment fragment = this.fragment;
        switch (variant) {
            case 0: {
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LocationFlowCollector(fragment, null));
                // launch returns at once; the collector runs in scope and stops when that scope is
                // cancelled.
                return instance;
            }
            default: {
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleStartedCollector(fragment, null));
                return instance;
            }
        }
    }
}
