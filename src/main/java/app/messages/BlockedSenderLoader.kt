/*
 * Loads one message for the account id and returns it as MessageDetails in a SuccessResult. When
 * useFallback is true it fetches a reply, and otherwise a message. It then fetches the message's
 * session if there is one, looks up the sender's contact on the use case's dispatcher and derives
 * the blocked flag. Any Exception thrown along the way is returned as an ErrorResult instead.
 */
package app.messages

import app.usecase.messages.MessageDetailsUseCase
import app.usecase.GetContactUseCase
import app.chat.ui.invoke
import com.obbefen.app.core.entity.Result
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class BlockedSenderLoader(
    private val services: MessageDetailsUseCase,
    private val useFallback: Boolean,
    private val accountId: Int
) {

    suspend fun load(): Any {

        return try {
            // The signed-in user is read once and used only for its currency symbol, which stays
            // null when there is no user or no currency.
            val authUser = services.userRepository.repository.user.first()

            val message = if (useFallback) {
                services.userRepository.api.getReply(accountId)
            } else {
                services.userRepository.api.getMessage(accountId)
            }

            // A message without a sessionId gets a null session and makes no extra API call.
            val session = message.sessionId?.let { id ->
                services.userRepository.api.getSession(id)
            }

            val contactLookup = services.contactLookup
            val sender = message.sender
            // A null sender is looked up as an empty string, so the lookup always runs and the
            // contact is null when nothing matches.
            val contact = (withContext(services.dispatcher) {
                GetContactUseCase(contactLookup, sender.orEmpty(), false)()
            } as Result<*>).data as Contact?
            // Without a blocked flag on the contact, the sender counts as blocked when a blocked-number entry exists
            val isBlocked = contact?.blocked ?: (contactLookup(message.sender.orEmpty()).data != null)

            val details = MessageDetails(
                message,
                session,
                contact,
                authUser?.currency?.unicodeSymbol,
                useFallback,
                isBlocked
            )

            SuccessResult(details)
        } catch (exception: Exception) {
            // The data is null here, so callers must read the exception rather than the details.
            ErrorResult(null, exception)
        }
    }

}
