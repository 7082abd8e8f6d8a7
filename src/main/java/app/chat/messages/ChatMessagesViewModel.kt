package app.chat.messages

import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.ui.common.BaseStateViewModel
import list.ListViewModel
import app.auth2.DateDefaults
import app.data.ChatMessagesRemoteMediator
import app.data.ChatOperations as ChatMessagesRepository
import kotlin.jvm.internal.Ref
import app.pages.FlowRunner as DeleteMessagesUseCase
import app.recipients.AppContainer
import com.obbefen.app.core.entity.ChatMessage
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalPagingApi::class)
class ChatMessagesViewModel(
    val chatId: Int,
    val chatsRepo: ChatMessagesRepository,
    val deleteMessagesUseCase: DeleteMessagesUseCase
) : BaseStateViewModel(), ListViewModel {
    val dateRangeState: MutableStateFlow<ChatMessagesUiState>

    val selectionState2: StateFlow<ChatMessagesUiState>

    var onSelectionChanged: ((Any?, Any?) -> Unit)? = null

    var hasInput: Boolean = false

    var onDismiss: (() -> Unit)? = null

    var onCancel: (() -> Unit)? = null

    val inputText: MutableStateFlow<String?>

    override val state: Flow<String?>

    override val optionalFlow: Flow<PagingData<ChatMessageState>>

    /**
     * Every entry in messageUpdater.state must be an ItemState, or the cast throws.
     */
    public val chat_messages: List<ChatMessage>
        public get() {
            val items = itemsFlow.value as List<*>
            return items.map { state ->
                (state as ItemState).item
            }
        }


    init {
        val mutableStateFlow = MutableStateFlow(ChatMessagesUiState(null, null, null))
        dateRangeState = mutableStateFlow

        selectionState2 = dateRangeState.asStateFlow()

        @Suppress("UNCHECKED_CAST") val mutableStateFlow5 = searchState as MutableStateFlow<String?>
        inputText = mutableStateFlow5
        state = inputText

        // Any change to the query or date range reruns the block below. transformLatest cancels
        // the pager built for the previous values.
        val filtersFlow = combine(state, dateRangeState, ChatItemSuspendFunction(3, null) as suspend (String?, ChatMessagesUiState) -> Unit)
        val messagesFlow = filtersFlow.transformLatest<Unit, PagingData<ChatMessage>> {
            setPlaceholderAndConnection(false, false)
            // The combined values are discarded, so the current values are read straight from the
            // flows.
            val query = inputText.value
            // Searching is on when there is a query or a complete date range
            val hasFilter = !query.isNullOrEmpty() ||
                dateRangeState.value.startPeriod != null && dateRangeState.value.endPeriod != null
            // Records whether the list now shows search results rather than the plain chat
            // history.
            hasInput = hasFilter
            val repo = chatsRepo
            val pagingFlow = if (hasFilter) {
                val startPeriod = dateRangeState.value.startPeriod
                val endPeriod = dateRangeState.value.endPeriod
                val source = {
                    SearchMessagesPagingSource(
                        chatId,
                        query,
                        startPeriod,
                        endPeriod,
                        repo
                    )
                }
                // Search pages come from the paging source alone, with no remote mediator. An
                // empty page is emitted first.
                Pager(PagingConfig(pageSize = 30)) { source() }.flow
                    .onStart(BackgroundCollector())
                    .cachedIn(viewModelScope)
            } else {
                // With no filter, the mediator loads into the repository and paging reads from
                // repo.getMessagesPagingSource.
                val mediator = ChatMessagesRemoteMediator(
                    chatId,
                    dateRangeState.value.startPeriod,
                    dateRangeState.value.endPeriod,
                    repo
                )
                Pager(
                    config = PagingConfig(pageSize = 30),
                    remoteMediator = mediator,
                    pagingSourceFactory = { repo.getMessagesPagingSource(chatId) }
                ).flow.cachedIn(viewModelScope) as Flow<PagingData<ChatMessage>>
            }
            // The chat shown (re)loads: the chat screen marks it read.
            selectionListener?.invoke()
            emitAll(pagingFlow)
        }
        // Each message becomes an ItemState, and day separators are inserted between them.
        // cachedIn keeps the result alive for viewModelScope.
        val mappedFlow = messagesFlow.map { pagingData ->
            pagingData
                .map(BuildMessageUiState(Ref.ObjectRef<ChatMessage>(), this, null) as suspend (ChatMessage) -> ItemState)
                .insertSeparators<ItemState, ChatMessageState>(generator = MessageStateCombiner(this))
        }.cachedIn(viewModelScope)
        optionalFlow = mappedFlow
    }

    /**
     * Both bounds must be positive, or the call changes nothing. Dates are stored as yyyy-MMM-dd
     * text.
     */
    fun setDateRange(startMillis: Long, endMillis: Long) {
        if (startMillis > 0 && endMillis > 0) {
            val patternFormat = DateDefaults.timeFormat
            val startDate = AppContainer.ofPickedDay(startMillis).formatInput("yyyy-MMM-dd")
            val endDate = AppContainer.ofPickedDay(endMillis).formatInput("yyyy-MMM-dd")
            // compareAndSet retries on a concurrent change, so no update is lost and other
            // ChatMessagesUiState fields are kept.
            do {
                val current = dateRangeState.value
                val updated = ChatMessagesUiState.`copy$default`(current, null, startDate, endDate, 1)
            } while (!dateRangeState.compareAndSet(current, updated))
        }
    }

    override fun primaryFlow(): Flow<*> = optionalFlow

    /** The query field writes here (GLUE SearchQueryListener 0); the same state the filters follow. */
    @JvmField
    val searchQuery: MutableStateFlow<String?> = inputText

    /** The conversation's layout values (bottom padding, date range) the chat screen animates. */
    @JvmField
    val messagesUiState: MutableStateFlow<ChatMessagesUiState> = dateRangeState

    /** Set by the chat screen: results of message actions, selection changes, tapped links. */
    var resultHandler: ((Any?) -> Any?)? = null

    /** A tapped message goes to the chat screen's handler (an image opens its preview, a file its options). */
    override fun onItemChanged(item: Any?) {
        resultHandler?.invoke(item)
    }
    var selectionListener: (() -> Any?)? = null
    var onLinkClick: ((ChatMessage, Any?) -> Unit)? = null

    /** While messages are selected the query is left as it is. */
    fun isSearchActive(): Boolean = isSelecting()

    fun isSelectionMode(): Boolean = isSelecting()

    fun getSelectedItems(): List<ChatMessage> = chat_messages

    fun getAllSelected(): Boolean = allSelected

    /** Told of each change of the message selection (the chat screen's toolbar follows it). */
    fun setMessageUpdater(updater: (Any?, Any?) -> Unit) {
        onSelectionChanged = updater
    }

    /** A running message action shows the progress bar. */
    fun setLoading(loading: Boolean) {
        setProgressVisible(loading)
    }
}
