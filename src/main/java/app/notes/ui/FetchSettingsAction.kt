package app.notes.ui

import app.auth2.AppStorage
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MessagePreviewFragment2.fetchSettings() {
    val repo = AppStorage.getInstance(requireContext())
        .settings
        .observe()
    // A new settings value cancels any unfinished field load for the previous one.
    repo.collectLatest { loadMessageFields(it) }
}
