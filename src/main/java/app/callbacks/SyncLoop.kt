package app.callbacks

import app.work.store.ProgressHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class SyncLoop(
    private val owner: ProgressHolder,
) : suspend (CoroutineScope) -> Unit {

    // Hands queued messages to the consumer until no pending message is left.
    @Override
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop needs at least one pending message: starting from zero, decrementAndGet would
        // go negative and never reach 0.
        check(owner.pending.get() > 0)
        do {
            owner.scope.coroutineContext.ensureActive()
            owner.consumer(owner.channel.receive())
        } while (owner.pending.decrementAndGet() != 0)
    }
}
