/*
 * Once the fragment's lifecycle is at least CREATED, launches BulkSocketCollector in the given
 * scope with the new coroutine as its scope; invoke does not wait for that collection to finish.
 */
package app.bulkmessage

import androidx.lifecycle.withCreated
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LifecycleBulkCollector(
    private val scope: CoroutineScope,
    private val fragment: BulkMessageDetailsFragment
) {
    suspend operator fun invoke() {
        fragment.lifecycle.withCreated {
            scope.launch { BulkSocketCollector(fragment).invoke(scope = this) }
        }
    }
}
