package accountdetails

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.settings.account_details.AccountDetailsFragment

/**
 * Invokes [AccountStateCollector] through [repeatOnLifecycle] on the fragment's view lifecycle,
 * so it runs while the view lifecycle is at least [STARTED][Lifecycle.State.STARTED]
 * and is cancelled when it falls below that state.
 **/
internal class LifecycleStateCollector(private val fragment: AccountDetailsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = invoke()


    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A new collector starts each time the view lifecycle reaches STARTED and is cancelled
            // when it drops below it.
            AccountStateCollector(fragment).invoke()
        }
    }
}
