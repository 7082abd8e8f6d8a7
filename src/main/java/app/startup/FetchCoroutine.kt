/*
 * Returns the first observed settings value, or null if the flow ends without emitting.
 */
package app.startup

import kotlinx.coroutines.flow.firstOrNull

suspend fun fetchCoroutine(viewModel: MainViewModel) =
    viewModel.settings.repository.observe().firstOrNull()
