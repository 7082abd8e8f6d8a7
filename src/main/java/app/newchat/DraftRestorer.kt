/*
 * Applies a message draft saved in the preferences store to the new-chat screen, then clears the
 * stored preferences so the draft is applied at most once. When restoring is not wanted, the
 * preferences are cleared at once.
 */
package app.newchat

import app.auth2.AppServices
import app.data.PreferenceKeys
import com.obbefen.app.core.entity.MessageDraft
import com.obbefen.app.newchat.NewChatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Conditionally restores the saved message draft.
 */
internal suspend fun NewChatFragment.restoreDraft(shouldRestore: Boolean) {
    if (!shouldRestore) {
        preferencesRepository.resetPreferences()
        return
    }

    // Only the first preferences snapshot is read. A missing key gives null, which returns early
    // before the reset below.
    val draft = preferencesRepository.preferences.data.map { prefs ->
        prefs[PreferenceKeys.KEY_MESSAGE_DRAFT]?.let { AppServices.getSettings().decodeFromString(MessageDraft.serializer(), it) }
    }.first() ?: return

    // The draft is handed to the fragment on the main dispatcher.
    withContext(Dispatchers.Main) {
        @Suppress("UNCHECKED_CAST")
        (NewChatDraftRestoreCoroutine(this@restoreDraft, draft, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
    }

    // The saved draft is only restored once
    preferencesRepository.resetPreferences()
}
