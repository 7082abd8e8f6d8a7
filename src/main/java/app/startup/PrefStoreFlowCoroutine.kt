/*
 * Watches the replies count in the preferences DataStore, 0 when missing, and runs
 * MessageCountCoroutine with each changed value.
 */
package app.startup

import app.data.PreferenceKeys
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun prefStoreFlowCoroutine(settings: BaseActivity) {
    val data = settings.playCoreClient.preferences.data
    // A fresh MessageCountCoroutine is built for each value and invoked as a suspend (Any?)
    // lambda; collectLatest cancels it when the count changes again.
    @Suppress("UNCHECKED_CAST")
    data.map { it[PreferenceKeys.KEY_REPLIES_COUNT] ?: 0 }.distinctUntilChanged().collectLatest { (MessageCountCoroutine(settings, null) as suspend (Any?) -> Unit)(it) }

}

class PrefStoreFlowCoroutine(private val settings: BaseActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { prefStoreFlowCoroutine(settings) }
}
