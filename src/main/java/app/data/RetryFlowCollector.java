/*
 * Wraps an upstream Flow so that each collection sends values through a SuspendingStepDispatcher
 * built around the downstream collector and a mode number. The mode is fixed at construction.
 * collect picks it in a switch that passes every value from 0 to 28 through unchanged and maps
 * anything else, negatives included, to 29. The upstream's collect result comes back as either the
 * coroutine-suspended marker or Unit, so callers see only those two outcomes.
 */
package app.data;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that collects {@code upstream} through the variant selected by {@code index}.
 */
public final class RetryFlowCollector implements Flow {

    /**
     * Mode number chosen at construction. collect passes 0 through 28 as they are and turns any
     * other value into 29, so 42 and -1 both build SuspendingStepDispatcher(collector, 29).
     */
    public final int index;
    /**
     * Source whose collect runs once per call to this flow's collect, with the downstream
     * collector wrapped.
     */
    public final Flow upstream;

    /**
     * Arguments arrive as flow then index, the reverse of the field order.
     */
    public RetryFlowCollector(Flow flow2, int i) {
        this.index = i;
        this.upstream = flow2;
    }

    /**
     * A new SuspendingStepDispatcher is built for every collect call, so separate collections
     * never share one.
     */
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Unit is the value handed back when upstream collection completes without suspending.
        Object result = Unit.INSTANCE;
        int i = this.index;
        Flow flow2 = this.upstream;
        Object retryCollect;
        // Each case differs only in the mode given to SuspendingStepDispatcher. A new mode needs
        // its own case; otherwise it falls to the default.
        switch (i) {
            case 0:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 0), continuation);
                break;
            case 1:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 1), continuation);
                break;
            case 2:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 2), continuation);
                break;
            case 3:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 3), continuation);
                break;
            case 4:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 4), continuation);
                break;
            case 5:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 5), continuation);
                break;
            case 6:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 6), continuation);
                break;
            case 7:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 7), continuation);
                break;
            case 8:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 8), continuation);
                break;
            case 9:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 9), continuation);
                break;
            case 10:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 10), continuation);
                break;
            case 11:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 11), continuation);
                break;
            case 12:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 12), continuation);
                break;
            case 13:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 13), continuation);
                break;
            case 14:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 14), continuation);
                break;
            case 15:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 15), continuation);
                break;
            case 16:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 16), continuation);
                break;
            case 17:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 17), continuation);
                break;
            case 18:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 18), continuation);
                break;
            case 19:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 19), continuation);
                break;
            case 20:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 20), continuation);
                break;
            case 21:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 21), continuation);
                break;
            case 22:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 22), continuation);
                break;
            case 23:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 23), continuation);
                break;
            case 24:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 24), continuation);
                break;
            case 25:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 25), continuation);
                break;
            case 26:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 26), continuation);
                break;
            case 27:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 27), continuation);
                break;
            case 28:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 28), continuation);
                break;
            // Reached for any index outside 0 to 28, negatives included.
            default:
                retryCollect = flow2.collect(new SuspendingStepDispatcher(flowCollector, 29), continuation);
                break;
        }
        // If the upstream collection suspended, its marker must be returned unchanged so the
        // caller suspends too and is resumed later through continuation.
        if (retryCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return retryCollect;
        }
        // Otherwise collection has finished, and Unit is returned whatever value upstream's
        // collect gave.
        return result;
    }
}
