/*
 * Wraps a flow so that each collection passes through an adapter chosen by index. Indices 0 to 5
 * wrap the downstream collector in a StateMapper that carries the same index. Any other index
 * wraps it in a DispatchingCollector with the constant 17 and a counter. Nothing runs until
 * collect is called, and each call builds a new adapter, so one wrapper can be collected many
 * times.
 */
package app.mydata;

import kotlin.coroutines.Continuation;

import app.dispatch4.DispatchingCollector;

import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.flow.Flow;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class MyDataFlowWrapper implements Flow {
    public final Flow flow;
    /**
     * Fixed at construction, so every collect of one wrapper uses the same adapter. For example,
     * index 3 yields new StateMapper(collector, 3).
     */
    public final int index;

    public MyDataFlowWrapper(Flow flow, int index) {
        this.index = index;
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (index) {
            case 0: {
                // The upstream flow drives the whole collection, and this call returns only when
                // that flow finishes or suspends.
                Object collected = flow.collect(new StateMapper(flowCollector, 0), continuation);
                // COROUTINE_SUSPENDED is passed through unchanged, and any other result becomes
                // Unit.INSTANCE. Every branch follows this rule.
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            case 1: {
                Object collected = flow.collect(new StateMapper(flowCollector, 1), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            case 2: {
                Object collected = flow.collect(new StateMapper(flowCollector, 2), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            case 3: {
                Object collected = flow.collect(new StateMapper(flowCollector, 3), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            case 4: {
                Object collected = flow.collect(new StateMapper(flowCollector, 4), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            case 5: {
                Object collected = flow.collect(new StateMapper(flowCollector, 5), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
            default: {
                // A new Ref.IntRef is made on every collect call, so separate collections never share it.
                Ref.IntRef ref = new Ref.IntRef();
                // Every index outside 0 to 5, including negative ones, lands in this branch.
                Object collected = flow.collect(new DispatchingCollector(flowCollector, 17, ref), continuation);
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            }
        }
    }
}
