/*
 * Loads the update check for page on the use case's dispatcher and sets isLoading only if the app
 * is outdated and the message list is empty.
 */
package app.startup

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun uiStateUpdateCoroutine(viewModel: MainViewModel, page: Int) {

    val useCase = viewModel.checkAppUpdateUseCase
    val result = withContext(useCase.dispatcher) { useCase.load(page) }
    // Only data equal to true marks the app outdated; null or false does not.
    val isAppOutdated = result.data == true

    val isMessageListEmpty = viewModel.isMessageListEmpty()

    viewModel.uiState.update { it.copy(isLoading = isAppOutdated && isMessageListEmpty) }

}
