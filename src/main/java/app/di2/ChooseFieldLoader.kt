/*
 * Collects the choose-field adapter's load-state flow into a DispatchingCollector tied to the
 * dialog, handing it a shared mutable flag.
 */
package app.di2

import app.dispatch4.DispatchingCollector
import kotlin.jvm.internal.Ref.BooleanRef as SelectableOptions
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import kotlinx.coroutines.CoroutineScope

internal class ChooseFieldLoader(private val dialog: ChooseFieldDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Starts true; as a Ref holder it is passed by reference, so its value carries from one
        // emission to the next.
        val predicateStrategy = SelectableOptions().apply { element = true }
        dialog.adapter.loadStateFlow.collect(DispatchingCollector(predicateStrategy, 12, dialog))
    }
}
