/*
 * Maps each value of the view model's query flow through l2_2, caches the result in the view
 * model's scope, and hands each resulting value to ChooseFieldAdapterCollector, which feeds the
 * dialog's adapter.
 */
package app.di2

import app.state.CallAwaitKt
import app.usecase.TextBindingAdapters
import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import kotlinx.coroutines.CoroutineScope
import app.coroutine.l2_2

internal class ChooseFieldStateCollector(private val dialog: ChooseFieldDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val vm = dialog.viewModel
        CallAwaitKt.collectLatest(
            TextBindingAdapters.cacheIn(
                CallAwaitKt.mapLatest(vm.query, l2_2(null, vm, 11)), TextBindingAdapters.scopeOf(vm)
            ),
            ChooseFieldAdapterCollector(dialog)
        )
    }
}
