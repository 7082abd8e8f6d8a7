package app.data;

import app.auth2.AppServices;

/**
 * Flow that collects {@code upstream} through the variant selected by {@code index}.
 */
public final class RetryFlowCollector implements kotlinx.coroutines.flow.Flow {

    /**
     * Read only in d. Values 0 to 28 reach retryCollect unchanged, and any other value, negatives
     * included, is sent as 29.
     */
    public final int index;
    public final kotlinx.coroutines.flow.Flow upstream;

    /**
     * Arguments arrive as flow then index, the reverse of the field order.
     */
    public RetryFlowCollector(kotlinx.coroutines.flow.Flow flow2, int i) {
        this.index = i;
        this.upstream = flow2;
    }

    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector flowCollector, kotlin.coroutines.Continuation continuation) {
        // Unit is what d returns once collection completes without suspending.
        Object result = kotlin.Unit.INSTANCE;
        int i = this.index;
        kotlinx.coroutines.flow.Flow flow2 = this.upstream;
        Object retryCollect;
        // Every case passes its own number as a literal, so supporting a new value means adding a
        // case before default.
        switch (i) {
            case 0:
                retryCollect = AppServices.retryCollect(flowCollector, 0, flow2, continuation);
                break;
            case 1:
                retryCollect = AppServices.retryCollect(flowCollector, 1, flow2, continuation);
                break;
            case 2:
                retryCollect = AppServices.retryCollect(flowCollector, 2, flow2, continuation);
                break;
            case 3:
                retryCollect = AppServices.retryCollect(flowCollector, 3, flow2, continuation);
                break;
            case 4:
                retryCollect = AppServices.retryCollect(flowCollector, 4, flow2, continuation);
                break;
            case 5:
                retryCollect = AppServices.retryCollect(flowCollector, 5, flow2, continuation);
                break;
            case 6:
                retryCollect = AppServices.retryCollect(flowCollector, 6, flow2, continuation);
                break;
            case 7:
                retryCollect = AppServices.retryCollect(flowCollector, 7, flow2, continuation);
                break;
            case 8:
                retryCollect = AppServices.retryCollect(flowCollector, 8, flow2, continuation);
                break;
            case 9:
                retryCollect = AppServices.retryCollect(flowCollector, 9, flow2, continuation);
                break;
            case 10:
                retryCollect = AppServices.retryCollect(flowCollector, 10, flow2, continuation);
                break;
            case 11:
                retryCollect = AppServices.retryCollect(flowCollector, 11, flow2, continuation);
                break;
            case 12:
                retryCollect = AppServices.retryCollect(flowCollector, 12, flow2, continuation);
                break;
            case 13:
                retryCollect = AppServices.retryCollect(flowCollector, 13, flow2, continuation);
                break;
            case 14:
                retryCollect = AppServices.retryCollect(flowCollector, 14, flow2, continuation);
                break;
            case 15:
                retryCollect = AppServices.retryCollect(flowCollector, 15, flow2, continuation);
                break;
            case 16:
                retryCollect = AppServices.retryCollect(flowCollector, 16, flow2, continuation);
                break;
            case 17:
                retryCollect = AppServices.retryCollect(flowCollector, 17, flow2, continuation);
                break;
            case 18:
                retryCollect = AppServices.retryCollect(flowCollector, 18, flow2, continuation);
                break;
            case 19:
                retryCollect = AppServices.retryCollect(flowCollector, 19, flow2, continuation);
                break;
            case 20:
                retryCollect = AppServices.retryCollect(flowCollector, 20, flow2, continuation);
                break;
            case 21:
                retryCollect = AppServices.retryCollect(flowCollector, 21, flow2, continuation);
                break;
            case 22:
                retryCollect = AppServices.retryCollect(flowCollector, 22, flow2, continuation);
                break;
            case 23:
                retryCollect = AppServices.retryCollect(flowCollector, 23, flow2, continuation);
                break;
            case 24:
                retryCollect = AppServices.retryCollect(flowCollector, 24, flow2, continuation);
                break;
            case 25:
                retryCollect = AppServices.retryCollect(flowCollector, 25, flow2, continuation);
                break;
            case 26:
                retryCollect = AppServices.retryCollect(flowCollector, 26, flow2, continuation);
                break;
            case 27:
                retryCollect = AppServices.retryCollect(flowCollector, 27, flow2, continuation);
                break;
            case 28:
                retryCollect = AppServices.retryCollect(flowCollector, 28, flow2, continuation);
                break;
            // Catches every index not listed above. For example, -1 and 40 both become 29, so no
            // index value makes this switch throw.
            default:
                retryCollect = AppServices.retryCollect(flowCollector, 29, flow2, continuation);
                break;
        }
        // The suspended marker must be passed back unchanged so the caller waits. Any other
        // outcome of retryCollect is dropped and Unit returned instead.
        if (retryCollect == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return retryCollect;
        }
        return result;
    }
}
