/*
 * Passes observed settings to onSettingsChanged, cancelling any unfinished call when newer
 * settings arrive.
 */
package app.startup

import kotlinx.coroutines.flow.collectLatest

suspend fun startupFlowCoroutine(viewModel: MainViewModel) {
    viewModel.settings.repository.observe().collectLatest { viewModel.onSettingsChanged(it) }
}
