package app.mydata;

import kotlin.coroutines.Continuation;

import app.dispatch4.DispatchingCollector;

import be.p_2;

import app.state.h_2;

import app.state.i_2;

import od.x_2;

import Continuation;

import app.coroutines2.a_2;

/**
 * Indexes 0 to 5 wrap the collector in a StateMapper with that same index. Any other index uses a
 * DispatchingCollector instead.
 */
public final class MyDataFlowWrapper implements h_2 {
    public final h_2 flow;
    public final int index;

    public MyDataFlowWrapper(h_2 flow, int index) {
        this.index = index;
        this.flow = flow;
    }

    @Override
    public final Object d(i_2 flowCollector, e_2 continuation) {
        switch (index) {
            case 0: {
                Object collected = flow.d(new StateMapper(flowCollector, 0), continuation);
                // COROUTINE_SUSPENDED is passed through unchanged, and any other result becomes
                // x_2.a. Every branch follows this rule.
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
            case 1: {
                Object collected = flow.d(new StateMapper(flowCollector, 1), continuation);
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
            case 2: {
                Object collected = flow.d(new StateMapper(flowCollector, 2), continuation);
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
            case 3: {
                Object collected = flow.d(new StateMapper(flowCollector, 3), continuation);
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
            case 4: {
                Object collected = flow.d(new StateMapper(flowCollector, 4), continuation);
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
            case 5: {
                Object collected = flow.d(new StateMapper(flowCollector, 5), continuation);
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
            default: {
                // A new p_2 is made on every d call, so separate collections never share it.
                p_2 ref = new p_2();
                Object collected = flow.d(new DispatchingCollector(flowCollector, 17, ref), continuation);
                return collected == a_2.COROUTINE_SUSPENDED ? collected : x_2.a;
            }
        }
    }
}
