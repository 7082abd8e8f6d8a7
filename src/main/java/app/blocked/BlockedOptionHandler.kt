package app.blocked

import androidx.navigation.fragment.NavHostFragment
import app.contacts.details.EditContactAction
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment
import com.obbefen.app.core.entity.Contact
import obbefen.com.textmagicmessenger.R

/**
 * The option picked for a blocked contact in its options dialog (GLUE SwitchCallback kind 14); an
 * option's id is its label's hash code: unblock, edit or delete the contact.
 */
class BlockedOptionHandler(private val fragment: BlockedListFragment, private val contact: Contact) : (Int) -> Unit {
    override fun invoke(id: Int) {
        val options = fragment.resources.getStringArray(R.array.contacts_blocked_contact_options)
        when (id) {
            options[0].hashCode() -> fragment.showUnblockDialog(contact)
            options[1].hashCode() -> NavHostFragment.findNavController(fragment)
                .navigate(EditContactAction(contact.id.toString(), null, null, false))
            options[2].hashCode() -> fragment.showDeleteDialog(contact)
        }
    }
}
