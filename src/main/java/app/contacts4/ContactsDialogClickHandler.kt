package app.contacts4

import android.content.DialogInterface
import app.contacts.notedetails.deleteNotes
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The confirm button of a delete dialog: kind 0 deletes the contacts selected on the contacts
 * page, kind 1 deletes the note the note details screen shows.
 */
class ContactsDialogClickHandler(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> (target as ContactsFragment).createViewModel().deleteSelected()
            1 -> {
                val viewModel = (target as NoteDetailsFragment).noteViewModel
                viewModel.viewModelScope.launch { viewModel.deleteNotes() }
            }
            // P08: the lists page's delete dialog (ContactListFragmentAction)
            3 -> (target as app.contactlists.ContactListsFragment).createViewModel().deleteSelected()
            else -> throw IllegalArgumentException("No delete action of kind $kind")
        }
    }
}
