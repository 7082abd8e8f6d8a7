/*
 * Runs many different three-argument suspend lambdas from one class, and the body that runs is
 * chosen by caseField. Most branches build a paging Flow for a view model and hand it to a
 * FlowCollector. One branch updates a ChatViewModel state atomically, and the others compute a
 * value from combined inputs and emit it. invoke casts its arguments and creates a fresh instance
 * with the same receiver and caseField, storing the arguments in first and second. It then drives
 * that instance's invokeSuspend, a resumable state machine whose label records which suspension
 * point was reached. The file-level suppressions let the class extend the standard library's
 * internal SuspendLambda and make its unchecked casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import templates.TemplatesRemoteMediator as AdsRemoteMediator
import templates.TemplatesViewModel as AdsViewModel
import app.coroutine.ClearListStart as TemplatesDelayJob
import templates.TemplatesProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.coroutine.ClearListStart as BasicSearchStartAction
import app.contacts.autocomplete.ContactSearchViewModel as BasicSearchViewModel
import cachedsearch.CachedSearchSourceFactory
import cachedsearch.CachedSearchStartAction
import cachedsearch.CachedSearchViewModel
import app.chat.ui.ChatViewModel
import app.chat.ChatsViewModel
import app.coroutine.ClearListStart as DelayedCollectAction
import app.chat.contact.ContactState
import com.obbefen.app.core.entity.Chat
import combine.FieldsCombiner
import app.data.RetryFlowCollector as MappedFlow
import app.coroutine.ClearListStart as DualListStartAction
import app.contacts.select.SelectContactsUseCaseLambda as DualSearchSourceFactory
import app.coroutine.ClearListStart as DualSearchStartAction
import app.contacts.select.SelectContactsViewModel as DualSearchViewModel
import app.messages.sent.SentPagingFactory as FlaggedMappedSourceFactory
import app.coroutine.ClearListStart as FlaggedMappedStartAction
import app.messages.sent.SentViewModel as FlaggedMappedViewModel
import flaggedsearch.FlaggedSearchSourceFactory
import flaggedsearch.FlaggedSearchStartAction
import flaggedsearch.FlaggedSearchViewModel
import form.FormViewModel
import keysearch.KeySearchViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import mappedsearch.MappedSearchSourceFactory
import mappedsearch.MappedSearchStartAction
import mappedsearch.MappedSearchViewModel
import mediatedsearch.MediatedSearchSourceFactory
import mediatedsearch.MediatedSearchStartAction
import mediatedsearch.MediatedSearchViewModel
import kotlinx.coroutines.flow.onStart
import app.messages.paging.SchedulesSourceProvider as NullableSearchSourceFactory
import app.coroutine.ClearListStart as NullableSearchStartAction
import app.messages.paging.ScheduleListViewModel as NullableSearchViewModel
import app.coroutine.ClearListStart as PagerSearchStartAction
import app.blocked.BlockedContactsViewModel as PagerSearchViewModel
import app.callbacks.FactoryDispatcher
import app.coroutine.SwitchFlow as Flow2Impl
import remotesearch.RemoteSearchSourceFactory
import remotesearch.RemoteSearchStartAction
import remotesearch.RemoteSearchViewModel
import app.coroutine.ClearListStart as SimpleSearchStartAction
import app.unsubs.UnsubsViewModel as SimpleSearchViewModel
import sources.QuerySourceFactory

/**
 * The arity 3 passed to SuspendLambda matches Function3: two data arguments plus the Continuation
 * the caller passes last. completion is the continuation that SuspendLambda resumes with
 * invokeSuspend's final value once a run completes after having suspended. receiver is cast to a
 * different type in each branch (a view model, a transform function, or FormViewModel), so a
 * receiver that does not fit its caseField fails with ClassCastException at the first cast.
 */
