/*
 * Stores the typed text and the chosen recipients as a MessageDraft in the preferences store, then
 * pops the navigation back stack. DraftSaveJob runs this with a fragment and its captured text and
 * recipients.
 */
package app.newchat

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.data.SaveMessageDraftCoroutine
import androidx.navigation.fragment.findNavController
import com.obbefen.app.core.entity.MessageDraft
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.newchat.NewChatFragment

/**
 * Saves the current message draft to the preferences and navigates back.
 */
internal suspend fun NewChatFragment.saveDraft(text: CharSequence, recipients: List<Recipient>) {
    val store = preferencesRepository
    // toString takes a fixed copy of the text, so later edits of the CharSequence do not reach the
    // saved draft.
    val draft = MessageDraft(text.toString(), recipients)
    // edit suspends until the write completes, so the screen is left only after the draft is
    // stored. A failed write throws and skips the pop.
    @Suppress("UNCHECKED_CAST")
    store.preferences.edit(SaveMessageDraftCoroutine(draft, null) as suspend (MutablePreferences) -> Unit)

    findNavController().popBackStack()
}

/** The save-draft answer of the leave dialog, launched from NewChatDialogClickListener. */
internal class DraftSaveJob(
    private val fragment: NewChatFragment,
    private val text: CharSequence,
    private val recipients: List<Recipient>,
    completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.saveDraft(text, recipients)
}
