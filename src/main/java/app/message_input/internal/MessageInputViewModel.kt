/*
 * Holds the compose screen's state in a MutableStateFlow whose textFlow carries the editable text
 * apart from the other fields. Text edits write into textFlow, while other setters swap the whole
 * state with update and copy. Init starts collectors for text and custom tags. send validates,
 * marks the result as loading, then runs SendMessageJob. setRecipients restarts the price load.
 */
package app.message_input.internal

import android.text.SpannableStringBuilder
import app.data.FieldsRepository
import app.data.TemplateRepository
import app.location.observers.BaseViewModel
import app.usecase.KindedSource
import app.usecase.SourceDispatcher
import app.work.store.RepositoryUseCase as WorkSpecStore
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.core.util.SmsUtil
import app.swipe.MultiCallback
import app.entity.serializers.LoadingResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID
import obbefen.com.textmagicmessenger.R

/**
 * ViewModel for sending messages
 */
class MessageInputViewModel(
    fieldsRepo: FieldsRepository,
    val templateRepo: TemplateRepository,
    val costUseCase: MultiCallback,
    val getPriceUseCase: SourceDispatcher,
    val getMessageUseCase: WorkSpecStore,
    val getScheduleUseCase: KindedSource,
    val sendMessageUseCase: SendMessageUseCase,
) : BaseViewModel() {

    @JvmField val mutableState = MutableStateFlow(MessageInputUiState())
    @JvmField val state = mutableState.asStateFlow()

    /**
     * Holds the running price load so setRecipients can cancel it, leaving only the load for the
     * newest recipients running.
     */
    private var loadJob: Job? = null

    /**
     * Both collectors run in viewModelScope, so they stop when the view model is cleared.
     */
    init {
        viewModelScope.launch { MessageStateCollector(this@MessageInputViewModel).collect() }
        viewModelScope.launch { TagsCollector(fieldsRepo, this@MessageInputViewModel).collect() }
    }

    fun appendText(textToAppend: String) {
        // The current text is copied into a new builder, so the value already held by the flow is
        // not mutated in place.
        val text = SpannableStringBuilder(mutableState.value.textFlow.value)
        text.append(textToAppend)
        mutableState.value.textFlow.update {
            text
        }
    }

    /**
     * The total is the per-part price times the part count from SmsUtil.measure. For example, a
     * price of 0.05 and 3 parts gives 0.15, which is then formatted by formatAmount. update may
     * rerun this lambda if the state changes concurrently.
     */
    fun updateSmsInfo() = mutableState.update { state ->
        val text = state.textFlow.value
        val info = SmsUtil.measure(text.toString())
        val partsCount = info.part
        val partPrice = state.partMessagePrice
        val totalPrice = partPrice.times(partsCount).toDouble()
        state.copy(
            priceStats = String.format(
                "Characters: %s/%s | Parts: %s/%s | Cost: %s",
                info.count, info.maxCount, info.part, info.maxParts,
                costUseCase.formatAmount(totalPrice)
            ),
            isOutOfRange = info.count > info.maxCount,
            isPriceVisible = text.isNotEmpty(),
        )
    }

    /**
     * Sorts recipients into list IDs, raw numbers taken from value (for NUMBER and REPLY types)
     * and, for any other type, contact IDs. It then fills a blank SendMessage. Each call gets a
     * fresh tempUuid.
     */
    fun buildSendMessage(): SendMessage {
        val directContacts: MutableList<Int> = mutableListOf()
        val listIds: MutableList<Int> = mutableListOf()
        val rawNumbers: MutableList<String> = mutableListOf()

        mutableState.value.recipients.forEach {
            when {
                it.entityType == EntityType.LIST.value -> listIds += it.entityId
                it.entityType == EntityType.NUMBER.value || it.entityType == EntityType.REPLY.value ->
                    rawNumbers += it.value.toString()

                else -> directContacts += it.entityId
            }
        }

        val state = mutableState.value

        val attachmentUrls = state.attachments.map { it.fileName }
        val sendMessage = SendMessage(
            null, null, "", null, null, null, null, null, null, false,
            null, null, null, null, false, false, null, null, null
        )

        var text = state.textFlow.value.toString()
        // A message with attachments but no text is sent with a single space as its text.
        if (attachmentUrls.isNotEmpty() && text.isEmpty()) {
            text = " "
        }
        return sendMessage.copy(
            tempUuid = UUID.randomUUID().toString(),
            text = text,
            sendingDateTime = state.sendingDateTime,
            sendingTimezone = state.sendingTimezone,
            contacts = directContacts,
            lists = listIds,
            phones = rawNumbers,
            destination = if (state.attachments.isEmpty()) null else "mms",
            resources = attachmentUrls
        )
    }

    /**
     * Passes when there is at least one recipient and either text or an attachment. The posted
     * hint depends only on whether the text is empty. For example, no recipients and no text gives
     * the enter-message string.
     */
    fun validate(showMessage: Boolean): Boolean {
        return (mutableState.value.recipients.isNotEmpty()
                && (mutableState.value.textFlow.value.isNotEmpty()
                || state.value.attachments.isNotEmpty())).also {
                if (!it && showMessage) {
                    postMessage(
                        CoreMessage(stringRes =
                            if (mutableState.value.textFlow.value.isEmpty()) R.string.message_input_please_enter_message
                            else R.string.message_input_please_enter_recipient
                        )
                    )
                }
            }
    }

    fun setMms(isMms: Boolean) {
        mutableState.update {
            it.copy(mmsMode = isMms)
        }
    }

    fun send() {
        if (!validate(true)) {
            return
        }

        // The loading result is set before the send job starts, so observers of sendMessageResult
        // see loading first.
        mutableState.update {
            it.copy(sendMessageResult = LoadingResult(null))
        }
        viewModelScope.launch {
            this@MessageInputViewModel.sendMessage()
        }
    }

    fun setCursorPosition(position: Int) {
        mutableState.update {
            it.copy(lastCursorPosition = position)
        }
    }

    fun setRecipients(recipients: List<Recipient>) {
        mutableState.update {
            it.copy(recipients = recipients)
        }
        // This second update reads countRecipients from the state that already holds the new list.
        // 100 recipients pass, and 101 set the flag.
        mutableState.update {
            it.copy(isRecipientsLimitExceeded = it.countRecipients() > 100)
        }

        loadJob?.cancel()
        loadJob = viewModelScope.launch { loadPrice() }
    }

    private suspend fun loadPrice() = FetchPriceJob(this).invoke()

    /**
     * Inserts at the stored cursor and moves the cursor past the inserted text. For example,
     * cursor 5 plus "{Name}" (6 characters) gives 11. Null input counts as empty here, so the
     * cursor stays put. The cursor is stored before the text changes.
     */
    fun replaceText(textToReplace: String?) {
        val text = textToReplace.orEmpty()
        val cursorPosition = mutableState.value.lastCursorPosition + text.length
        val formatted = insertText(
            textToReplace, mutableState.value.textFlow.value,
            mutableState.value.lastCursorPosition)
        mutableState.update {
            it.copy(lastCursorPosition = cursorPosition)
        }
        mutableState.value.textFlow.update {
            formatted
        }
    }

    private suspend fun sendMessage() = SendMessageJob(this).invoke()
}
