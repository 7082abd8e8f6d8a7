package sendersource

import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.dispatch5.SenderSourceAdapter
import com.obbefen.app.settings.sender_source.SenderSourceFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * While the picker's view is started: the chosen source is marked in the list and the save action
 * follows it; the query marks the matching text; a saved choice closes the picker with a result
 * for the sender list.
 */
class SenderSourceLifecycleCollector(private val fragment: SenderSourceFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.createViewModel()
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.state.flow.collect { state ->
                    val adapter = fragment.getAdapter() as SenderSourceAdapter
                    adapter.selectedItem = state.selectedItem
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, null)
                    fragment.requireActivity().invalidateMenu()
                }
            }
            launch { viewModel.selectedItemState.collect { fragment.getAdapter().setSearchQuery(it) } }
            launch {
                viewModel.saved.collect { saved ->
                    if (saved) {
                        fragment.setFragmentResult("SenderSourceFragment", android.os.Bundle())
                        fragment.findNavController().popBackStack()
                    }
                }
            }
        }
    }
}
