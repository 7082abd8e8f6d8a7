/*
 * Decodes one serialized string as a list of contacts and another as a list of contact lists. It
 * converts both into Recipients, contacts first, and adds them to the recipient view model on the
 * main dispatcher.
 */
package app.newchat

import com.obbefen.app.core.entity.Contact
import com.obbefen.app.core.entity.ContactList
import com.obbefen.app.core.entity.Recipient
import app.auth2.AppServices
import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

class RecipientsLoader(
    private val contactQuery: String?,
    private val listQuery: String?,
    private val fragment: NewChatFragment
) {
    suspend fun load() {
        // Both query strings must be non-null, because a null one throws here before any recipient
        // is added.
        val contacts = AppServices.getSettings().decodeFromString<List<Contact>>(contactQuery!!)
        val contactLists = AppServices.getSettings().decodeFromString<List<ContactList>>(listQuery!!)
        val results = mutableListOf<Recipient>()
        results += contacts.map(Recipient.Companion::fromContact)
        results += contactLists.map(Recipient.Companion::fromContactList)
        withContext(Dispatchers.Main) {
            fragment.getRecipientViewModel().addRecipients(results)
        }
    }
}
