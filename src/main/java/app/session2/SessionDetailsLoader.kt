/*
 * Loads one session's details by fetching the session, its statistics and a page of its messages
 * one after another, then formatting the price into a label. Each service is cast to the type it
 * needs first, and any exception becomes an ErrorResult instead of propagating.
 */
package app.session2

import app.data.MessageRepository
import app.data.ReadFlagsFetcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.SessionDetails
import app.entity.serializers.SuccessResult
import app.swipe.MultiCallback
import app.work.store.ActionModeCallbackAdapter
import com.obbefen.app.core.entity.Result

class SessionDetailsLoader(
    private val services: ActionModeCallbackAdapter,
    private val sessionId: Int
) {
    suspend operator fun invoke(): Result<SessionDetails> = try {
        val s = (services.callback as ReadFlagsFetcher)
            .client.getSession(sessionId)
        val sessionStat = (services.callback as ReadFlagsFetcher)
            .client.getSessionStat(sessionId)
        val messages = (services.context as MessageRepository)
            .messageApi.loadMessages(sessionId, null, 1, 20).resources
        SuccessResult(
            SessionDetails(
                session = s,
                stat = sessionStat,
                messages = messages,
                amountLabel = (services.menus as MultiCallback)
                    .formatAmount(s.price ?: 0f)
            )
        )
    } catch (e: Exception) {
        // This also catches a ClassCastException when a service is not of the expected type.
        ErrorResult(null, e)
    }
}
