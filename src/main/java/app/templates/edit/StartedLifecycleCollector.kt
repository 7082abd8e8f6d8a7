/*
 * Runs TemplateDetailsLoader each time the fragment's view lifecycle reaches STARTED.
 * repeatOnLifecycle cancels that work on stop, restarts it on the next start, and returns only
 * when the lifecycle is destroyed.
 */
package app.templates.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.templates.edit.EditTemplateFragment

class StartedLifecycleCollector(private val fragment: EditTemplateFragment) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            TemplateDetailsLoader(fragment).invoke()
        }
    }
}
