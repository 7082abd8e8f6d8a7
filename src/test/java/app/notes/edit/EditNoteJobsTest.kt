/*
 * Tests the note editor both through EditNoteViewModel directly and through the screens, from the
 * contact list to a note's details. The view model tests write the editor's text flow, run
 * EditNoteLocationLoader and check the save in the fake server's notes. The screen test finds rows
 * and buttons by their visible text and waits for each fragment before acting on it.
 */
package app.notes.edit

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.auth2.ApiServerRule
import app.contacts.Screens.await
import app.contacts.Screens.openContacts
import app.contacts.Screens.tapRow
import app.contacts.Screens.text
import app.contacts.Screens.waitFor
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.entity.serializers.SuccessResult
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.contacts_lists.contacts.notes.details.NoteDetailsFragment
import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import dispatch.ScopedDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The note editor's jobs: a new note is added to the contact, an existing one is loaded and changed. */
@RunWith(RobolectricTestRunner::class)
class EditNoteJobsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun editor(contactId: Int, noteId: Int?): EditNoteViewModel {
        val repo = AppServices.getContactRepository(api.context)
        // A null noteId gives an editor for a new note on the contact, and a note id gives an
        // editor for that existing note.
        return EditNoteViewModel(contactId, noteId, repo, ScopedDispatcher(repo, 0), BlockContactUseCase(repo, 1))
    }

    @Suppress("UNCHECKED_CAST")
    private fun text(viewModel: EditNoteViewModel) = (viewModel.mutableState.value as EditNoteUiState).content as kotlinx.coroutines.flow.MutableStateFlow<Any?>

    @Test
    fun aNewNoteIsAddedToTheContact() = runBlocking {
        val editor = editor(2, null)
        text(editor).value = "Call after six."
        // The loader runs inside this runBlocking scope, and saveResult and the server are checked
        // only once it returns.
        EditNoteLocationLoader(editor, null).invoke(this)
        assertTrue((editor.mutableState.value as EditNoteUiState).saveResult is SuccessResult<*>)
        assertTrue(api.server.state.notes.values.any { it.get("contactId").asInt == 2 && it.get("note").asString == "Call after six." })
    }

    @Test
    fun anExistingNoteIsLoadedAndChanged() = runBlocking {
        val editor = editor(1, 1)
        // The view model loads the note as it is made.
        withTimeout(5000) { text(editor).first { it == "Prefers texts in the morning." } }
        text(editor).value = "Prefers calls."
        EditNoteLocationLoader(editor, null).invoke(this)
        assertEquals("Prefers calls.", api.server.state.notes[1]!!.get("note").asString)
    }

    /** On a note's screen Edit opens the editor, and Delete asks, then deletes the note on the server. */
    @Test
    fun aNotesEditOpensTheEditorAndDeleteDeletesIt() {
        val (main, pager) = openContacts(1)
        pager.requireView().tapRow("Alice Adams")
        (main.await<ContactDetailsFragment>().requireView().text("1 note").parent as android.view.View).performClick()
        main.await<NotesFragment>().requireView().tapRow("Prefers texts in the morning.")
        main.await<NoteDetailsFragment>().requireView().text("Edit").performClick()
        main.await<EditNoteFragment>()
        // Back from the editor returns to the note's details, where the delete action is reached
        // next.
        main.onBackPressedDispatcher.onBackPressed()
        // Delete is the action beside Edit.
        (main.await<NoteDetailsFragment>().requireView().text("Edit").parent as android.view.ViewGroup).getChildAt(1).performClick()
        waitFor("the delete confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the note is deleted") { api.server.state.notes[1] == null }
    }
}
