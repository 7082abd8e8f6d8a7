package app.startup

import app.contacts.details.IndexedFlowDelegate
import kotlinx.coroutines.flow.first

suspend fun prefLoadCoroutine(settings: BaseActivity) {
    val data = settings.prefStore.dataStore.data
    // Reads a single value; it must be a Number, or this cast throws.
    settings.messageCount = (IndexedFlowDelegate(data, 2).first() as Number).toInt()

    settings.reviewBlocked()

}
