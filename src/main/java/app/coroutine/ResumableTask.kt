/*
 * Holds small standalone steps for flow pipelines. Several of them emit one derived value into the
 * given FlowCollector. One swaps session holders, and one checks two strings. runCase7 merges
 * source and mediator load states through LoadStateTracker, keeping per-section tokens on the
 * tracker between calls.
 */
package app.coroutine

import android.util.Log
import app.auth2.StateToken
import app.contacts3.LoadStateTracker
import app.dispatch4.NoUpdateEvent
import app.dispatch4.UpdateEvent
import com.obbefen.app.core.entity.Result
import app.prefs.edit.b_2
import ke.y0_2
import kotlinx.coroutines.flow.FlowCollector
import recipients.EmitResultCoroutine

class ResumableTask {
    // Releases the previous holder's handle and switches to the next holder
    suspend fun runCase0(previous: SessionHolder, next: SessionHolder): SessionHolder {
        (previous.state.handle as y0_2).a(null)
        return next
    }

    suspend fun runCase1(collector: FlowCollector<Any?>, events: Array<UpdateEvent>) {
        // First event that differs from the empty marker, or the marker itself
        val firstUpdate = events.firstOrNull { it != NoUpdateEvent } ?: NoUpdateEvent
        // Example: [NoUpdateEvent, e1, e2] emits e1. An empty array, or one holding only
        // NoUpdateEvent, emits NoUpdateEvent.
        collector.emit(firstUpdate)
    }

    suspend fun runCase2(collector: FlowCollector<Any?>, error: Throwable) {
        // The read error is logged and then replaced by an emitted value, so it is not rethrown to
        // the collector.
        Log.e("FirebaseSessionsRepo", "Error reading stored session data.", error)
        collector.emit(b_2(true))
    }

    suspend fun runCase3(collector: FlowCollector<Any?>, values: Array<String>) {
        // all is true for an empty array, so no values emits true. ["a", ""] emits false.
        val all = values.all { it.isNotEmpty() }
        collector.emit(all)
    }

    suspend fun runCase4(collector: FlowCollector<Any?>, result: Result) {
        ne.p1_2.J(ne.l_2(EmitResultCoroutine(result, null)), collector)
    }

    suspend fun runCase5(collector: FlowCollector<Any?>) {
        return collector.emit(kotlin.Unit)
    }

    /**
     * Returns true only when both strings are non-empty. For example, ("a", "") returns false.
     */
    fun runCase6(first: String, second: String): Boolean {
        if (!first.isEmpty()) {
            if (!second.isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Merges refresh, prepend and append in that order. Each merged state and its token is written
     * back to the tracker, so the next call starts from them. The returned PagingState reads those
     * stored tracker fields.
     */
    suspend fun runCase7(combined: PagingSnapshot, tracker: LoadStateTracker): PagingState {
        val snapshot = combined.source
        val nextState = combined.mediator
        // For refresh, the source refresh state fills both of the first two argument positions.
        // The mediator state may be null.
        val section2 = LoadStateTracker.combine(
            snapshot.refresh,
            snapshot.refresh,
            nextState?.refresh,
            tracker.refreshToken as StateToken
        )
        // first is the merged LoadState and second is the token kept for the next merge of this
        // section.
        val refreshToken = section2.second as StateToken
        val nextState1 = section2.first as LoadState
        tracker.refresh = nextState1
        tracker.refreshToken = refreshToken

        val section1 = LoadStateTracker.combine(
            snapshot.refresh,
            snapshot.prepend,
            nextState?.prepend,
            tracker.prependToken as StateToken
        )
        val prependToken = section1.second as StateToken
        val nextState3 = section1.first as LoadState
        tracker.prepend = nextState3
        tracker.prependToken = prependToken

        val nextState4 = nextState?.append
        val section = LoadStateTracker.combine(
            snapshot.refresh,
            snapshot.append,
            nextState4,
            tracker.appendToken as StateToken
        )
        val appendToken = section.second as StateToken
        val nextState2 = section.first as LoadState
        tracker.append = nextState2
        tracker.appendToken = appendToken

        return PagingState(
            tracker.refresh as LoadState,
            tracker.prepend as LoadState,
            tracker.append as LoadState
        )
    }
}
