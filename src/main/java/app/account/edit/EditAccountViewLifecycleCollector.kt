package app.account.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.settings.edit_account.EditAccountFragment

class EditAccountViewLifecycleCollector(
    private val fragment: EditAccountFragment,
) {
    suspend fun collect() {
        // The coroutines run while the view is at least STARTED, are cancelled below it, and
        // restart on each return.
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            EditAccountLaunchCoroutines(fragment)
        )
    }
}