@OptIn(ExperimentalPagingApi::class)
internal class ResumableLambda(
    @JvmField val receiver: Any?,
    completion: Continuation<Any?>?,
    // Selects which lambda body this instance runs.
    @JvmField val caseField: Int
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Resume point of the state machine. 0 means not started. 1 means waiting on the first
     * suspending call. 2 means waiting on the final emit, and only cases 17, 18 and the default
     * branch use it. Any other value makes invokeSuspend throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0
    /**
     * Holds the FlowCollector in every branch except case 2, where it holds the ContactState.
     * Cases 17, 18 and the default branch keep the collector here across the transform's
     * suspension and set it back to null before the final emit.
     */
    @JvmField
    var first: Any? = null
    /**
     * Holds the second call argument: a nullable query String, a nullable marker, a Chat, or an
     * Array of combined values, depending on caseField.
     */
    @JvmField
    var second: Any? = null

    /**
     * Takes completion first and forwards to the primary constructor with the first two arguments
     * swapped. invokeFlow and invokeWithArray call it.
     */
    constructor(completion: Continuation<Any?>?, receiver: Any?, caseField: Int) : this(receiver, completion, caseField)

    /**
     * Every branch builds a new ResumableLambda for the call instead of writing into this one, so
     * this instance's label, first and second stay untouched and it can be invoked again. The
     * return value is COROUTINE_SUSPENDED, Unit, or, for case 2 only, the updated ContactState.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseField) {
            1 -> {
                // Passes p2 through unchanged, because case 1 only checks it for null.
                return invokeFlow(p1 as FlowCollector<Any?>, p2, p3 as Continuation<Any?>)
            }
            // Case 2 runs its body at once. invokeSuspend never suspends for this case, so the
            // ContactState it returns goes straight back to the caller.
            2 -> {
                val state = p1 as ContactState
                val chat = p2 as Chat
                // Uses the primary constructor, so receiver comes first here, unlike in
                // invokeFlow.
                return ResumableLambda(receiver, p3 as Continuation<Any?>, caseField).apply {
                    first = state
                    second = chat
                }.invokeSuspend(Result.success(Unit))
            }
            15 ->{
                // Case 15 reads indices up to 5 from the array in invokeSuspend, so p2 must be an
                // Array, not a single value.
                return invokeWithArray(p1 as FlowCollector<Any?>, p2 as Array<Any?>, p3 as Continuation<Any?>)
            }
            // These cases take a single nullable second argument, usually a query String or a
            // marker that is only checked for null.
            3, 4, 5,6,7,8,9,10,11,12,13, 14, 16, 17 ->{
                return invokeFlow(p1 as FlowCollector<Any?>, p2, p3 as Continuation<Any?>)

            }
            18 ->{
                // Case 18 unpacks three entries from the array before calling its transform.
                return invokeWithArray(p1 as FlowCollector<Any?>, p2 as Array<Any?>, p3 as Continuation<Any?>)
            }

            else ->{
                // Any caseField not listed above, including 0 or negative values, falls here and
                // reaches the default branch of invokeSuspend, which needs an array of at least
                // four Strings.
                return invokeWithArray(p1 as FlowCollector<Any?>, p2 as Array<Any?>, p3 as Continuation<Any?>)
            }
        }
    }

    // Suspending calls are started with this lambda as their continuation.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each branch is resumed with the result of the suspending call it started.
        // result.getOrThrow() rethrows a failure from that call before any further work runs.
        when (caseField) {
            1 -> {
                when (this.label) {
                    0 -> {
                        // invoke always starts a run with Result.success(Unit), so at label 0 this
                        // only throws if the instance is started some other way.
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 1: a null second yields the view model's own chatsFlow. Any
                        // non-null value builds a new pager instead. For example, null gives
                        // chatsFlow(), and any non-null value gives a fresh Pager flow.
                        val flow = if (second == null) {
                            (receiver as ChatsViewModel).chatsFlow()
                        } else {
                            val viewModel = receiver as ChatsViewModel
                            // Each page holds 30 items. FactoryDispatcher with the view model
                            // supplies new PagingSource instances, and it is cast unchecked to the
                            // factory type Pager expects.
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = FactoryDispatcher(13, viewModel) as () -> PagingSource<Int, Any>).flow
                            // The pager flow is wrapped in SwitchFlow, imported here as Flow2Impl,
                            // before onStart and cachedIn are applied.
                            val wrappedFlow = Flow2Impl(pagerFlow, 13)
                            // onStart runs its action before each collection of the upstream flow.
                            // cachedIn keeps the loaded PagingData in viewModelScope, so later
                            // collectors share it and it ends when that scope is cancelled.
                            wrappedFlow.onStart(DelayedCollectAction(2, null)).cachedIn(viewModel.viewModelScope)
                        }
                        // The label is set before the call starts, so a resume from a suspended
                        // emitAll lands in branch 1 rather than rebuilding the flow.
                        label = 1
                        // startCoroutineUninterceptedOrReturn runs emitAll with this lambda as its
                        // completion. It returns COROUTINE_SUSPENDED when emitAll suspends, and
                        // the later resume re-enters invokeSuspend. When it returns anything else,
                        // collection has finished and execution falls through to return Unit.
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // On resume, emitAll has ended, and a failure in it is rethrown here.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                // Case 2 has no suspension point, so label can only be 0.
                if (this.label != 0) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.getOrThrow()
                val state = first as ContactState
                val chat = second as Chat
                var updated: ContactState
                // state is read as a MutableStateFlow so that compareAndSet can be used on it.
                val stateFlow = (receiver as ChatViewModel).state
                var current: ContactState
                // Retries compareAndSet until it succeeds. updated is rebuilt from current on each
                // attempt, so fields stored in between are kept.
                do {
                    current = stateFlow.value
                    // Builds the new state from the value just read: its first two copy parameters
                    // become chat, and a copy of current.chatSub taking chat.
                    updated = current.copy(chat, current.chatSub.copy(chat))
                } while (!stateFlow.compareAndSet(current, updated))
                // Returns the value actually stored, and invoke passes it back to the caller.
                return updated
            }
            3 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // second is treated as an optional query for case 3.
                        val query = second as String?
                        val flow = if (!query.isNullOrEmpty()) {
                            val viewModel = receiver as CachedSearchViewModel
                            // CachedSearchSourceFactory is built with 1 in this search branch.
                            // Each non-empty query creates a new Pager, so a new query never
                            // reuses the previous query's pages.
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = CachedSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            // The start action runs before each collection of the search pager,
                            // and the result is cached in viewModelScope like the other paging
                            // branches.
                            pagerFlow.onStart(CachedSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            (receiver as CachedSearchViewModel).cachedFlow
                        }
                        // The label is set before the call, as in case 1.
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // A failure from emitAll is rethrown on resume.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            4 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 4 ignores second and always builds a new pager from the view model.
                        val viewModel = receiver as PagerSearchViewModel
                        // FactoryDispatcher with this view model supplies the PagingSource
                        // instances, 30 items per page.
                        val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = FactoryDispatcher(15, viewModel) as () -> PagingSource<Int, Any>).flow
                        // A start action runs before each collection, and the flow is cached in
                        // viewModelScope.
                        val flow = pagerFlow.onStart(PagerSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            5 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // second is treated as an optional query for case 5.
                        val query = second as String?
                        val flow = if (!query.isNullOrEmpty()) {
                            val viewModel = receiver as MediatedSearchViewModel
                            // MediatedSearchSourceFactory is built with 1 for search and with 0 in
                            // the default branch below.
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = MediatedSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            pagerFlow.onStart(MediatedSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            val viewModel = receiver as MediatedSearchViewModel
                            val config = PagingConfig(pageSize = 30)
                            val sourceFactory = MediatedSearchSourceFactory(viewModel, 0)
                            // Only this default branch passes a RemoteMediator, taken from
                            // viewModel.mediator, and it applies no onStart action.
                            Pager(config, remoteMediator = viewModel.mediator as androidx.paging.RemoteMediator<Int, Any>, pagingSourceFactory = sourceFactory as () -> PagingSource<Int, Any>).flow.cachedIn(viewModel.viewModelScope)
                        }
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            6 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // second is treated as an optional query for case 6.
                        val query = second as String?
                        val flow = if (!query.isNullOrEmpty()) {
                            val viewModel = receiver as DualSearchViewModel
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = DualSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            pagerFlow.onStart(DualSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            val viewModel = receiver as DualSearchViewModel
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = DualSearchSourceFactory(viewModel, 0) as () -> PagingSource<Int, Any>).flow
                            pagerFlow.onStart(DualListStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        }
                        // The label is set before the call so that a resume lands in branch 1.
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            7 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 7 ignores second, like case 4, but its FactoryDispatcher is built
                        // with a different first argument.
                        val viewModel = receiver as SimpleSearchViewModel
                        val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = FactoryDispatcher(22, viewModel) as () -> PagingSource<Int, Any>).flow
                        // A start action runs before each collection, and the flow is cached in
                        // viewModelScope.
                        val flow = pagerFlow.onStart(SimpleSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            8 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 8 reads second as an optional query.
                        val query = second as String?
                        val flow = if (!query.isNullOrEmpty()) {
                            val viewModel = receiver as RemoteSearchViewModel
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = RemoteSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            pagerFlow.onStart(RemoteSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            val viewModel = receiver as RemoteSearchViewModel
                            val config = PagingConfig(pageSize = 30)
                            val sourceFactory = RemoteSearchSourceFactory(viewModel, 0)
                            // Only this default branch attaches viewModel.mediator as the
                            // RemoteMediator, and it runs no onStart action.
                            Pager(config, remoteMediator = viewModel.mediator as androidx.paging.RemoteMediator<Int, Any>, pagingSourceFactory = sourceFactory as () -> PagingSource<Int, Any>).flow.cachedIn(viewModel.viewModelScope)
                        }
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            9 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 9 reads second as an optional query.
                        val query = second as String?
                        val viewModel = receiver as FlaggedSearchViewModel
                        // setFlags(false, false) runs on every invocation, before the query is
                        // checked, so even an empty query resets the flags.
                        viewModel.setFlags(false, false)
                        // A non-empty query builds a search pager. A null or empty query reuses
                        // viewModel.defaultFlow without building anything.
                        val flow = if (!query.isNullOrEmpty()) {
                            // FlaggedSearchSourceFactory is built with 1 here, with 30 items per
                            // page.
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = FlaggedSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            pagerFlow.onStart(FlaggedSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            viewModel.defaultFlow
                        }
                        // The label is set before the call so that a resume lands in branch 1.
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            10 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 10 ignores second and always builds a new pager.
                        val viewModel = receiver as BasicSearchViewModel
                        // FactoryDispatcher is built with the view model and its own first
                        // argument, distinct from cases 4 and 7.
                        val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = FactoryDispatcher(25, viewModel) as () -> PagingSource<Int, Any>).flow
                        val flow = pagerFlow.onStart(BasicSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            11 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 11 reads second as an optional query.
                        val query = second as String?
                        val flow = if (!query.isNullOrEmpty()) {
                            val viewModel = receiver as KeySearchViewModel
                            // key.value is read once, when the flow is built. A later change to
                            // key does not reach this pager until the lambda runs again.
                            val key = viewModel.key.value
                            val repository = viewModel.repository
                            // QuerySourceFactory gets the repository, a fixed int and the key
                            // captured above.
                            Pager(PagingConfig(pageSize = 30), pagingSourceFactory = QuerySourceFactory(repository, 24, key) as () -> PagingSource<Int, Any>).flow
                        } else {
                            (receiver as KeySearchViewModel).repository.createPager(true).flow
                        }
                        // The label is set before the call so that a resume lands in branch 1.
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            12 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 12 reads second as an optional query.
                        val query = second as String?
                        val flow = if (!query.isNullOrEmpty()) {
                            val viewModel = receiver as MappedSearchViewModel
                            // MappedSearchSourceFactory is built with 1, with 30 items per page.
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = MappedSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            // MappedFlow is applied before onStart and cachedIn, so the cached data is
                            // the already-mapped stream.
                            val mappedFlow = MappedFlow(pagerFlow, 17) as kotlinx.coroutines.flow.Flow<androidx.paging.PagingData<Any>>
                            // The start action runs before each collection of the mapped flow.
                            mappedFlow.onStart(MappedSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            (receiver as MappedSearchViewModel).defaultFlow
                        }
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            13 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 13 checks second only for null, not for emptiness, so an empty
                        // String "" takes the search branch. null takes the mediator branch.
                        val flow = if (second == null) {
                            val viewModel = receiver as NullableSearchViewModel
                            val config = PagingConfig(pageSize = 30)
                            val sourceFactory = NullableSearchSourceFactory(viewModel, 0)
                            // The mediator comes from viewModel.scheduledMediator and the source
                            // factory is built with 0. This branch has no onStart.
                            Pager(config, remoteMediator = viewModel.scheduledMediator as androidx.paging.RemoteMediator<Int, Any>, pagingSourceFactory = sourceFactory as () -> PagingSource<Int, Any>).flow.cachedIn(viewModel.viewModelScope)
                        } else {
                            val viewModel = receiver as NullableSearchViewModel
                            // The non-null branch builds its source factory with 1 and adds a
                            // start action before caching.
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = NullableSearchSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            pagerFlow.onStart(NullableSearchStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        }
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            14 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 14 reads second as an optional query.
                        val query = second as String?
                        val viewModel = receiver as FlaggedMappedViewModel
                        // As in case 9, the flags are reset before the query is checked, on every
                        // invocation.
                        viewModel.setFlags(false, false)
                        // A non-empty query builds a pager and maps it with RetryFlowCollector,
                        // imported here as MappedFlow, before onStart and cachedIn. A null or
                        // empty query reuses viewModel.pagingFlow.
                        val flow = if (!query.isNullOrEmpty()) {
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = FlaggedMappedSourceFactory(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            val mappedFlow = MappedFlow(pagerFlow, 22) as kotlinx.coroutines.flow.Flow<androidx.paging.PagingData<Any>>
                            mappedFlow.onStart(FlaggedMappedStartAction(2, null)).cachedIn(viewModel.viewModelScope)
                        } else {
                            viewModel.pagingFlow
                        }
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            15 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // values must hold at least six entries in the order read below. The
                        // checks short-circuit, so a shorter array only fails once an index beyond
                        // its end is reached.
                        val values = second as Array<Any?>
                        // True when the required texts are filled and the chosen id differs from the stored one.
                        var enabled = false
                        // Only indices 0, 1, 2 and 4 must be non-empty; index 3 is never read. For
                        // example, ["a","b","c",x,"d",3] gives true when selectedId is 2 and false
                        // when it is 3. Any empty required text gives false.
                        if ((values[0] as String).length > 0) {
                            if ((values[1] as String).length > 0) {
                                if ((values[2] as String).length > 0) {
                                    if ((values[4] as String).length > 0) {
                                        // values[5] must be an Int. A wrong type throws
                                        // ClassCastException, and selectedId is read from the form
                                        // state's current value at this moment.
                                        if ((values[5] as Int) != (receiver as FormViewModel).formState.value.selectedId) {
                                            enabled = true
                                        }
                                    }
                                }
                            }
                        }
                        val isEnabled = enabled
                        // The label is set before the emit so that a resume lands in branch 1.
                        label = 1
                        // Emits exactly one Boolean per run of the lambda.
                        if (suspend { collector.emit(isEnabled) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            16 -> {
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = first as FlowCollector<Any?>
                        // Case 16 checks second only for null. null builds a mediator-backed
                        // pager; any other value builds a search pager.
                        val flow = if (second == null) {
                            val viewModel = receiver as AdsViewModel
                            val config = PagingConfig(pageSize = 30)
                            // A new remote mediator is created from templateRepo on every
                            // invocation that takes this branch.
                            val mediator = AdsRemoteMediator(viewModel.templateRepo)
                            val sourceFactory = TemplatesProvider(viewModel, 0)
                            // The source factory is built with 0 here and with 1 in the search
                            // branch. This branch applies no onStart.
                            Pager(config, remoteMediator = mediator as androidx.paging.RemoteMediator<Int, Any>, pagingSourceFactory = sourceFactory as () -> PagingSource<Int, Any>).flow.cachedIn(viewModel.viewModelScope)
                        } else {
                            val viewModel = receiver as AdsViewModel
                            val pagerFlow = Pager(PagingConfig(pageSize = 30), pagingSourceFactory = TemplatesProvider(viewModel, 1) as () -> PagingSource<Int, Any>).flow
                            // The search branch runs a ClearListStart action, imported here as
                            // TemplatesDelayJob, before each collection, then caches the flow.
                            pagerFlow.onStart(TemplatesDelayJob(2, null)).cachedIn(viewModel.viewModelScope)
                        }
                        label = 1
                        if (suspend { collector.emitAll(flow) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            17 -> {
                // In case 17, receiver is a suspend function from one argument to a value. Its
                // result is emitted to the collector in a second suspension step.
                val collector: FlowCollector<Any?>
                val value: Any?
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        collector = first as FlowCollector<Any?>
                        val argument = second
                        val transform = receiver as Function2<Any?, Continuation<Any?>, Any?>
                        // Keeps the collector in first because local variables do not survive a
                        // suspension of the transform. Branch 1 reads it back from here.
                        first = collector
                        label = 1
                        // The transform is called with this lambda as its continuation. If it
                        // suspends, the later resume arrives at label 1 with its result.
                        value = transform.invoke(argument, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        collector = first as FlowCollector<Any?>
                        // After a resume, the transform's result arrives in result, and a failure
                        // from it is rethrown here.
                        value = result.getOrThrow()
                    }
                    2 -> {
                        // The emit has completed, so the run ends.
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // first is cleared before the emit, because state 2 no longer needs the collector.
                first = null
                // The label moves to 2 so that a resume after the emit ends the run instead of
                // emitting again.
                label = 2
                if (suspend { collector.emit(value) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            18 -> {
                // Case 18 follows the case 17 pattern, but with a three-argument suspend transform
                // fed from an array.
                val collector: FlowCollector<Any?>
                val value: Any?
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        collector = first as FlowCollector<Any?>
                        // The array needs at least three entries. Entries past index 2 are
                        // ignored.
                        val values = second as Array<Any?>
                        val transform = receiver as Function4<Any?, Any?, Any?, Continuation<Any?>, Any?>
                        val firstValue = values[0]
                        val secondValue = values[1]
                        val thirdValue = values[2]
                        // Keeps the collector in first across a possible suspension of the
                        // transform.
                        first = collector
                        label = 1
                        // The transform runs with this lambda as its continuation, so a suspended
                        // transform resumes this branch at label 1.
                        value = transform.invoke(firstValue, secondValue, thirdValue, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        collector = first as FlowCollector<Any?>
                        value = result.getOrThrow()
                    }
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // first is cleared before the final emit, and the label moves to 2 so that a
                // resume then ends the run.
                first = null
                label = 2
                if (suspend { collector.emit(value) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            else -> {
                // The default branch reads four Strings from the array and passes them to a
                // FieldsCombiner, then emits the combiner's result.
                val collector: FlowCollector<Any?>
                val value: Any?
                when (this.label) {
                    0 -> {
                        result.getOrThrow()
                        collector = first as FlowCollector<Any?>
                        val values = second as Array<Any?>
                        val firstValue = values[0]
                        val secondValue = values[1]
                        val thirdValue = values[2]
                        val fourthValue = values[3]
                        first = collector
                        label = 1
                        // Each of the first four entries must be a String. Any other type throws
                        // ClassCastException before the combiner is created.
                        val firstText = firstValue as String
                        val secondText = secondValue as String
                        val thirdText = thirdValue as String
                        val fourthText = fourthValue as String
                        // The combiner is created with this lambda as its completion, so if it
                        // suspends, its eventual result resumes this branch at label 1.
                        val combiner = FieldsCombiner(5, this)
                        combiner.first = firstText
                        combiner.second = secondText
                        combiner.third = thirdText
                        combiner.fourth = fourthText
                        // The combiner's invokeSuspend is called directly after its fields are
                        // set. The return value is either the combined result or
                        // COROUTINE_SUSPENDED.
                        value = combiner.invokeSuspend(Result.success(Unit))
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        collector = first as FlowCollector<Any?>
                        // After a resume, the combiner's result arrives in result, and a failure
                        // from it is rethrown here.
                        value = result.getOrThrow()
                    }
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // first is cleared and the label moves to 2 before the emit, matching cases 17 and
                // 18.
                first = null
                label = 2
                if (suspend { collector.emit(value) }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
        }
    }

    /**
     * Creates the per-call instance with p3 as completion, then stores the collector and the raw
     * second argument. It runs invokeSuspend from label 0 and returns COROUTINE_SUSPENDED or Unit.
     */
    fun invokeFlow(p1: FlowCollector<Any?>, p2: Any?, p3: Continuation<Any?>): Any? {
        return ResumableLambda(p3, receiver, caseField).apply {
            first = p1
            second = p2
        }.invokeSuspend(Result.success(Unit))
    }
    /**
     * Does the same as invokeFlow, but types the second argument as an Array for the branches that
     * index into it.
     */
    fun invokeWithArray(p1: FlowCollector<Any?>, p2: Array<Any?>, p3: Continuation<Any?>): Any? {
        return ResumableLambda(p3, receiver, caseField).apply {
            first = p1
            second = p2
        }.invokeSuspend(Result.success(Unit))
    }
}
