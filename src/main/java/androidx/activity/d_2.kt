package androidx.activity

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.k1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.binding2.CounterBindingBase as ItemBadgeBinding
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment
import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import com.obbefen.app.settings.change_password.ChangePasswordFragment
import compat.ActivityRecreationHelper
import compat.CompatTask
import compat.RecreationCallbacks
import constraints.ConstraintsChecker
import coroutines.CancellableJob
import endicon.ClearTextIconDelegate
import endicon.DropdownIconDelegate
import events.PendingEvent
import futures.CancelledMarker
import futures.SettableResult
import listeners.ConstraintListeners
import messaging.IntentRequest
import posting.PostedTask
import recycler.LayoutManagerBase
import runner.WorkerRunner
import scheduling.TaskScheduler
import storage.CloseableHolder
import support.PreferencesQueue
import support.SettlingTracker
import sync.StateSync
import tasks.InlineExecutor
import tasks.TaskRunnable
import tracking.TrackingLog
import util.dpToPx
import util.showKeyboard
import work.FailureResult
import work.RetryResult
import work.WorkLogger
import work.WorkerCreator
import workimpl.WorkManagerCore
import java.util.ArrayDeque

/**
 * Runnable that performs one of several posted actions, selected by [i], on the target [j].
 */
class d_2(
    @JvmField val i: Int,
    @JvmField val j: Any
) : Runnable {

    /**
     * isOpen is cleared under the lock before the observer stops and the resource closes, so a
     * reader holding the same lock never sees it open during teardown. A null resource is skipped.
     */
    private fun a() {
        val holder = j as CloseableHolder
        synchronized(holder.lock) {
            holder.isOpen = false
            holder.observer.stop()
            holder.resource?.close()
        }
    }

    /**
     * This runs the worker named by the class-name argument in place of this one and settles
     * worker.p with a failure, a retry, or the delegate's own result.
     */
    private fun b() {
        val worker = j as ConstraintTrackingWorker
        // Nothing is done when the future already holds the cancelled marker.
        if (worker.p.value !is CancelledMarker) {
            val className = worker.j.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
            val logger = WorkLogger.get()
            val future: SettableResult
            val result: FailureResult
            // An empty class name is treated the same as a missing one and ends in failure.
            if (className != null && className.length != 0) {
                worker.q = WorkerCreator.createWorker(worker.i, className, worker.m)
                if (worker.q == null) {
                    logger.debug(TrackingLog.TAG, "No worker to delegate to.")
                    future = worker.p
                    result = FailureResult()
                } else {
                    val workManager = WorkManagerCore.getInstance(worker.i)
                    val workSpec = workManager.database.workSpecDao().getWorkSpec(worker.j.a.toString())
                    if (workSpec != null) {
                        val constraintsChecker = ConstraintsChecker(workManager.trackers)
                        val job = ConstraintListeners.listen(
                            constraintsChecker,
                            workSpec,
                            workManager.taskExecutor.coroutineDispatcher,
                            worker
                        )
                        // Cancels the constraint listener once the future completes
                        worker.p.addListener(d_2(11, job), InlineExecutor(1))
                        if (constraintsChecker.areAllConstraintsMet(workSpec)) {
                            logger.debug(TrackingLog.TAG, "Constraints met for delegate " + className)
                            try {
                                val startFuture = worker.q!!.startWork()
                                startFuture.addListener(TaskRunnable(worker, 13, startFuture), worker.j.c)
                                // Returning here leaves worker.p unset; the listener settles it
                                // when the delegate's future completes, on executor worker.j.c.
                                return
                            } catch (e: Throwable) {
                                val tag = TrackingLog.TAG
                                val message = "Delegated worker " + className + " threw exception in startWork."
                                // The stack trace is logged only when the logger level is at most
                                // 3, which is android.util.Log.DEBUG.
                                if (logger.level <= 3) {
                                    Log.d(tag, message, e)
                                }
                                // worker.o is read while worker.n is held; when it is true, a
                                // failure in startWork becomes a retry instead of a failure.
                                synchronized(worker.n) {
                                    if (worker.o) {
                                        logger.debug(tag, "Constraints were unmet, Retrying.")
                                        worker.p.set(RetryResult())
                                    } else {
                                        worker.p.set(FailureResult())
                                    }
                                    return
                                }
                            }
                        }
                        // This is reached when the constraints are not all met, after the listener
                        // above has already been attached.
                        logger.debug(TrackingLog.TAG, "Constraints not met for delegate " + className + ". Requesting retry.")
                        worker.p.set(RetryResult())
                        return
                    }
                    future = worker.p
                    result = FailureResult()
                }
            } else {
                logger.error(TrackingLog.TAG, "No worker to delegate to.")
                future = worker.p
                result = FailureResult()
            }
            // This single point sets the failure for three cases: no class name, no worker
            // created, or no work spec found.
            future.set(result)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any value of i without its own branch, including 3 and 14, reaches the else branch.
        when (i) {
            0 -> {
                (j as ComponentActivity).invalidateMenu()
            }
            1 -> {
                val reporter = j as m_2
                val runnable = reporter.j
                // The stored runnable is run at most once, then cleared; a null value means there
                // is nothing to do.
                if (runnable != null) {
                    runnable.run()
                    reporter.j = null
                }
            }
            2 -> {
                o_2.a(j as o_2)
            }
            4 -> {
                val activity = j as Activity
                // An activity that is finishing is never recreated.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // API 26 and 27 relaunch the activity through its ActivityThread
                        val relaunchThroughThread = sdk == 26 || sdk == 27
                        val relaunchMethod = ActivityRecreationHelper.relaunchMethod
                        // Falls back to a plain recreate() whenever the tracked relaunch cannot be done
                        val relaunched = run relaunch@{
                            if ((!relaunchThroughThread || relaunchMethod != null) &&
                                (ActivityRecreationHelper.stopActivity3Params != null ||
                                    ActivityRecreationHelper.stopActivity2Params != null)
                            ) {
                                // Any exception from the reflective steps, or a null token or main
                                // thread, returns false, and the code then falls back to a plain
                                // recreate().
                                try {
                                    val token = ActivityRecreationHelper.tokenField.get(activity)
                                        ?: return@relaunch false
                                    val activityThread = ActivityRecreationHelper.mainThreadField.get(activity)
                                        ?: return@relaunch false
                                    val application = activity.application
                                    val callbacks = RecreationCallbacks(activity)
                                    // The callbacks are registered and the first task is posted
                                    // before the relaunch starts, so both are in place before the
                                    // activity begins to restart.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreationHelper.mainHandler
                                    handler.post(PostedTask(callbacks, token, 2))
                                    try {
                                        if (!relaunchThroughThread) {
                                            activity.recreate()
                                        } else {
                                            // On API 26 and 27 the activity thread's relaunch
                                            // method is called reflectively with the token; the
                                            // remaining arguments are passed as the fixed nulls, 0
                                            // and false shown.
                                            relaunchMethod!!.invoke(
                                                activityThread,
                                                token,
                                                null,
                                                null,
                                                0,
                                                false,
                                                null,
                                                null,
                                                false,
                                                false
                                            )
                                        }
                                    } finally {
                                        // This is posted in a finally block, so it is queued on
                                        // the main handler even when recreate() or the reflective
                                        // call throws.
                                        handler.post(PostedTask(application, callbacks, 3))
                                    }
                                    return@relaunch true
                                } catch (e: Throwable) {
                                }
                            }
                            // This is reached when the required reflective members are absent,
                            // which also leads to the plain recreate().
                            false
                        }
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }
            5 -> {
                val transitioningViews = j as ArrayList<View>
                k1_2.a(transitioningViews, 4)
            }
            6 -> {
                Fragment.b(j as Fragment)
            }
            7 -> {
                val owner = j as androidx.lifecycle.b1
                // ON_PAUSE is sent only when owner.j is 0. ON_STOP also requires k, so stop is
                // never dispatched before pause has been marked.
                if (owner.j == 0) {
                    owner.k = true
                    owner.n.f(androidx.lifecycle.u_2.ON_PAUSE)
                }
                if (owner.i == 0 && owner.k) {
                    owner.n.f(androidx.lifecycle.u_2.ON_STOP)
                    owner.l = true
                }
            }
            8 -> {
                a()
            }
            9 -> {
                val worker = j as CoroutineWorker
                // m is cancelled only when n already holds the cancelled marker.
                if (worker.n.value is CancelledMarker) {
                    worker.m.cancel(null)
                }
            }
            10 -> {
                b()
            }
            11 -> {
                val job = j as CancellableJob
                job.cancel(null)
            }
            12 -> {
                val runner = j as WorkerRunner
                val task = CompatTask(8, runner)
                (runner.scheduler as TaskScheduler).schedule(task)
            }
            13 -> {
                val layoutManager = j as CarouselLayoutManager
                layoutManager.n0()
            }
            15 -> {
                val event = j as PendingEvent
                event.listener?.onEvent(event.key, event.payload, true)
            }
            16 -> {
                val tracker = j as SettlingTracker
                tracker.pending = false
                val dragHelper = (tracker.behavior as SideSheetBehavior<*>).q
                // While the drag helper keeps settling, the settle continues toward the same
                // target state. Once it stops, the state is applied only when behavior.p is 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState)
                } else {
                    val behavior = tracker.behavior as SideSheetBehavior<*>
                    if (behavior.p == 2) {
                        behavior.z(tracker.targetState)
                    }
                }
            }
            17 -> {
                val delegate = j as ClearTextIconDelegate
                delegate.animateIcon(true)
            }
            18 -> {
                val delegate = j as DropdownIconDelegate
                // Both the icon's checked state and popupDirty follow whether the popup is showing
                // at this moment.
                val isShowing = delegate.autoCompleteView.isPopupShowing
                delegate.setIconChecked(isShowing)
                delegate.popupDirty = isShowing
            }
            19 -> {
                val layout = j as TextInputLayout
                layout.l.requestLayout()
            }
            20 -> {
                val sync = j as StateSync
                sync.update(false)
            }
            21 -> {
                val prefsQueue = j as PreferencesQueue
                // The queue stays locked while it is joined, so entries cannot change mid-write.
                // Every entry is followed by the separator, including the last: ["a","b"] with ","
                // stores "a,b,", and an empty queue stores "".
                synchronized(prefsQueue.queue as ArrayDeque<*>) {
                    val editor = (prefsQueue.preferences as SharedPreferences).edit()
                    val key = prefsQueue.key as String
                    val builder = StringBuilder()
                    for (entry in prefsQueue.queue as ArrayDeque<String>) {
                        builder.append(entry)
                        builder.append(prefsQueue.separator as String)
                    }
                    // commit() writes synchronously, still inside the lock.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            22 -> {
                val request = j as IntentRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.intent.action + " finishing."
                )
                // The completion is finished with null, so whatever waits on it is released even
                // though processing overran.
                request.completion.complete(null)
            }
            23 -> {
                val fragment = j as ChatMessagesFragment
                if (fragment.isAdded) {
                    // Scroll state 0 is RecyclerView's idle state; a list that is still moving is
                    // left alone.
                    if (fragment.binding!!.items.scrollState == 0) {
                        val items = fragment.binding!!.items
                        if (items.layoutManager != null && items.layoutManager is LinearLayoutManager) {
                            val manager = items.layoutManager as LinearLayoutManager
                            // Leaves the list in place once the first fully visible item is at position 5 or beyond
                            val view = manager.P0(0, manager.v(), true, false)
                            // With the first fully visible position at 5 or more, the list is left
                            // where the user scrolled.
                            if (view != null && LayoutManagerBase.getPosition(view) >= 5) {
                                return
                            }
                        }
                        fragment.binding!!.items.m0(0)
                        fragment.viewModel.scrollTracker?.reset()
                    }
                }
            }
            24 -> {
                val fragment = j as NewContactFragment
                // The cursor is placed after the last character of the text.
                fragment.binding!!.primaryInput.setSelection(fragment.binding!!.primaryInput.length())
            }
            25 -> {
                val fragment = j as EditNoteFragment
                fragment.binding!!.noteInput.setSelection(fragment.binding!!.noteInput.length())
                showKeyboard(fragment, fragment.binding!!.noteInput)
            }
            26 -> {
                val fragment = j as EditListFragment
                val input = fragment.binding.nameInput
                input.setSelection(input.length())
                showKeyboard(fragment, fragment.binding.nameInput)
            }
            27 -> {
                val fragment = j as EditCustomFieldFragment
                // The keyboard is shown and the cursor placed only while the fragment is still
                // added.
                if (fragment.isAdded) {
                    val input = fragment.binding.nameInput
                    input.setSelection(input.length())
                    showKeyboard(fragment, fragment.binding.nameInput)
                }
            }
            28 -> {
                val binding = j as androidx.databinding.ViewDataBinding
                val badgeBinding = binding as ItemBadgeBinding
                val badge = badgeBinding.countView
                val measuredWidth = badge.measuredWidth
                val measuredHeight = badge.measuredHeight
                // A zero width or height means the badge is not measured yet, so no offset is
                // applied.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    val context = badgeBinding.root.context
                    val offset = dpToPx(context, 2.83F)
                    // The badge shifts right by half its width and up by half its height, each
                    // pulled back by the offset. For example, width 40, height 20 and offset 5
                    // give translationX 15 and translationY -5.
                    badge.translationX = measuredWidth / 2.0F - offset
                    badge.translationY = 0 - measuredHeight / 2.0F + offset
                }
            }
            else -> {
                val fragment = j as ChangePasswordFragment
                if (fragment.isAdded) {
                    showKeyboard(fragment, fragment.binding!!.passwordInput)
                }
            }
        }
    }
}
