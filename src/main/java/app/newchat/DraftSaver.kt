package app.newchat

import androidx.datastore.preferences.core.edit
import androidx.navigation.fragment.findNavController
import com.obbefen.app.core.entity.MessageDraft
import com.obbefen.app.core.entity.Recipient
import com.obbefen.app.newchat.NewChatFragment

/**
 * Saves the current message draft to the preferences and navigates back.
 */
internal suspend fun NewChatFragment.saveDraft(text: CharSequence, recipients: List<Recipient>) {
    val store = prefStore
    val draft = MessageDraft(text.toString(), recipients)
    // edit suspends until the draft is written, so it is stored before the screen is left.
    store.dataStore.edit { preferences -> preferences.writeDraft(draft) }

    findNavController().popBackStack()
}
