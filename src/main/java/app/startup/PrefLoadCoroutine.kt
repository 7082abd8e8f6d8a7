/*
 * Reads the replies count once from the preferences DataStore into messageCount, using 0 when the
 * key is absent, and only then calls reviewBlocked.
 */
package app.startup

import app.data.PreferenceKeys
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first

suspend fun prefLoadCoroutine(settings: BaseActivity) {
    val data = settings.playCoreClient.preferences.data
    // first() takes one snapshot and stops collecting, so later changes to the count are not seen
    // here.
    settings.messageCount = (data.map { it[PreferenceKeys.KEY_REPLIES_COUNT] ?: 0 }.first() as Number).toInt()

    settings.reviewBlocked()

}

class PrefLoadCoroutine(private val settings: BaseActivity, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) { prefLoadCoroutine(settings) }
}
