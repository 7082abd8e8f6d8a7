package app.work.store

import app.auth2.AvatarColors
import app.contacts.avatarColor
import app.contacts.avatarTextColor
import app.contacts.avatarUrl
import app.contacts.contactSubtitle
import app.contacts.contactTitle
import app.contacts.initials
import app.data.ContactListRepository
import app.data.ContactRepository
import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.ContactList
import com.obbefen.app.core.entity.EntityType
import com.obbefen.app.core.util.AppUtils
import com.obbefen.app.messages.recipients.MessageRecipient
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The recipients of a sent message as the recipients screen lists them: its numbers, contacts and
 * lists. The repositories and the dispatcher are set by RecipientsProvider; the loading itself is
 * mergeRecipients (recipients package).
 */
class GetMessageRecipientsUseCase {
    lateinit var contactListRepository: ContactListRepository
    lateinit var contactRepository: ContactRepository
    lateinit var dispatcher: CoroutineDispatcher

    /** One row per number, then per contact, then per list; a list's description is its size. */
    fun merge(numbers: List<String>, contacts: List<Contact>, lists: List<ContactList>): List<MessageRecipient> =
        numbers.map {
            MessageRecipient(0, AppUtils.formatInternational(it) ?: it, "", EntityType.NUMBER, "",
                AvatarColors.accentColorFor(it), AvatarColors.tintColorFor(it))
        } + contacts.map {
            MessageRecipient(0, contactTitle(it), contactSubtitle(it), EntityType.CONTACT, initials(it),
                avatarTextColor(it), avatarColor(it), avatarUrl(it).ifEmpty { null }, it.id)
        } + lists.map {
            MessageRecipient(0, it.name, (it.membersCount ?: 0).toString(), EntityType.LIST, "",
                AvatarColors.accentColorFor(it.id.toString()), AvatarColors.tintColorFor(it.id.toString()), null, it.id)
        }
}
