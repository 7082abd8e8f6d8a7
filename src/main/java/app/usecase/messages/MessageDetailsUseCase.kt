package app.usecase.messages

import app.contacts.ResubscribeUseCase
import app.data.UserRepository
import app.messages.BlockedSenderLoader
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The message details screen's load: the message (a sent one or a reply), its session, the
 * other party's contact and blocked state, and the account's currency symbol.
 * contactLookup must be of kind 3 (its invoke gives the number's blocked-list entry).
 */
class MessageDetailsUseCase(
    @JvmField val userRepository: UserRepository,
    @JvmField val contactLookup: ResubscribeUseCase,
) {
    @JvmField val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** A Result holding the MessageDetails, or the error. */
    suspend fun load(messageId: Int, isReply: Boolean): Any = BlockedSenderLoader(this, isReply, messageId).load()
}
