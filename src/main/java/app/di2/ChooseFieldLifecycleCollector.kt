/*
 * Suspend function over a coroutine scope that binds ChooseFieldLifecycleHolder's work to the
 * dialog's lifecycle.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

internal class ChooseFieldLifecycleCollector(
    private val dialog: ChooseFieldDialog,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The holder block runs each time the dialog reaches STARTED and is cancelled when it
        // falls below; this call suspends until the lifecycle is destroyed.
        dialog.repeatOnLifecycle(Lifecycle.State.STARTED, ChooseFieldLifecycleHolder(dialog, null))
    }
}
