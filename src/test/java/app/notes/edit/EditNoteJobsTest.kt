package app.notes.edit

import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.entity.serializers.SuccessResult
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

/** The note editor's jobs: a new note is added to the contact, an existing one is loaded and changed. */
@RunWith(RobolectricTestRunner::class)
class EditNoteJobsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun editor(contactId: Int, noteId: Int?): EditNoteViewModel {
        val repo = AppServices.getContactRepository(api.context)
        return EditNoteViewModel(contactId, noteId, repo, ScopedDispatcher(repo, 0), BlockContactUseCase(repo, 1))
    }

    @Suppress("UNCHECKED_CAST")
    private fun text(viewModel: EditNoteViewModel) = (viewModel.mutableState.value as EditUiState2).content as kotlinx.coroutines.flow.MutableStateFlow<Any?>

    @Test
    fun aNewNoteIsAddedToTheContact() = runBlocking {
        val editor = editor(2, null)
        text(editor).value = "Call after six."
        EditNoteLocationLoader(editor, null).invoke(this)
        assertTrue((editor.mutableState.value as EditUiState2).saveResult is SuccessResult<*>)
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
}
