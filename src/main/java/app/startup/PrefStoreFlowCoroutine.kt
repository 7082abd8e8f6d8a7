package app.startup

import app.contacts.details.IndexedFlowDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun prefStoreFlowCoroutine(settings: BaseActivity) {
    val data = settings.prefStore.dataStore.data
    // Equal consecutive values are skipped; a newer value cancels a handler still running.
    IndexedFlowDelegate(data, 2).distinctUntilChanged().collectLatest { settings.onMessageCountChanged(it) }

}

class PrefStoreFlowCoroutine(private val settings: BaseActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { prefStoreFlowCoroutine(settings) }
}
