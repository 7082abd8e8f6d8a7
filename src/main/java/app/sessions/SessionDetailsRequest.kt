package app.sessions

import app.entity.serializers.ErrorResult
import app.entity.serializers.SessionDetails
import app.entity.serializers.SuccessResult
import app.work.store.BulkMessageLoader
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.first
import java.util.Locale

/**
 * Loads one send session for the bulk message details screen: the session, its delivery stats, its
 * messages (every page of them) and its price in the account's currency. Any exception becomes an
 * ErrorResult.
 */
class SessionDetailsRequest(private val useCase: BulkMessageLoader, private val sessionId: Int) {

    suspend operator fun invoke(): Result<SessionDetails> = try {
        val api = useCase.repository.api
        val session = api.getSession(sessionId)
        val stat = api.getSessionStat(sessionId)
        val messages = mutableListOf<com.obbefen.app.core.entity.Message>()
        do { val page = api.searchMessages(sessionId, null, messages.size / PAGE_SIZE + 1, PAGE_SIZE).resources; messages += page } while (page.size == PAGE_SIZE)
        val symbol = useCase.repository.repository.user.first()?.currency?.unicodeSymbol.orEmpty()
        SuccessResult(SessionDetails(session, stat, messages, formatAmount(symbol, session.price ?: 0f)))
    } catch (e: Exception) {
        ErrorResult(null, e)
    }

    companion object {
        const val PAGE_SIZE = 20

        /** Below 1 three decimals, otherwise two: "$0.045", "$12.50" (dot as separator). */
        fun formatAmount(symbol: String, amount: Float): String =
            String.format(Locale.US, if (amount >= 1f) "%s%.2f" else "%s%.3f", symbol, amount)
    }
}
