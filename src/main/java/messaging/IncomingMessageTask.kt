/*
 * Handles an incoming push message by first waiting for the first auth token; with none, it clears
 * every shown notification. Otherwise it reads chatId, title and message from the data map, and
 * either hands the message to NotificationHelper.notificationEvents when started is set, or shows
 * a notification and emits a messageIncoming event on the app container's events.
 */
package messaging

import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.obbefen.app.core.entity.RemoteChatMessage
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.service.FirebaseService
import app.recipients.AppContainer
import intents.ChatIntents
import kotlinx.coroutines.flow.first
import app.auth2.NotificationHelper
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The Java-callable form: FirebaseService runs it with runBlocking. */
class IncomingMessageTask(
    private val service: FirebaseService,
    private val message: RemoteMessage,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope and the unused completion play no part; the work is done by the FirebaseService
     * extension below.
     */
    override suspend fun invoke(scope: CoroutineScope) = service.IncomingMessageTask(message)
}

internal suspend fun FirebaseService.IncomingMessageTask(remoteMessage: RemoteMessage) {
    val token = firebaseHelper.authTokenSource.authToken().first()
    if (token == null) {
        NotificationManagerCompat.from(this).cancelAll()
        return
    }

    val data = remoteMessage.data
    // A missing or non-numeric chatId becomes null, which later opens the chat intent with -1; a
    // missing title or message becomes an empty string.
    val parsed = RemoteChatMessage(
        chatId = data["chatId"]?.toIntOrNull(),
        title = data["title"] ?: "",
        message = data["message"] ?: "",
    )
    when {
        started -> {
            // While isRunning, the message goes to notificationEvents instead of a notification. Clearing
            // the replay cache keeps later subscribers from receiving it again.
            NotificationHelper.notificationEvents.tryEmit(parsed)
            NotificationHelper.notificationEvents.resetReplayCache()
        }

        else -> {
            NotificationHelper.showMessageNotification(this, parsed, ChatIntents.pendingIntentFor(this, parsed.chatId ?: -1))
            AppContainer.get().events.tryEmit(
                SocketResp("messageIncoming", null, null)
            )
        }
    }
}
