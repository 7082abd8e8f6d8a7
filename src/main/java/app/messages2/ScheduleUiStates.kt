package app.messages2

import com.obbefen.app.core.entity.Media
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.ScheduledMessage

/**
 * ScheduleUiState.copy under the names the Kotlin loaders use (date = createdAt, nextSend = nextSendTime,
 * contactName = to, statMessage = charactersCount, isLoading = showPlaceholder, ...). The chat id, phone
 * number and contact flag follow the given details.
 */
fun ScheduleUiState.copy(
    message: ScheduleDetails? = scheduleDetails,
    scheduleId: String = this.scheduleId,
    text: String = this.text,
    media: Media? = this.media,
    mediaName: String = mediaInfo,
    recipients: ScheduledMessage.ScheduledParam.RecipientData? = this.recipients,
    date: String = createdAt,
    nextSend: String = nextSendTime,
    summary: String = occurrenceSummary,
    firstDate: String = occurrenceStart,
    lastDate: String = occurrenceEnd,
    timezone: String = this.timezone,
    recipientCountry: String = destination,
    recipientsCount: Int = this.recipientsCount,
    encoding: String = this.encoding,
    contactName: String = to,
    statMessage: String = charactersCount,
    recipientCountries: Map<String, Int> = countries as Map<String, Int>,
    isBlockedPhoneNumber: Boolean = isPhoneNumberBlocked,
    isDeleted: Boolean = deleted,
    isUnblocking: Boolean = showProgressbar,
    isLoading: Boolean = showPlaceholder,
    result: Result<*> = loadingResult,
): ScheduleUiState = ScheduleUiState(
    message, scheduleId, text, media, mediaName, recipients, date, nextSend, summary, firstDate, lastDate,
    timezone, recipientCountry, recipientsCount, encoding, contactName, statMessage, recipientCountries,
    if (message != null) message.chatId else chatId,
    if (message != null) message.phoneNumber else phoneNumber,
    isBlockedPhoneNumber,
    if (message != null) message.isContactExist else isContactExist,
    isDeleted, isUnblocking, isLoading, result,
)

