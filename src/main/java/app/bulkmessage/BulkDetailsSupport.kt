package app.bulkmessage

import androidx.navigation.fragment.findNavController
import app.auth2.SmartDateTime
import app.entity.serializers.ErrorResult
import app.entity.serializers.SessionDetails
import app.location.observers.BaseViewModel
import app.recipients.AppContainer
import app.util.MediaParser
import com.obbefen.app.core.entity.Media
import com.obbefen.app.core.entity.Message
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.text.NumberFormat

/** The socket events the bulk details screen listens to (filtered by app.flow.RefreshTrigger). */
internal val AppContainer.sessionsInSocket get() = events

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

/** Reloads the session on a socket event. */
internal class SocketEventHandler(private val fragment: BulkMessageDetailsFragment) {
    suspend operator fun invoke(event: SocketResp) {
        fragment.createViewModel().setShowProgressbar(null)
    }
}

/** While the view is started: follows the view model's state. */
internal class StartedStateHandler(private val fragment: BulkMessageDetailsFragment) {
    operator fun invoke(scope: CoroutineScope) {
        scope.launch { BulkStateCollector(fragment).invoke() }
    }
}

/** Refreshes the menu for each state; a failed load or a deleted session closes the screen. */
internal class BulkStateHandler(private val fragment: BulkMessageDetailsFragment) {
    operator fun invoke(state: BulkMessageDetailsUiState) {
        fragment.activity?.invalidateOptionsMenu()
        if (state.loadingResult.isError() || state.isDeleted) fragment.findNavController().navigateUp()
    }
}

/**
 * The bulk details fragment's jobs as launchable blocks: kind 0 the socket refresh (fragment
 * scope), 1 the state collector (view scope).
 */
class BulkDetailsJob(private val fragment: BulkMessageDetailsFragment, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) LifecycleBulkCollector(scope, fragment).invoke() else ViewLifecycleStateCollector(fragment).invoke()
    }
}

/** Deletes the bulk session (menu of the details screen); the screen closes once it is deleted. */
suspend fun BulkMessageDetailsViewModel.deleteSession() {
    mutableUiState.value = mutableUiState.value.copy(isDeleting = true)
    DeleteMessageHandler(this).invoke()
}
