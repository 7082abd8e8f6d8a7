/*
 * Wraps another flow so that collecting it runs StringUtils.collectMapped over the wrapped flow,
 * with an index fixed at construction. The index picks one of thirty values passed to
 * collectMapped: 0 through 28 are forwarded unchanged, and every other value, negative ones
 * included, is sent as 29. The result of collectMapped is reduced to the coroutine protocol. The
 * suspension marker is passed back so the caller suspends, and anything else becomes Unit.
 */
package app.contacts.details;

import flows.StringUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Keeps no mutable state, since both fields are final and set once. One instance can therefore be
 * handed to several collect calls, each starting its own collectMapped run.
 */
public final class IndexedFlowDelegate implements Flow {

    /**
     * The upstream flow; this wrapper uses it only inside collect, handing it to collectMapped on
     * each call.
     */
    public final Flow delegate;
    /**
     * Fixed for the life of the wrapper. For example, 3 always collects with 3, while 30 and -1
     * both collect with 29.
     */
    public final int index;

    public IndexedFlowDelegate(Flow delegate, int index) {
        // No range check is made here; out-of-range values are folded into the default branch at
        // collect time.
        this.index = index;
        this.delegate = delegate;
    }

    // Collects the delegate through collectMapped, passing this instance's index
    @Override
    public final Object collect(FlowCollector collector, Continuation completion) {
        // Returned whenever collectMapped finishes without suspending, whatever value it produced.
        Object unit = Unit.INSTANCE;
        Object collect;
        // The branches differ only in the constant they pass, and each constant equals its case
        // label, so 0 through 28 are forwarded as is.
        switch (index) {
            case 0:
                // COROUTINE_SUSPENDED must be returned untouched so that the caller suspends and
                // later resumes through completion. Replacing it with Unit would let the caller
                // continue before collection ends.
                collect = StringUtils.collectMapped(collector, 0, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 1:
                collect = StringUtils.collectMapped(collector, 1, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 2:
                collect = StringUtils.collectMapped(collector, 2, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 3:
                collect = StringUtils.collectMapped(collector, 3, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 4:
                collect = StringUtils.collectMapped(collector, 4, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 5:
                collect = StringUtils.collectMapped(collector, 5, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 6:
                collect = StringUtils.collectMapped(collector, 6, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 7:
                collect = StringUtils.collectMapped(collector, 7, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 8:
                collect = StringUtils.collectMapped(collector, 8, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 9:
                collect = StringUtils.collectMapped(collector, 9, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 10:
                collect = StringUtils.collectMapped(collector, 10, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 11:
                collect = StringUtils.collectMapped(collector, 11, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 12:
                collect = StringUtils.collectMapped(collector, 12, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 13:
                collect = StringUtils.collectMapped(collector, 13, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 14:
                collect = StringUtils.collectMapped(collector, 14, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 15:
                collect = StringUtils.collectMapped(collector, 15, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 16:
                collect = StringUtils.collectMapped(collector, 16, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 17:
                collect = StringUtils.collectMapped(collector, 17, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 18:
                collect = StringUtils.collectMapped(collector, 18, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 19:
                collect = StringUtils.collectMapped(collector, 19, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 20:
                collect = StringUtils.collectMapped(collector, 20, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 21:
                collect = StringUtils.collectMapped(collector, 21, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 22:
                collect = StringUtils.collectMapped(collector, 22, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 23:
                collect = StringUtils.collectMapped(collector, 23, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 24:
                collect = StringUtils.collectMapped(collector, 24, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 25:
                collect = StringUtils.collectMapped(collector, 25, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 26:
                collect = StringUtils.collectMapped(collector, 26, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            case 27:
                collect = StringUtils.collectMapped(collector, 27, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            // 28 is the last value with its own case; anything higher falls to default.
            case 28:
                collect = StringUtils.collectMapped(collector, 28, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
            // Catches every index outside 0 through 28, such as 29, 100 or -5, and always passes
            // 29, so collectMapped cannot tell those indexes apart.
            default:
                collect = StringUtils.collectMapped(collector, 29, delegate, completion);
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : unit;
        }
    }
}
