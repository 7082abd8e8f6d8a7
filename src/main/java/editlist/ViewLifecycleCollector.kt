package editlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment

class ViewLifecycleCollector(private val fragment: EditListFragment) {
    suspend operator fun invoke() {
        // Bound to the view lifecycle, so collection stops when the view is destroyed and restarts
        // on each return to STARTED.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, EditListLauncher(fragment))
    }
}
