package app.bulkmessage

import app.auth2.SmartDateTime
import app.entity.serializers.ErrorResult
import app.entity.serializers.SessionDetails
import app.location.observers.BaseViewModel
import app.util.MediaParser
import com.obbefen.app.core.entity.Media
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.NumberFormat

/** The view model's state as the loaders update it. */
@Suppress("UNCHECKED_CAST")
internal val BulkMessageDetailsViewModel.mutableUiState: MutableStateFlow<BulkMessageDetailsUiState>
    get() = uiState2 as MutableStateFlow<BulkMessageDetailsUiState>

/** Shows a failed load's error. */
internal fun BaseViewModel.postError(result: Result<*>) = postError(result as ErrorResult<*>)

/**
 * The state with the given fields replaced; isLoading is the placeholder shown while the session
 * loads, isDeleting the progress bar of a delete, messageType the encoding row.
 */
internal fun BulkMessageDetailsUiState.copy(
    sessionDetails: SessionDetails? = this.sessionDetails, sessionId: String? = this.sessionId,
    text: String? = this.text, characters: String? = this.characters, media: Media? = this.media,
    mediaInfo: String? = this.mediaInfo, sendTime: String? = this.sendTime,
    deliveredCount: Int = this.deliveredCount, deliveredCountStr: String? = this.deliveredCountStr,
    sentCount: Int = this.sentCount, sentCountStr: String? = this.sentCountStr,
    failedCount: Int = this.failedCount, failedCountStr: String? = this.failedCountStr,
    rejectedCount: Int = this.rejectedCount, rejectedCountStr: String? = this.rejectedCountStr,
    source: String? = this.source, messageType: String? = this.encoding, totalCost: String? = this.totalCost,
    isDeleted: Boolean = this.isDeleted, isDeleting: Boolean = this.showProgressbar,
    isLoading: Boolean = this.showPlaceholder, loadingResult: Result<*>? = this.loadingResult,
) = BulkMessageDetailsUiState(sessionDetails, sessionId, text, characters, media, mediaInfo, sendTime,
    deliveredCount, deliveredCountStr, sentCount, sentCountStr, failedCount, failedCountStr,
    rejectedCount, rejectedCountStr, source, messageType, totalCost, isDeleted, isDeleting, isLoading,
    loadingResult)

/** A message text holding media as JSON gives that media; other text none. */
internal fun String.toMedia(): Media? = MediaParser.parseMedia(this)

/** The media's size as shown in a row: bytes, KB or MB. */
internal fun Media.formatSize(): String = MediaParser.describe(this)

/** A count with the locale's grouping: 12345 gives "12,345" in English. */
internal fun Int.formatNumber(): String = NumberFormat.getIntegerInstance().format(this)

/** A server date-time text, ready to format. */
internal fun String.smartDateTime(): SmartDateTime = SmartDateTime(this, null, null, 6)

/** The message's encoding as shown in the details (GSM / Unicode). */
internal fun Message.messageSummary(): String? = charsetLabel ?: charset

/** Deletes the bulk session (menu of the details screen); the screen closes once it is deleted. */
suspend fun BulkMessageDetailsViewModel.deleteSession() {
    mutableUiState.value = mutableUiState.value.copy(isDeleting = true)
    DeleteMessageHandler(this).invoke()
}
