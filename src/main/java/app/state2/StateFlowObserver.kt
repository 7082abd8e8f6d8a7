package app.state2

import app.di.ScopedLaunchTask
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.work.r_2
import z2.g_2

/**
 * Registers a listener on the store's tracker, pushes the current state to it and
 * keeps the producer open until it is closed.
 */
class StateFlowObserver(private val store: StateStore) {
    suspend fun observe(scope: ProducerScope<*>) {
        val collector = StateObserver(store, scope)
        val tracker = store.tracker
        // Registering the collector and pushing the initial state to it happen under the tracker's
        // lock.
        synchronized(tracker.c) {
            // A collector already in the set is not registered again and gets no second initial
            // push.
            if (tracker.d.add(collector)) {
                // The first listener starts tracking with a freshly read state.
                if (tracker.d.size == 1) {
                    tracker.e = tracker.a()
                    r_2.d().a(g_2.a, "${tracker.javaClass.simpleName}: initial state = ${tracker.e}")
                    tracker.c()
                }
                collector.onStateChanged(tracker.e)
            }
        }
        val onClose = ScopedLaunchTask(store, 1, collector)
        // awaitClose suspends until the channel closes, then runs onClose.
        scope.awaitClose(onClose)
    }
}
