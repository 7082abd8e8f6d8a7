package app.contacts4

import android.content.DialogInterface
import app.contacts.notedetails.deleteNotes
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment
import androidx.lifecycle.viewModelScope
import app.messages.paging.ScheduleFragment
import app.messages.paging.deleteSelectedSchedules
import app.messages.sent.SentMessagesFragment
import app.messages.sent.deleteSelectedMessages
import app.reply.ReplyFragment
import app.templates2.TemplateDeleter
import com.obbefen.app.settings.edit_account.EditAccountFragment
import com.obbefen.app.templates.details.TemplateDetailsFragment
import com.obbefen.app.templates.details.TemplateDetailsUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The confirm button of a delete dialog: kind 0 deletes the contacts selected on the contacts
 * page, kind 1 deletes the note the note details screen shows, 3 the picked lists, 13/14/15 the
 * picked received messages / schedules / sent messages, 18 the template the details screen shows;
 * kind 17 confirms a username change on the edit-profile screen, which then saves.
 */
class ContactsDialogClickHandler(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> (target as ContactsFragment).createViewModel().deleteSelected()
            1 -> {
                val viewModel = (target as NoteDetailsFragment).noteViewModel
                viewModel.viewModelScope.launch { viewModel.deleteNotes() }
            }
            // The lists page's delete dialog (ContactListFragmentAction)
            3 -> (target as app.contactlists.ContactListsFragment).createViewModel().deleteSelected()
            13 -> (target as ReplyFragment).createViewModel().deleteSelected()
            14 -> (target as ScheduleFragment).deleteSelectedSchedules()
            15 -> (target as SentMessagesFragment).deleteSelectedMessages()
            17 -> (target as EditAccountFragment).createViewModel().startAvatarUpload()
            18 -> {
                val viewModel = (target as TemplateDetailsFragment).createViewModel()
                // The progress bar shows until TemplateDeleter has the server's answer.
                @Suppress("UNCHECKED_CAST")
                (viewModel.mutableUiState as MutableStateFlow<TemplateDetailsUiState>).update { it.copy(showProgressBar = true) }
                viewModel.viewModelScope.launch { TemplateDeleter(viewModel).delete() }
            }
            else -> throw IllegalArgumentException("No delete action of kind $kind")
        }
    }
}
