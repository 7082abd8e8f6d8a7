/*
 * Keeps the chat details screen state in a MutableStateFlow that is exposed read-only as uiState
 * and changed only through update copies. Construction turns the placeholder on and launches
 * MessageDetailsLoader in viewModelScope with this view model. findChat looks up a chat for the
 * receiver currently held in state, shows the progress bar while the lookup runs, posts any error
 * result and returns the result's data.
 */
package app.messages.details

import androidx.lifecycle.viewModelScope
import app.entity.serializers.ErrorResult
import app.entity.serializers.FileUploadInfo
import app.location.observers.BaseViewModel
import app.dispatch2.ScopedDispatcher as GetChatUseCase
import app.contacts.BlockContactUseCase
import app.usecase.messages.DeleteMessagesUseCase
import app.usecase.messages.MessageDetailsUseCase
import app.contacts.BlockContactUseCase as UnblockContactsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel(val chatId: Int,
                    val notify: Boolean,
                    val findChatUseCase: GetChatUseCase,
                    val blockContactUseCase: BlockContactUseCase,
                    val unblockContactsUseCase: UnblockContactsUseCase,
                    val deleteMessagesUseCase: DeleteMessagesUseCase,
                    val messageDetailsUseCase: MessageDetailsUseCase) : BaseViewModel() {
    /**
     * Starts with blank strings, null fields and false flags except one true flag; the last
     * argument is an empty FileUploadInfo.
     */
    val mutableState: MutableStateFlow<MessageDetailsUiState> = MutableStateFlow(
        MessageDetailsUiState(null, false, null, null, "", null, "", "", "", "", null, "", null, "", "", "", "",
            false, false, false, true, FileUploadInfo<Any>()))
    val uiState: StateFlow<MessageDetailsUiState>
            = mutableState.asStateFlow()

    init {
        setLoading(true)
    }

    suspend fun findChat(): Long? {
        mutableState.update {
            it.copy(showProgressbar = true)
        }
        val contact = uiState.value.receiver

        return findChatUseCase.get(receiver = contact)
            .also {
                        if (it.isError) {
                            postError(it as ErrorResult<*>)
                        }
                    }
            .also {
                // The progress bar is cleared whether or not the lookup failed.
                mutableState.update {
                    it.copy(showProgressbar = false)
                }
            }
            .data
    }

    /**
     * A null argument leaves the placeholder flag as it is, but every call still launches a new
     * MessageDetailsLoader.
     */
    fun setLoading(loading: Boolean?) {
        loading?.let { show ->
            mutableState.update {
                it.copy(showPlaceholder = show)
            }
        }
        viewModelScope.launch {
            MessageDetailsLoader(this@ChatViewModel)
        }
    }
}
