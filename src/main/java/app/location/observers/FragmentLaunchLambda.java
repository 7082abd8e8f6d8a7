package app.location.observers;

import builders.CoroutineBuildersKt;

import functions.ZeroArgFunction;

import lambdas.FunctionBase;

import lang.Unit;

import scope.CoroutineScope;

/**
 * Each invoke launches one collector in scope. Variant 0 starts LocationFlowCollector and every
 * other value starts LifecycleStartedCollector.
 */
public final class FragmentLaunchLambda extends FunctionBase implements ZeroArgFunction {
    public final int variant;
    public final CoroutineScope scope;
    public final BaseFragment fragment;

    public FragmentLaunchLambda(final CoroutineScope scope, final BaseFragment fragment, final int variant) {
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
                // Every call launches a new coroutine, so invoking twice runs two collectors side
                // by side.
                CoroutineBuildersKt.launch(scope, null, 0, new LocationFlowCollector(fragment, null), 3);
                return instance;
            }
            default: {
                CoroutineBuildersKt.launch(scope, null, 0, new LifecycleStartedCollector(fragment, null), 3);
                return instance;
            }
        }
    }
}
