package app.notes.ui

import app.auth2.AppServices
import kotlinx.coroutines.flow.collectLatest

internal suspend fun MessagePreviewItemFragment.fetchSettings() {
    // The signed-in user (its currency gives the price symbol); getApi makes the shared AuthRepository.
    AppServices.getApi(requireContext())
    val repo = AppServices.authRepository!!.user
    // A new settings value cancels any unfinished field load for the previous one.
    @Suppress("UNCHECKED_CAST")
    repo.collectLatest { (MessageFieldsLoader(this, null) as suspend (Any?) -> Unit).invoke(it) }
}

/** Launched from ScopedLaunchTask for the preview page. */
class FetchSettingsAction(private val fragment: MessagePreviewItemFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.fetchSettings()
}
