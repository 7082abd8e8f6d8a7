package app.messages

import app.contacts3.AppDependencies
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class BlockedSenderLoader(
    private val services: AppDependencies,
    private val useFallback: Boolean,
    private val accountId: Int
) {

    /**
     * Any Exception thrown by the lookups below is returned as an ErrorResult instead of
     * propagating.
     */
    suspend fun load(): Any {

        return try {
            val authUser = services.database.userDao.getCurrentUser().first()

            // useFallback picks which repository resolves accountId, and it is also stored in the
            // details as isFallback.
            val message = if (useFallback) {
                services.listAdapter.repository.getMessage(accountId)
            } else {
                services.converters.repository.getMessageById(accountId)
            }

            // Without a sessionId no session lookup is made and session stays null.
            val session = message.sessionId?.let { id ->
                services.deleteAdapter.sessionRepository.getSession(id)
            }

            val contactLookup = services.clearAllAdapter
            val sender = message.sender
            // A null data result means no contact matches the sender.
            val contact = withContext(contactLookup.dispatcher) {
                contactLookup.repository.getContactByPhone(sender)
            }.data as Contact?
            // Without a blocked flag on the contact, the sender counts as blocked when a blocked-number entry exists
            val isBlocked = contact?.blocked ?: (services.updateAdapter.getBlockedNumber(message.sender).data != null)

            // currency is null when there is no current user.
            val details = MessageDetails(
                message = message,
                session = session,
                contact = contact,
                currency = authUser?.currency?.unicodeSymbol,
                isFallback = useFallback,
                isBlockedSender = isBlocked
            )

            SuccessResult(details)
        } catch (exception: Exception) {
            ErrorResult(null, exception)
        }
    }

}
