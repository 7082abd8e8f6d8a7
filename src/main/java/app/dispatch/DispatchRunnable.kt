/*
 * Packs many small deferred jobs into one Runnable class. Each instance holds an integer kind and
 * two untyped references, owner and payload. run() switches on the kind, casts both references to
 * the types that branch expects, and performs that job. Whoever constructs an instance must pair
 * kind, owner and payload correctly, because a mismatch surfaces only later as a
 * ClassCastException inside run(). Branches cover serial executor hand-off, future completion and
 * cancellation, lazy provision of dependencies, database table notifications, search-term
 * highlighting and recipient chip layout, and the longer ones delegate to private helpers that
 * read the same two fields.
 */
package app.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.database.SQLException
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.j_2
import androidx.fragment.app.x1_2
import androidx.lifecycle.n_2
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.async.AbstractResolvableFuture
import app.common.PriorityThreadFactory
import app.common.ResultFuture
import app.common.TaskCompletion
import app.common.applyAlpha
import app.common.dpToPx
import app.common.formatNumber
import app.common.inflateView
import app.components.LazySet
import app.components.OptionalProvider
import app.concurrent.ListenableResult
import app.content.ContextColors
import app.db.ObserverWrapper
import app.db.TableChangeNotifier
import app.db.TableObserver
import app.delivery.ForcedSenderTask
import app.events.Priority
import app.font.TypefaceReceiver
import app.futures.CancellationState
import app.futures.SettableResult
import app.inject.Provider
import app.list.ClickListenerHolder
import app.list.PagingAdapter
import app.logging.LogTags
import app.messaging.BlockingFetcher
import app.messaging.IntentHandler
import app.os.AsyncHandlers
import app.coroutine.PagingSnapshot
import app.recipients.getDisplayName
import app.recipients.totalCount
import app.recycler.ViewHolderBase
import app.results.RetryResult
import app.scheduling.TimeoutHandler
import app.state2.StateObserver
import app.strictmode.PolicyViolation
import app.tasks.CompletionSource
import app.text.SpanUtils
import app.tracker.StateTracker
import app.transport.TransportImpl
import app.transport.TransportRuntime
import app.work.WorkLauncher
import app.work.WorkSpecEntry
import app.work.WorkerRunner
import app.workutils.WorkForwarder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.f0_2
import com.google.android.material.datepicker.i0_2
import com.google.firebase.messaging.FirebaseMessaging
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.newchat.NewChatFragment
import java.util.Date
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.regex.Matcher
import java.util.regex.Pattern
import obbefen.com.textmagicmessenger.R

class DispatchRunnable : Runnable {

    /**
     * Selects the branch of run(); it is fixed at construction and never changes, so one instance
     * always performs the same job.
     */
    val taskKind: Int
    /**
     * Receiver of the job, whose required type depends on taskKind, ranging from a SerialExecutor
     * to a plain String naming a fragment.
     */
    val owner: Any?
    val payload: Any?

    constructor(serialExecutor: SerialExecutor, runnable: Runnable) {
        // This constructor always builds the serial-executor job, so scheduleNext() follows the
        // wrapped runnable.
        taskKind = 8
        owner = serialExecutor
        payload = runnable
    }

