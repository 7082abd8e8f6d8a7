package app.di2

import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The field picker's work while it is started: the fields its view model pages for the search
 * text go into the list, socket events refresh the list, and the empty view follows the loads.
 */
internal class ChooseFieldLifecycleHolder(
    private val dialog: ChooseFieldDialog,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { (dialog.viewModel.value as FieldsViewModel).fields.collectLatest { dialog.adapter.submitData(it) } }
        scope.launch { ChooseFieldSocketSuspend(dialog).invoke(this) }
        scope.launch { ChooseFieldLoader(dialog).invoke(this) }
    }
}
