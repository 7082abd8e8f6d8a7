/*
 * Holds a ChatOperations and a coroutine dispatcher. It runs a BatchRunnerTask with the given
 * flags and ids on that dispatcher, suspending the caller until the task finishes.
 */
package app.dispatch2;

import app.data.ChatOperations;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;

public final class BatchRunner {
    public final ChatOperations scope;
    public final CoroutineDispatcher dispatcher;

    /**
     * Uses the IO dispatcher when none is given.
     */
    public BatchRunner(ChatOperations scope, int variant) {
        // Variants other than 1 and 2 fall back to 0.
        this(scope, Dispatchers.getIO(), variant == 1 || variant == 2 ? variant : 0);
    }

    // Runs the batch task on the runner's dispatcher.
    public static Object run(BatchRunner runner, boolean firstFlag, int[] ids, boolean secondFlag, Continuation continuation) {
        BatchRunnerTask task = new BatchRunnerTask(null, firstFlag, secondFlag, runner, ids, null);
        // withContext runs the task on the dispatcher and returns its result, or the suspension
        // marker while it is still running.
        return BuildersKt.withContext(runner.dispatcher, task, continuation);
    }

    public BatchRunner(ChatOperations scope, CoroutineDispatcher dispatcher, int variant) {
        // Only the dispatcher is null-checked; scope is stored as given and may be null.
        Intrinsics.checkNotNullParameter(dispatcher, "defaultDispatcher");
        this.scope = scope;
        this.dispatcher = dispatcher;
    }
}
