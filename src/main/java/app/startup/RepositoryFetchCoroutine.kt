/*
 * Runs fetchAndStoreFields(1, 100, true) on the dispatcher held in the country repository's
 * content, suspending until it finishes.
 */
package app.startup

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun repositoryFetchCoroutine(viewModel: MainViewModel) {
    val repository = viewModel.countryRepository
    withContext(repository.content as CoroutineDispatcher) {
        repository.fetchAndStoreFields(1, 100, true)
    }

}
