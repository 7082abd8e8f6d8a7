/*
 * Hands each DataStore value, through IndexedFlowDelegate with argument 3, to the view model's
 * onPreferencesChanged.
 */
package app.startup

import app.contacts.details.IndexedFlowDelegate

suspend fun dataStoreObserveCoroutine(viewModel: MainViewModel) {
    val data = viewModel.database.prefStore.dataStore.data
    IndexedFlowDelegate(data, 3).collect { viewModel.onPreferencesChanged(it) }
}
