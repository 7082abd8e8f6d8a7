/*
 * Runs MyDataInitAction each time the fragment's view lifecycle reaches STARTED. repeatOnLifecycle
 * cancels that run when the view stops and suspends until the view lifecycle is destroyed.
 */
package app.mydata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.settings.mydata.MyDataFragment
import kotlinx.coroutines.CoroutineScope

class MyDataLifecycleCollector(val fragment: MyDataFragment, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewLifecycleOwner
                .repeatOnLifecycle(Lifecycle.State.STARTED) { MyDataInitAction(fragment, null).invoke(this, null) }
    }
}
