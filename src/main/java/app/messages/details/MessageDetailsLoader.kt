/*
 * Turns a loaded message into the text fields of the message details screen. MessageDetailsLoader
 * runs the view model's details use case on that use case's dispatcher, then writes the outcome
 * into the view model's mutable state in one update, through filled when details came back. filled
 * derives the display strings from the message, its contact and its session. The get extension
 * separately resolves a phone number to a chat id.
 */
package app.messages.details

import app.dispatch2.ScopedDispatcher
import app.entity.serializers.MessageStatusLookup
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import app.messages.MessageDetails
import app.usecase.GetChatUseCase
import app.util.MediaParser
import com.obbefen.app.core.entity.Chat
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.Media
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.StatusLabel
import com.obbefen.app.core.util.SmsUtil
import dateformat.dateFormatterOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Locale

/** The id of the chat with this number (null when there is none), or the error. */
suspend fun ScopedDispatcher.get(receiver: String?): Result<Long?> {
    // A null number is passed as an empty string, and the dispatcher itself is handed to the use
    // case along with it.
    val result = withContext(dispatcher) { GetChatUseCase(null, this@get, receiver.orEmpty())() }
    // The error is wrapped again so the return type is Result<Long?>; on success a missing chat
    // gives a null id, not an error.
    return if (result is ErrorResult<*>) ErrorResult(null, result.error!!)
    else SuccessResult((result.data as Chat?)?.id?.toLong())
}

/** MessageDetailsUiState.copy for Kotlin callers: every field keeps its value unless given. */
fun MessageDetailsUiState.copy(
    messageDetails: MessageDetails? = this.messageDetails,
    isPhoneBlocked: Boolean = this.isPhoneBlocked,
    contact: Contact? = this.contact,
    messageId: String? = this.messageId,
    text: String = this.text,
    media: Media? = this.media,
    mediaInfo: String = this.mediaInfo,
    charactersCount: String = this.charactersCount,
    messageDateTime: String = this.messageDateTime,
    from: String = this.from,
    sender: String? = this.sender,
    to: String = this.to,
    receiver: String? = this.receiver,
    destination: String = this.destination,
    messageSource: String = this.messageSource,
    encoding: String = this.encoding,
    status: String = this.status,
    isReply: Boolean = this.isReply,
    isDeleted: Boolean = this.isDeleted,
    showProgressbar: Boolean = this.showProgressbar,
    showPlaceholder: Boolean = this.showPlaceholder,
    loadingResult: Result<*> = this.loadingResult,
): MessageDetailsUiState = MessageDetailsUiState(
    messageDetails, isPhoneBlocked, contact, messageId, text, media, mediaInfo, charactersCount, messageDateTime,
    from, sender, to, receiver, destination, messageSource, encoding, status, isReply, isDeleted, showProgressbar,
    showPlaceholder, loadingResult,
)

/**
 * Loads the message of the view model (a reply when notify is set) and fills the screen state from it.
 * An error is posted and kept as the loading result; the placeholder is hidden either way.
 */
suspend fun MessageDetailsLoader(viewModel: ChatViewModel) {
    val useCase = viewModel.messageDetailsUseCase
    // The untyped result of load is cast so the code below can read isError and data.
    val result = withContext(useCase.dispatcher) { useCase.load(viewModel.chatId, viewModel.notify) } as Result<*>
    if (result.isError) {
        // Posting does not return early; the state update below still runs after an error.
        viewModel.postError(result as ErrorResult<*>)
    }
    // Without details the screen's earlier fields stay as they were; only the placeholder flag and
    // the result change.
    val details = result.data as MessageDetails?
    viewModel.mutableState.update { current ->
        if (details == null) current.copy(showPlaceholder = false, loadingResult = result)
        else current.filled(details, result)
    }
}

private fun MessageDetailsUiState.filled(details: MessageDetails, result: Result<*>): MessageDetailsUiState {
    val message = details.message
    val rawText = message.text.orEmpty()
    val media = MediaParser.parseMedia(rawText)
    // Names are joined with nulls skipped: "Ann" and null give "Ann". Two nulls give "" and two
    // empty names give " ", both blank, so the name is null and the fields below fall back to a
    // phone number.
    val contactName = details.contact?.let { listOfNotNull(it.firstName, it.lastName).joinToString(" ") }
        ?.takeIf { it.isNotBlank() }
    // The other party: who sent a reply, or who a sent message went to.
    val otherPhone = if (details.isReply) message.sender else message.receiver ?: message.phone
    // With media the length is measured on its source string, not on the raw text that holds the
    // media element.
    val measurement = SmsUtil.measure(media?.src ?: rawText)
    // A missing symbol is dropped and a missing price shows as 0.0: "$" with 0.05 gives "$0.05",
    // and neither gives "0.0".
    val cost = "${details.currencySymbol.orEmpty()}${message.price ?: 0.0}"
    // Text is blanked when media was found. The message's own parts count wins over the measured
    // one. From and To swap by direction: a reply puts the contact name or sender in From, and a
    // sent message puts the name or other phone in To. The country code becomes an English name,
    // "DE" giving "Germany"; a null or empty code leaves destination empty.
    return copy(
        messageDetails = details,
        isPhoneBlocked = details.isPhoneBlocked,
        contact = details.contact,
        messageId = message.id.toString(),
        text = if (media != null) "" else rawText,
        media = media,
        mediaInfo = media?.let { "${it.fileName} (${MediaParser.describe(it)})" }.orEmpty(),
        charactersCount = "Characters: ${measurement.count}/${measurement.maxCount} | Parts: ${message.partsCount ?: measurement.part} | Cost $cost",
        messageDateTime = dateFormatterOf(message.messageTime.orEmpty()).formatInput(null),
        from = if (details.isReply) contactName ?: message.sender.orEmpty() else message.sender.orEmpty(),
        sender = message.sender,
        to = if (details.isReply) message.receiver.orEmpty() else contactName ?: otherPhone.orEmpty(),
        receiver = otherPhone,
        destination = message.country?.takeIf { it.isNotEmpty() }?.let { Locale("", it).getDisplayCountry(Locale.US) }.orEmpty(),
        messageSource = details.session?.source.orEmpty(),
        encoding = when {
            // Found media decides the encoding before the charset is looked at.
            media != null -> "MMS"
            // Only the exact label UTF-16BE counts as Unicode; any other label, or none, is plain
            // text.
            message.charsetLabel == "UTF-16BE" -> "Unicode"
            else -> "Plain text"
        },
        // The status in words: a reply was received; a sent message shows its status's label.
        status = if (details.isReply) StatusLabel.RECEIVED.label
            else MessageStatusLookup.findStatusByCode(message.status)?.statusLabel?.label ?: message.status.orEmpty(),
        isReply = details.isReply,
        showPlaceholder = false,
        loadingResult = result,
    )
}
