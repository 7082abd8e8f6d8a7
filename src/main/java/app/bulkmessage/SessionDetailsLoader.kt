/*
 * Loads details for the view model's bulkId on the use case's dispatcher, posts any error, and
 * writes the result into the UI state. When data is present it derives the display values: media
 * info, send time, message type, cleaned text, character counts, statistics and cost.
 */
package app.bulkmessage

import app.auth2.DateDefaults
import app.entity.serializers.SessionDetails
import app.sessions.SessionDetailsRequest
import app.entity.serializers.MessageSourceMapper as MessageSource
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.TimeFormat
import com.obbefen.app.core.util.SmsUtil
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

internal class SessionDetailsLoader(private val viewModel: BulkMessageDetailsViewModel) {
    suspend operator fun invoke() {
        val useCase = viewModel.sessionDetailsUseCase
        val result: Result<SessionDetails> = withContext(useCase.dispatcher) {
            SessionDetailsRequest(useCase, viewModel.bulkId).invoke()
        }
        if (result.isError()) viewModel.postError(result)
        val uiState = viewModel.mutableUiState
        // Each attempt rebuilds from the current value, so isLoading is cleared and loadingResult
        // is set even when data is null.
        while (true) {
            val value = uiState.value
            var new = value.copy(isLoading = false, loadingResult = result)
            result.data?.let { data ->
                val session = data.session
                val text = session.text.orEmpty()
                val media = text.toMedia()
                // Empty when the text holds no media; otherwise the file name followed by the
                // formatted size in parentheses.
                val mediaInfo = media?.run { "$fileName (${formatSize()})" }.orEmpty()
                // Follows the app-wide setting; a send at 14:05 reads 2:05 PM under H12 and 14:05
                // otherwise.
                val timeFormat =
                    if (DateDefaults.timeFormat == TimeFormat.H12) "h:mm a" else "HH:mm"
                val sendTime = session.startTime.orEmpty().smartDateTime()
                    .apply { withTime = true }.formatInput("d MMM yyyy $timeFormat")
                @Suppress("UNCHECKED_CAST") val messages = data.messages as List<Message>
                // Media always reports MMS; otherwise the first message's summary, or empty when
                // there are no messages.
                val messageType = if (media != null) "MMS" else {
                    messages.firstOrNull()?.messageSummary().orEmpty()
                }
                // Markup is stripped from the text only for media messages
                var cleared = session.text
                if (media != null) {
                    cleared = cleared?.let {
                        // Removes each tagged element with its inner text; e.g. "<a>x</a> hi"
                        // becomes " hi", which the later trim turns into "hi".
                        Pattern.compile("<.+?>+(.+?)</.+?>").matcher(it).replaceAll("")
                    }
                }
                val finalText = cleared.orEmpty().trim()
                // Counts come from the last message's text, not the displayed text, and appear
                // only when both are non-empty.
                val characters = if (finalText.isNotEmpty() && messages.isNotEmpty()) {
                    val out = SmsUtil.measure(messages.last().text.orEmpty())
                    "Characters: %s/%s | Parts: %s/%s".format(
                        out.count.formatNumber(), out.maxCount.formatNumber(),
                        out.part.formatNumber(), out.maxParts.formatNumber())
                } else null
                val stats = data.sessionStat
                // A missing statistic becomes 0 as a count but an empty string as text.
                new = new.copy(
                    sessionDetails = data, sessionId = session.id.toString(),
                    text = finalText, characters = characters,
                    media = media, mediaInfo = mediaInfo, sendTime = sendTime,
                    deliveredCount = stats.delivered ?: 0,
                    deliveredCountStr = stats.delivered?.formatNumber().orEmpty(),
                    sentCount = stats.sent ?: 0,
                    sentCountStr = stats.sent?.formatNumber().orEmpty(),
                    failedCount = stats.failed ?: 0,
                    failedCountStr = stats.failed?.formatNumber().orEmpty(),
                    rejectedCount = stats.rejected ?: 0,
                    rejectedCountStr = stats.rejected?.formatNumber().orEmpty(),
                    source = MessageSource.sourceTextFromCode(session.source.orEmpty()),
                    messageType = messageType,
                    totalCost = data.totalCost.toString())
            }
            if (uiState.compareAndSet(value, new)) break
        }
    }
}
