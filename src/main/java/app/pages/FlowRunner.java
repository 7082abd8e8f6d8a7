/*
 * Runs a flow block on a coroutine dispatcher, choosing between two block implementations by a
 * status number. The short constructor clamps status to 0, 1 or 2 and uses the IO dispatcher. run
 * then switches to that dispatcher with withContext and suspends the caller until the chosen block
 * finishes.
 */
package app.pages;

import app.data.ChatOperations;
import app.usecase.RunFlowLambda;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import app.dispatch2.RunFlowAltLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class FlowRunner {
    /**
     * Read on every run call, so changing it later changes which block runs: 1 selects
     * RunFlowAltLambda, and any other value selects RunFlowLambda.
     */
    public int status;
    public final ChatOperations dispatcher;
    public final CoroutineDispatcher dispatcher2;

    public FlowRunner(ChatOperations dispatcher, int status) {
        // Any status other than 1 or 2 becomes 0, so 7 gives 0.
        this(dispatcher, Dispatchers.getIO(), status == 1 ? 1 : (status == 2 ? 2 : 0));
    }

    public FlowRunner(ChatOperations dispatcher, CoroutineDispatcher dispatcher2, int status) {
        this.status = status;
        switch (status) {

            case 2:
                // Throws when dispatcher2 is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher2, "defaultDispatcher");
                this.dispatcher = dispatcher;
                this.dispatcher2 = dispatcher2;
                break;
            case 1:
            case 0:
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher2, "defaultDispatcher");
                this.dispatcher = dispatcher;
                this.dispatcher2 = dispatcher2;
                break;
        }
    }

    /**
     * flag and vars go to the chosen block together with this runner; the return value is the
     * block's result or the coroutine suspension marker.
     */
    public final Object run(Continuation continuation, boolean flag, int[] vars) {
        switch (this.status) {
            case 1:
                CoroutineDispatcher dispatcher = this.dispatcher2;
                return BuildersKt.withContext(dispatcher, new RunFlowAltLambda(flag, this, vars, null), continuation);
            default:
                dispatcher = this.dispatcher2;
                return BuildersKt.withContext(dispatcher, new RunFlowLambda(flag, this, vars, null), continuation);
        }
    }
}
