/*
 * Holds the sources, lookups and formatter used to load a scheduled message's details, and
 * resolves the single recipient's phone and blocked state. load hands off to
 * ScheduledMessageLoader, which reads this instance's dispatchers and lookups and calls
 * getFirstRecipientPhone and isNumberBlocked.
 */
package app.messages2

import app.contacts.ResubscribeUseCase
import app.dispatch2.ScopedDispatcher
import app.entity.serializers.ErrorResult
import app.swipe.MultiCallback
import app.usecase.fetchContact
import app.chat.ui.invoke
import com.obbefen.app.core.entity.Result
import app.usecase.KindedSource
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.ScheduledMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScheduleRepository(
    val formatter: MultiCallback,
    val chatRepository: ScopedDispatcher,
    val contactRepository: dispatch.ScopedDispatcher,
    val scheduleSource: KindedSource,
    val contactLookup: ResubscribeUseCase,
    val messageLookup: ResubscribeUseCase,
) {

    /**
     * Fixed to Dispatchers.Default; the loader runs its contact lookup on it.
     */
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    /** The dispatcher the details load runs on. */
    val dispatcher: CoroutineDispatcher get() = defaultDispatcher

    /** The schedule with its first recipient's chat, contact and blocked state, and its formatted cost. */
    suspend fun load(scheduleId: Int): Result<ScheduleDetails> = ScheduledMessageLoader(scheduleId)

    // Phone of the single recipient: a plain number if given, else the phone of the first contact
    suspend fun getFirstRecipientPhone(message: ScheduledMessage): String? {
        val recipientsCount = message.recipientsCount
        // More than one recipient means there is no single phone, so a count of 3 gives null. A
        // null count falls through as if there were one recipient.
        if (recipientsCount != null && recipientsCount > 1) return null

        val contacts = message.parameters?.recipients?.contacts ?: emptyList()
        val numbers = message.parameters?.recipients?.numbers ?: emptyList()

        // A plain number takes precedence over contacts when both lists are filled.
        return if (numbers.isNotEmpty()) {
            numbers[0]
        } else if (contacts.isNotEmpty()) {
            val contactId = contacts[0]
            // The contact is fetched on the contact repository's own dispatcher.
            val contactResult = withContext(contactRepository.dispatcher) {
                contactRepository.fetchContact(contactId) as Result<*>
            }
            // A failed fetch is thrown as its error. A missing contact or a contact with no phone
            // yields an empty string, not null.
            if (contactResult is ErrorResult<*>) throw contactResult.error!!

            (contactResult.data as Contact?)?.phone ?: ""
        } else {
            // With no numbers and no contacts there is no phone to report.
            null
        }
    }

    suspend fun isNumberBlocked(number: String): Boolean {
        var blocked = false
        // The result is true only when the lookup finds a contact whose blocked flag is true. An
        // unknown number or a null flag gives false.
        val contact = contactLookup(number).data as Contact?

        if (contact?.blocked == true) blocked = true

        return blocked
    }
}
