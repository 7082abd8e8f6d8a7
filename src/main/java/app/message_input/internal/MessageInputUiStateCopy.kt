package app.message_input.internal

import android.text.SpannableStringBuilder
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The data-class copy of [MessageInputUiState] (a Java class here) with named arguments, as the
 * Kotlin callers write it. isRecipientsLimitExceeded is the flag the binding reads as sendBlocked.
 */
fun MessageInputUiState.copy(
    textFlow: MutableStateFlow<SpannableStringBuilder> = this.textFlow,
    lastCursorPosition: Int = this.lastCursorPosition,
    asSchedule: Boolean = this.asSchedule,
    previewBeforeSent: Boolean = this.previewBeforeSent,
    sendingDateTime: String? = this.sendingDateTime,
    sendingTimezone: String? = this.sendingTimezone,
    recipients: List<Recipient> = this.recipients,
    tags: List<*> = this.tags,
    attachments: List<AttachmentState> = this.attachments,
    mmsMode: Boolean = this.mmsMode,
    sendMessageResult: Result<*> = this.sendMessageResult,
    partMessagePrice: Float = this.partMessagePrice,
    priceStats: String = this.priceStats,
    isOutOfRange: Boolean = this.isOutOfRange,
    isPriceVisible: Boolean = this.isPriceVisible,
    isSendButtonEnabled: Boolean = this.isSendButtonEnabled,
    isRecipientsLimitExceeded: Boolean = this.sendBlocked,
): MessageInputUiState = MessageInputUiState(
    textFlow, lastCursorPosition, asSchedule, previewBeforeSent, sendingDateTime, sendingTimezone, recipients, tags,
    attachments, mmsMode, sendMessageResult, partMessagePrice, priceStats, isOutOfRange, isPriceVisible, isSendButtonEnabled
).also { it.sendBlocked = isRecipientsLimitExceeded }

/** The text with [insert] put in at [cursor] (clamped to the text); a null insert adds nothing. */
fun insertText(insert: String?, text: CharSequence, cursor: Int): SpannableStringBuilder =
    SpannableStringBuilder(text).insert(cursor.coerceIn(0, text.length), insert.orEmpty())
