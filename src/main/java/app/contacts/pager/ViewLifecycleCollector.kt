package app.contacts.pager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ViewLifecycleCollector(
    private val fragment: ContactsPagerFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The pages' collectors restart each time the view reaches STARTED and are cancelled when
        // it drops below.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            @Suppress("UNCHECKED_CAST")
            (LaunchCoroutine(fragment, null) as suspend (CoroutineScope) -> Unit).invoke(this)
        }
    }
}