    /**
     * The caller chooses the kind and must pass owner and payload of exactly the types that kind's
     * branch casts to.
     */
    constructor(owner: Any?, kind: Int, payload: Any?) {
        taskKind = kind
        this.owner = owner
        this.payload = payload
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskKind) {
            0 -> {
                val serialExecutor = owner as SerialExecutor
                val runnable = payload as Runnable
                // The finally block keeps the executor's queue moving even when the task throws;
                // without it, one failing task would stall every later one.
                try {
                    runnable.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
            }
            1 -> {
                (owner as TypefaceReceiver).applyTypeface(payload as Typeface)
            }
            2 -> {
                val fragmentManager = owner as j_2
                val operation = payload as x1_2
                fragmentManager.a()
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
            }
            4 -> {
                val fragmentName = owner as String
                val violation = payload as PolicyViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                // Rethrowing after logging makes the violation fatal on this thread, so the log
                // entry is the only trace written before the crash.
                throw violation
            }
            5 -> {
                val callbacks = owner as n_2
                val runnable = payload as Runnable
                val success = callbacks.d.offer(runnable)
                // offer() returns false instead of blocking when the queue refuses the element,
                // and that is turned into an exception so the runnable is never silently dropped.
                if (!success) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                // a() is reached only after the runnable was enqueued successfully.
                callbacks.a()
            }
            6 -> {
                val installer = owner as ProfileInstallerInitializer
                val appContext = payload as Context
                // From API 28 an asynchronous main-thread handler is used; older releases fall
                // back to a plain Handler on the same looper.
                val handler = if (android.os.Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.createAsync(Looper.getMainLooper())
                } else Handler(Looper.getMainLooper())
                // Random().nextInt(1000) yields 0 to 999, so the delay lies between 5000 and 5999
                // ms.
                val delayMs = 5000 + Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextRunnable(appContext, 2), delayMs.toLong())
            }
            7 -> notifyTablesChanged()
            8 -> {
                val runnable = payload as Runnable
                val serialExecutor = owner as SerialExecutor
                try {
                    runnable.run()
                } finally {
                    serialExecutor.scheduleNext()
                }
            }
            9 -> {
                val databaseDir = owner as WorkerRunner
                val future = payload as ListenableResult<*>
                // A cancelled outer result propagates to the inner future with interruption
                // allowed; otherwise the inner future is left running.
                if (databaseDir.resultFuture.value is CancellationState) {
                    future.cancel(true)
                }
            }
            10 -> {
                val timeoutHandler = owner as TimeoutHandler
                val workSpecEntry = payload as WorkSpecEntry
                (timeoutHandler.launcher as WorkLauncher).stopWork(workSpecEntry, 3)
            }
            11 -> {
                val list = owner as List<StateObserver<Any?>>
                val stateNotifier = payload as StateTracker
                for (observer in list) {
                    // currentState is read again for each observer, so each one sees the tracker's
                    // state as of its own call.
                    observer.onStateChanged(stateNotifier.currentState)
                }
            }
            12 -> {
                val forwarder = owner as WorkForwarder
                val future = payload as SettableResult<Any?>
                // Cancellation of the outer result wins over starting work: source.start() is
                // called only when the result has not been cancelled, and its future then
                // completes the settable one.
                if (forwarder.resultFuture.value is CancellationState) {
                    future.cancel(true)
                } else {
                    future.setFuture(forwarder.source.start())
                }
            }
            13 -> resolveInnerFuture()
            14 -> {
                val service = owner as JobInfoSchedulerService
                val jobParameters = payload as JobParameters
                // Passing false tells JobScheduler that the job needs no rescheduling.
                service.jobFinished(jobParameters, false)
            }
            15 -> {
                val dateFieldWatcher = owner as f0_2
                val pattern = payload as String
                val textInputLayout = dateFieldWatcher.i
                val context = textInputLayout.context
                val invalidFormat = context.getString(R.string.mtrl_picker_invalid_format)
                // Spaces become non-breaking spaces so the expected pattern and the example date
                // are not split across lines in the error text.
                val useFormat = String.format(
                    context.getString(R.string.mtrl_picker_invalid_format_use),
                    pattern.replace(' ', '\u00a0')
                )
                val example = context.getString(R.string.mtrl_picker_invalid_format_example)
                val date = Date(i0_2.f().timeInMillis)
                val exampleDate = dateFieldWatcher.k.format(date).replace(' ', '\u00a0')
                // The error has three lines: the invalid-format notice, the expected pattern, and
                // an example formatted from the time that i0_2.f() returns.
                textInputLayout.error = invalidFormat + "\n" + useFormat + "\n" + String.format(example, exampleDate)
                dateFieldWatcher.r.getError()
                dateFieldWatcher.q.a()
            }
            16 -> provideOnce()
            17 -> {
                val set = owner as LazySet
                val provider = payload as Provider<*>
                // Starts as the provider itself and is replaced by its value only once the set has
                // been materialized.
                var element: Any? = provider
                synchronized(set) {
                    val target: MutableSet<Any?>
                    // before initialization the provider itself is stored, afterwards its value
                    if (set.actualSet == null) {
                        target = set.providers as MutableSet<Any?>
                    } else {
                        target = set.actualSet as MutableSet<Any?>
                        // get() runs inside the lock, so concurrent adds cannot interleave with
                        // materialization of the set.
                        element = provider.get()
                    }
                    target.add(element)
                }
            }
            19 -> {
                val threadFactory = owner as PriorityThreadFactory
                val runnable = payload as Runnable
                // Priority and StrictMode policy are applied on the running thread just before the
                // task, so every task run through this branch executes under the factory's
                // settings.
                android.os.Process.setThreadPriority(threadFactory.priority)
                threadFactory.threadPolicy?.let {
                    StrictMode.setThreadPolicy(it)
                }
                runnable.run()
            }

            20 -> {
                val callable = owner as Callable<*>
                val completion = payload as TaskCompletion
                try {
                    // A null result is replaced by the NULL sentinel so that a stored null still
                    // means the future has not yet completed.
                    val result = callable.call() ?: AbstractResolvableFuture.NULL
                    val future = (completion.future as ResultFuture)
                    // The compare-and-set succeeds only while the future holds no value, so a
                    // future already cancelled or completed is left untouched and completion runs
                    // once.
                    if (AbstractResolvableFuture.ATOMIC_HELPER.casValue(future, null, result)) {
                        AbstractResolvableFuture.complete(future)
                    }
                } catch (e: Exception) {
                    // Any exception thrown by call() is delivered to the completion instead of
                    // escaping onto the thread.
                    completion.setException(e)
                }
            }
            21 -> {
                val senderTask = owner as ForcedSenderTask
                val latch = payload as CountDownLatch
                try {
                    val transport = senderTask.transport
                    val priority = Priority.HIGHEST
                    if (transport is TransportImpl) {
                        val transportContext = transport.transportContext.withPriority(priority)
                        // Requests an upload for this transport's context at HIGHEST priority; a
                        // transport of any other type is only logged.
                        TransportRuntime.getInstance().uploader.upload(transportContext, 1)
                    } else {
                        val tag = LogTags.tagFor("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (e: SQLException) {
                }
                // Reached after a successful upload, after a logged type mismatch, or after a
                // caught SQLException, so a thread waiting on the latch is released in each of
                // those cases.
                latch.countDown()
            }
            22 -> {
                val intentHandler = owner as IntentHandler
                val intent = payload as Intent
                IntentHandler.handleIntent(intent)
            }
            23 -> {
                val messaging = owner as FirebaseMessaging
                val completion = payload as CompletionSource
                try {
                    // Either the value returned by a() or the exception it throws completes the
                    // source.
                    completion.setResult(messaging.a())
                } catch (e: Exception) {
                    completion.task.setException(e)
                }
            }
            24 -> {
                val fetcher = owner as BlockingFetcher
                val completion = payload as CompletionSource
                try {
                    // Same pattern as the previous branch: fetch() either supplies the result or
                    // its exception fails the task.
                    completion.setResult(fetcher.fetch())
                } catch (e: Exception) {
                    completion.task.setException(e)
                }
            }
            25 -> {
                val contactsPagerFragment = owner as ContactsPagerFragment
                val toolbar = payload as Toolbar
                // Checking isAdded skips the update once the fragment is no longer attached; the
                // toolbar becomes opaque with a selection and fully transparent without one.
                if (contactsPagerFragment.isAdded) {
                    toolbar.applyAlpha(if (contactsPagerFragment.hasSelection()) 1f else 0f)
                }
            }
            26 -> {
                val selectableBinder = owner as PagingAdapter<*>
                val holder = payload as ViewHolderBase
                val view: View = holder.itemView
                val textViews = ArrayList<TextView>()
                // items() supplies view ids; ids with no matching TextView in this row are
                // skipped.
                for (id in selectableBinder.items()) {
                    val textView = view.findViewById<TextView>(id.toInt())
                    if (textView != null) {
                        textViews.add(textView)
                    }
                }

                for (textView in textViews) {
                    // Plus signs are dropped and parentheses escaped, so the query +1 (555)
                    // becomes 1 \(555\) and matches the text 1 (555); other regex characters pass
                    // through unchanged, and a query that fails to compile skips that view.
                    val term: String = (selectableBinder.searchQuery ?: "").trim()
                    val highlightColor = ContextColors.getColor(textView.context, R.color.yellow1)
                    val builder = SpannableStringBuilder(textView.text)
                    val matcher: Matcher = try {
                        val pattern = Pattern.compile(
                            term.replace("+", "").replace("(", "\\(").replace(")", "\\)"),
                            Pattern.CASE_INSENSITIVE
                        )
                        pattern.matcher(builder)
                    } catch (e: Exception) {
                        Log.w("SpanUtil", "highlightText()", e)
                        continue
                    } finally {
                        // The finally block strips existing BackgroundColorSpans from the builder
                        // before matching, so a new query does not stack on older highlights.
                        SpanUtils.removeSpans(builder, BackgroundColorSpan::class.java)
                    }
                    while (matcher.find()) {
                        // Every case-insensitive match gets its own background span covering
                        // exactly its start and end.
                        builder.setSpan(BackgroundColorSpan(highlightColor), matcher.start(), matcher.end(), 18)
                    }
                    textView.text = builder
                }
            }
            27 -> {
                val listAdapter = owner as ClickListenerHolder
                val pagingSnapshot = payload as PagingSnapshot<*>
                listAdapter.setState(pagingSnapshot.state)
            }
            else -> {
                val fragment = owner as NewChatFragment
                val map = payload as Map<Long, Recipient>
                fragment.binding?.let { binding ->
                    binding.shortChipsContainer.removeAllViews()

                    // List recipients add their member count and every other recipient counts as
                    // one, giving the number of people the map represents.
                    var totalCount = 0
                    for (recipient in map.values) {
                        if (recipient.entityType == EntityType.LIST.value) {
                            totalCount += recipient.totalCount
                            continue
                        }
                        totalCount++
                    }

                    // The more chip is measured with a long placeholder label, then removed, so
                    // the width it reserves is known before any recipient chip is placed.
                    val btnMore = fragment.inflateView(R.layout.item_chip_more) as Chip
                    btnMore.id = View.generateViewId()
                    btnMore.tag = 0
                    btnMore.text = "99999 more"

                    binding.shortChipsContainer.addView(btnMore)
                    btnMore.measure(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val initialMoreButtonWidth = fragment.dpToPx(8f, false) + btnMore.measuredWidth
                    binding.shortChipsContainer.removeView(btnMore)

                    // 8 dp is subtracted from the container width here and added to each chip's
                    // measured width below as spacing.
                    val maxWidth = binding.shortChipsContainer.measuredWidth - fragment.dpToPx(8f, false)

                    var availableWidth = maxWidth

                    val chipsWidths = mutableListOf<Int>()
                    // at most four recipients get their own chip
                    for (index in 0..minOf(map.size - 1, 3)) {
                        // Recipients follow the map's iteration order, so the first values, up to
                        // four, are the ones tried as chips.
                        val recipient = map.values.toList()[index]
                        val chip = fragment.inflateView(R.layout.item_chip_short) as Chip
                        chip.id = View.generateViewId()
                        chip.tag = recipient.totalCount
                        chip.text = recipient.getDisplayName(fragment.requireContext())

                        fragment.setupListGroup(chip, recipient)

                        binding.shortChipsContainer.addView(chip)
                        chip.measure(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val width = fragment.dpToPx(8f, false) + chip.measuredWidth
                        chipsWidths.add(width)
                        availableWidth -= width
                    }

                    // If the placed chips overflow, the last one is removed and its width returned
                    // to the budget.
                    if (availableWidth < 0) {
                        if (binding.shortChipsContainer.childCount > 0) {
                            binding.shortChipsContainer.removeViewAt(binding.shortChipsContainer.childCount - 1)
                        }
                        availableWidth += chipsWidths.lastOrNull() ?: 0
                        chipsWidths.removeLastOrNull()
                    }

                    // The more chip is appended only when some recipients lack a chip. With a 300
                    // px container, maxWidth is 292, and chips of 80, 90 and 100 px leave 22. With
                    // five recipients and a more chip needing 60, the 100 px chip is removed,
                    // leaving 122, and then the more chip is added.
                    if (binding.shortChipsContainer.childCount < map.size) {
                        while (availableWidth < initialMoreButtonWidth && chipsWidths.isNotEmpty()) {
                            if (binding.shortChipsContainer.childCount > 0) {
                                binding.shortChipsContainer.removeViewAt(binding.shortChipsContainer.childCount - 1)
                            }
                            availableWidth += chipsWidths.lastOrNull() ?: 0
                            chipsWidths.removeLastOrNull()
                        }
                        binding.shortChipsContainer.addView(btnMore)
                    }

                    // Each shown chip's tag holds its recipient's totalCount and the more chip's
                    // tag is 0, so what remains is the count not covered by visible chips.
                    for (chip in binding.shortChipsContainer.children) {
                        totalCount -= chip.tag as Int
                    }
                    btnMore.text = fragment.resources.getString(R.string.newchat_total_others, formatNumber(totalCount))
                }
            }
        }
    }

    private fun provideOnce() {
        val optionalProvider = owner as OptionalProvider
        val provider = payload as Provider<*>
        // A second call finds the delegate already replaced and fails this check.
        check(optionalProvider.delegate === OptionalProvider.EMPTY_PROVIDER) { "provide() can be called only once." }
        // The handler is taken and cleared while the lock is held, then invoked outside it, so
        // handler code never runs while holding optionalProvider's lock.
        val deferredHandler = synchronized(optionalProvider) {
            val current = optionalProvider.handler
            optionalProvider.handler = null
            optionalProvider.delegate = provider
            current
        }
        // Throws NullPointerException when no handler had been stored.
        deferredHandler!!.handle(provider)
    }

    private fun notifyTablesChanged() {
        val notifier = owner as TableChangeNotifier
        val tables = payload as Array<String>
        val tracker = notifier.tracker
        // observers receive a copy of the table names
        val tableNames = tables.copyOf()
        // Iteration holds the map's lock so observers cannot be added or removed mid-notification;
        // ignored observers are skipped.
        synchronized(tracker.observerMap) {
            val iterator = tracker.observerMap.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next() as Map.Entry<TableObserver, ObserverWrapper>
                val observer = entry.key
                val wrapper = entry.value

                if (!observer.isIgnored()) wrapper.notifyTables(tableNames)
            }
        }
    }

    private fun resolveInnerFuture() {
        val worker = owner as ConstraintTrackingWorker
        val future = payload as ListenableResult<*>
        // Under worker.n's lock, p either receives a RetryResult when o is true or is bound to the
        // inner future, so reading o and updating p happen as one step.
        synchronized(worker.n) {
            if (worker.o) {
                val p = worker.p
                p.set(RetryResult())
            } else {
                worker.p.setFuture(future)
            }
        }
    }
}
