package app.newchat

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
        // Declining the restore also discards the saved draft.
        prefStore.resetPreferences()
        return
    }

    val draft = prefStore.dataStore.data.map { it.toMessageDraft() }.first() ?: return

    // Restoring fills in views, so it runs on the main thread.
    withContext(Dispatchers.Main) {
        NewChatDraftRestoreCoroutine(this@restoreDraft).invoke(draft)
    }

    // The saved draft is only restored once
    prefStore.resetPreferences()
}
