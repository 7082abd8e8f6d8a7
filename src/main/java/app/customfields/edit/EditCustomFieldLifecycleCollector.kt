/*
 * Runs EditCustomFieldStartedCollectors while the fragment's view is at least STARTED, cancelling
 * it on stop and starting it again on the next start.
 */
package app.customfields.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.customfields.edit.EditCustomFieldFragment

internal suspend fun EditCustomFieldFragment.EditCustomFieldLifecycleCollector() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { EditCustomFieldStartedCollectors() }
}
