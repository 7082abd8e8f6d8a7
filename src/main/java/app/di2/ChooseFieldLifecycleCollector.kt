package app.di2

import androidx.lifecycle.Lifecycle
import app.work.store.f_2
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import kotlinx.coroutines.CoroutineScope

internal class ChooseFieldLifecycleCollector(private val dialog: ChooseFieldDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The dialog itself is passed as lifecycle owner, unlike fragments, which pass
        // viewLifecycleOwner.
        f_2.x0(dialog, Lifecycle.State.STARTED, ChooseFieldLifecycleHolder(dialog, null))
    }
}
