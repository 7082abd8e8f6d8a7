// Builds on kotlinx.coroutines internals (AbstractSharedFlow, FusibleFlow, SubscribedFlowCollector).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.state

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SubscribedFlowCollector
import kotlinx.coroutines.flow.fuseSharedFlow
import kotlinx.coroutines.flow.internal.AbstractSharedFlow
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Held in _state in place of null, which that non-null field cannot store; the value getter and
 * collect turn it back into null.
 */
private object NULL

// Slot states: the collector has seen the latest value, or an update is waiting for it.
private object NONE
private object PENDING

/**
 * A collector's slot: _state is null while free, NONE or PENDING while in use, or the collector's
 * suspended continuation while it waits for an update.
 */
internal class StateFlowSlot : AbstractSharedFlowSlot<StateFlowImpl>() {
    @Volatile
    private var _state: Any? = null

    /**
     * Claims a free slot for a new collector; a slot whose state is non-null is already taken, so
     * false is returned.
     */
    override fun allocateLocked(flow: StateFlowImpl): Boolean {
        if (_state != null) return false
        _state = NONE
        return true
    }

    /**
     * Marks the slot free again; no continuations need resuming here, so the returned array is
     * empty.
     */
    override fun freeLocked(flow: StateFlowImpl): Array<Continuation<Unit>?> {
        _state = null
        return emptyArray()
    }

    companion object {
        val stateUpdater: AtomicReferenceFieldUpdater<StateFlowSlot, Any> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowSlot::class.java, Any::class.java, "_state")
    }
}

internal class StateFlowImpl(initialState: Any) :
    AbstractSharedFlow<StateFlowSlot>(),
    MutableStateFlow<Any?>,
    FusibleFlow<Any?> {

    @Volatile
    private var _state: Any = initialState
    /**
     * Even while no update is notifying collectors and odd while one is; starts at 0.
     */
    private var version: Int = 0

    private companion object {
        val stateUpdater = java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater<StateFlowImpl, Any>(
            StateFlowImpl::class.java,
            Any::class.java,
            "_state",
        )
    }

    /**
     * The getter maps NULL back to null; the setter updates unconditionally, passing no expected
     * state.
     */
    override var value: Any?
        get() = _state.takeIf { it !== NULL }
        set(value) {
            updateState(null, value ?: NULL)
        }

    override val replayCache: List<Any?>
        get() = listOf(value)

    override fun createSlot(): StateFlowSlot = StateFlowSlot()

    override fun createSlotArray(size: Int): Array<StateFlowSlot?> = arrayOfNulls(size)

    override fun resetReplayCache() {
        throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
    }

    /**
     * Returns this flow unchanged for a buffer of at most one or the default buffer with
     * DROP_OLDEST, since collectors already skip stale values; any other request builds a fused
     * shared flow.
     */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> =
        if ((capacity in 0..1 || capacity == Channel.BUFFERED) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            this
        } else {
            fuseSharedFlow(context, capacity, onBufferOverflow)
        }

    override suspend fun emit(value: Any?) {
        this.value = value
    }

    override fun tryEmit(value: Any?): Boolean {
        this.value = value
        return true
    }

    override fun compareAndSet(expect: Any?, update: Any?): Boolean =
        updateState(expect ?: NULL, update ?: NULL)

    /**
     * Stores newState under the lock if expectedState is null or equals the current state, then
     * wakes collectors outside it. Returns false only on a mismatch; an equal newState succeeds
     * without notifying.
     */
    internal fun updateState(expectedState: Any?, newState: Any): Boolean {
        var curVersion = 0
        var curSlots: Array<StateFlowSlot?>? = null
        synchronized(this) {
            val curState = stateUpdater.get(this)
            if (expectedState != null && curState != expectedState) return false
            if (curState == newState) return true
            stateUpdater.set(this, newState)
            curVersion = version
            if (curVersion and 1 != 0) {
                // Another updater is notifying collectors; it will loop once more.
                version = curVersion + 2
                return true
            }
            // Making version odd marks this thread as the notifier; the slots reference is read
            // under the lock so the walk below needs none.
            curVersion++
            version = curVersion
            curSlots = slots
        }
        while (true) {
            curSlots?.forEach { slot ->
                if (slot != null) {
                    while (true) {
                        // Null means the slot was freed and PENDING means it is already marked;
                        // NONE becomes PENDING, and a continuation is swapped for NONE and
                        // resumed. A failed compareAndSet means the collector changed the slot, so
                        // it is read again.
                        val state = StateFlowSlot.stateUpdater.get(slot) ?: break
                        if (state === PENDING) break
                        if (state === NONE) {
                            if (StateFlowSlot.stateUpdater.compareAndSet(slot, state, PENDING)) break
                        } else {
                            if (StateFlowSlot.stateUpdater.compareAndSet(slot, state, NONE)) {
                                @Suppress("UNCHECKED_CAST")
                                (state as CancellableContinuation<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
            // With no update during notification, version goes back to even, e.g. 1 becomes 2. If
            // one arrived, say 1 became 3, the loop repeats with 3 and the fresh slots, then sets
            // 4.
            synchronized(this) {
                if (version == curVersion) {
                    version = curVersion + 1
                    return true
                }
                curVersion = version
                curSlots = slots
            }
        }
    }

    /**
     * Runs until cancelled or the collector throws, and frees the slot either way.
     */
    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        val slot = allocateSlot()
        try {
            if (collector is SubscribedFlowCollector<*>) collector.onSubscription()
            val collectorJob = currentCoroutineContext()[Job]
            // Null only before the first emission, so the current state is always emitted once;
            // later states are emitted only when not equal to the last one.
            var prevState: Any? = null
            while (true) {
                val newState = stateUpdater.get(this)
                collectorJob?.ensureActive()
                if (prevState == null || prevState != newState) {
                    collector.emit(newState.takeIf { it !== NULL })
                    prevState = newState
                }
                // Suspend until an update marks the slot, unless one already did.
                val pending = StateFlowSlot.stateUpdater.getAndSet(slot, NONE)!!
                // PENDING means an update arrived since the state was read, so the loop goes
                // straight back to reading it.
                if (pending !== PENDING) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        while (true) {
                            // Publishing cont lets updateState resume it; if the slot is no longer
                            // NONE, an update marked it in between, so the coroutine resumes at
                            // once.
                            if (StateFlowSlot.stateUpdater.compareAndSet(slot, NONE, cont)) break
                            if (StateFlowSlot.stateUpdater.get(slot) !== NONE) {
                                cont.resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
        } finally {
            freeSlot(slot)
        }
    }
}

/** A state flow holding value (null included): what the view models' Java code builds its states with. */
internal fun newStateFlowImpl(value: Any?): StateFlowImpl = StateFlowImpl(value ?: NULL)
