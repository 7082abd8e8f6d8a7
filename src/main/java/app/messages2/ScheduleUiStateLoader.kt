/*
 * Loads one scheduled message on the repository's dispatcher and turns it into the details screen
 * state. The view model runs the loader as a coroutine body: invoke(scope) forwards to the
 * no-argument invoke. An error response is posted to the view model, and the state is still
 * rewritten from whatever data came back. A single atomic update splits the message text into
 * media, caption and stripped text, and derives dates, timezone, encoding, country and a length
 * and cost line.
 */
package app.messages2

import app.auth2.SmartDateTime
import app.entity.serializers.ErrorResult
import app.util.MediaParser
import dateformat.dateFormatterOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation
import com.obbefen.app.core.entity.ScheduledMessage
import com.obbefen.app.core.util.SmsUtil
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class ScheduleUiStateLoader(
    private val store: ScheduleDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {
    /** The view model launches the loader as a coroutine body. */
    constructor(store: ScheduleDetailsViewModel, completion: Continuation<*>?) : this(store)

    /**
     * The scope argument is not used; the loader works only through the view model it holds.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Only the load runs on the repository dispatcher; the state update below runs back on the
        // caller's context.
        val response = withContext(store.repository.dispatcher) {
            store.repository.load(store.scheduleId)
        }

        // There is no early return, so with null data the copy still fills defaults, for example
        // recipientsCount 0 and nextSend "ALL SENT", and isLoading is cleared.
        if (response.isError()) {
            store.postError(response as ErrorResult<*>)
        }

        (store.mutableState as MutableStateFlow<ScheduleUiState>).update { current ->
            val promotion = response.data?.message?.parameters
            val textParams = response.data?.message?.textParameters
            val text = promotion?.text
                .orEmpty()

            val media = MediaParser.parseMedia(text)
            val mediaName =
                media?.let { "${media.fileName} (${MediaParser.describe(media)})" }
                    .orEmpty()
            // The caption is the media source when media was parsed, otherwise the whole text, and
            // it is the string measured for the stats line.
            val caption = media?.src ?: promotion?.text.orEmpty()
            // With media attached, the tagged media markup is stripped from the text
            val textHtml = (if (media != null) promotion?.text?.let {
                // Each non-greedy tag pair is removed together with its contents, so "<a>x</a> hi"
                // becomes " hi" and then "hi" after the trim.
                Pattern.compile("<.+?>+(.+?)</.+?>").matcher(it).replaceAll("")
            } else promotion?.text)
                ?.trim()
                .orEmpty()
            val country = getCountry(textParams)
            // Order matters here: parsed media wins over any charset label, so a UTF-16BE message
            // with media still shows "MMS".
            val encoding = when {
                media != null -> "MMS"
                textParams?.charsetLabel == "UTF-16BE" -> "Unicode"
                textParams?.charsetLabel == "VOICE" -> "VOICE"
                else -> "Plain text"
            }

            val measurement = SmsUtil.measure(caption)
            val statMessage =
                "Characters: ${measurement.count}/${measurement.maxCount} | Parts: ${measurement.part}/${measurement.maxParts} | Cost ${response.data?.price}"

            // A null nextSend means nothing is left to send. A null or empty timezone falls back
            // to the device default, shown as its long standard-time name.
            return@update current.copy(
                message = response.data,
                scheduleId = response.data?.message?.id.toString(),
                date = response.data?.message?.createdAt.orEmpty()
                    .let { dateFormatterOf(it) }
                    .formatInput(null),
                nextSend = response.data?.message
                    ?.nextSend
                    ?.let { dateFormatterOf(it) }
                    ?.formatInput(null)
                    ?: "ALL SENT",
                summary = response.data?.message?.summary.orEmpty(),
                firstDate = response.data?.message?.firstOccurrence.orEmpty()
                    .let { dateFormatterOf(it) }
                    .formatInput(null),
                lastDate = response.data?.message?.lastOccurrence.orEmpty()
                    .let { dateFormatterOf(it) }
                    .formatInput(null),
                recipientsCount = response.data?.message?.recipientsCount ?: 0,
                media = media,
                mediaName = mediaName,
                encoding = encoding,
                contactName = response.data?.message?.contactName.orEmpty(),
                timezone = (response.data?.message?.timezone?.takeIf { it.isNotEmpty() }
                    ?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault())
                    .getDisplayName(false, TimeZone.LONG),
                recipientCountry = country,
                recipientCountries = textParams?.countries
                    ?: emptyMap(),
                recipients = promotion?.recipients,
                statMessage = statMessage,
                text = textHtml,
                isBlockedPhoneNumber = response.data?.isPhoneNumberBlocked ?: false,
                isLoading = false,
                result = response
            )
        }
    }

    /**
     * Only the first key of the countries map is used. An empty map or an empty key gives "", the
     * "ZZ" code gets a fixed label, and any other code gets its English country name, so "FR"
     * gives "France".
     */
    private fun getCountry(textParams: ScheduledMessage.ScheduledTextParam?): String {
        return textParams?.countries?.keys.orEmpty().firstOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?.let { code ->
                if (code == "ZZ") "Obbefen"
                else {
                    Locale("", code)
                        .getDisplayCountry(Locale.US)
                }
            }
            .orEmpty()
    }
}
