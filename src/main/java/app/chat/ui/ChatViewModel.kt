package app.chat.ui

import androidx.lifecycle.viewModelScope
import app.location.observers.BaseViewModel
import operations.ContactsOperation as BlockContactUseCase
import app.dispatch2.BatchRunner as ChatsUpdateUseCase
import app.dispatch2.ScopedDispatcher as ChatsUseCase
import app.chat.contact.ContactState
import app.pages.FlowRunner as CloseChatsUseCase
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SenderItem
import app.contacts.ResubscribeUseCase as PhoneUseCase
import app.contacts.BlockContactUseCase as UnblockContactUseCase
import app.data.ChatOperations as ChatsRepository
import app.usecase.SwitchingSource as SenderItemsUseCase
import app.work.store.DeleteSchedulesUseCase as UnsubscribeUseCase
import app.chat.invoke
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * chatId selects the stored chat row that uiState merges into the local state.
 */
class ChatViewModel(
    val chatId: Int,
    chatsRepo: ChatsRepository,
    val loadChatUseCase: ChatsUseCase,
    val muteChatsUseCase: ChatsUseCase,
    val markAsReadUseCase: ChatsUpdateUseCase,
    val closeChatsUseCase: CloseChatsUseCase,
    val reopenChatsUseCase: ChatsUpdateUseCase,
    val deleteChatsUseCase: ChatsUseCase,
    val unsubscribeUseCase: UnsubscribeUseCase,
    val resubscribeUseCase: PhoneUseCase,
    val senderItemsUseCase: SenderItemsUseCase,
    val blockContactUseCase: BlockContactUseCase,
    val unblockContactUseCase: UnblockContactUseCase,
    val isPhoneBlockedUseCase: PhoneUseCase
) : BaseViewModel() {
    var job: Job? = null

    val state: MutableStateFlow<ContactState> = MutableStateFlow(ContactState())

    // Local state merged with the stored chat row, shared while collected (kept 5 s after the last collector).
    val uiState: StateFlow<ContactState> =
        combine(state, chatsRepo.database.chatDao().observeChat(chatId)) { current, chat ->
            current.copy(chat = chat)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), ContactState())

    /**
     * Collects uiState for the view model's whole life, so the shared flow stays active even with
     * no UI collector.
     */
    init {
        viewModelScope.launch { ChatChangeCollector(this@ChatViewModel).run() }
    }

    fun setChatLoading(loading: Boolean) {
        state.update { it.copy(loading = loading) }
    }

    fun setPeriod(start: Long, end: Long) {
        // Both ends must be positive, otherwise neither changes.
        if (start > 0L && end > 0L) state.update { it.copy(startPeriod = start, endPeriod = end) }
    }

    fun reloadChat() {
        viewModelScope.launch { loadChatUseCase.invoke(chatId) }
    }

    suspend fun findSenderItem(): SenderItem? {
        // Returns null without touching loading when the local state has no chat.
        val chat = state.value.chat ?: return null
        // Country of the contact, or of the chat itself when there is no contact.
        val contact = chat.contact
        // A missing country id becomes the string "null", which is then used as the code.
        val countryCode = (if (contact != null) contact.country?.id else chat.country?.id).toString()
        setLoading(true)
        // Only an item whose countryCode equals the requested code is returned; null data gives
        // null.
        val senderItem = senderItemsUseCase(countryCode).data
            ?.find { it.countryCode == countryCode }
        setLoading(false)
        return senderItem
    }

    fun blockContact(onResult: (Result<*>) -> Unit) {
        // With no phone this returns without setting loading or calling back.
        val number = state.value.phone ?: return
        setLoading(true)
        viewModelScope.launch { onResult(blockContactUseCase(number)) }
    }

    fun unblockContact(onResult: (Result<*>) -> Unit) {
        val number = state.value.phone ?: return
        setLoading(true)
        viewModelScope.launch { UnblockContactJob(this@ChatViewModel, number, onResult).run() }
    }

    /** The running page load of ChatFragmentTask 7 (cancelled before the next one starts). */
    var stateJob: Job? = null

    /** The state the screen shows, under the names the chat jobs use. */
    val sharedFlow: StateFlow<ContactState>
        get() = uiState
    val stateFlow: MutableStateFlow<ContactState>
        get() = state
    val _state: MutableStateFlow<ContactState>
        get() = state

    fun setLoading(loading: Boolean) {
        setChatLoading(loading)
    }

    /** A changed chat row: whether its number is blocked is read again. */
    suspend fun handleResult(chat: com.obbefen.app.core.entity.Chat?) {
        // The screen's actions and menu read the chat from the local state.
        state.update { it.copy(chat = chat) }
        markChatLoadedJob(chat?.phone, this)
    }

    /** The date range the conversation is filtered by (millis; both must be positive). */
    fun setDateRange(startMillis: Long, endMillis: Long) {
        setPeriod(startMillis, endMillis)
    }
}
