/*
 * Each time the fragment's view lifecycle reaches STARTED, runs StartedStateHandler in a fresh
 * scope and cancels it below STARTED; invoke suspends until that lifecycle is destroyed.
 */
package app.bulkmessage

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment

internal class ViewLifecycleStateCollector(
    private val fragment: BulkMessageDetailsFragment
) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StartedStateHandler(fragment).invoke(this)
        }
    }
}
