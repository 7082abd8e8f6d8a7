package app.sender

import com.obbefen.app.settings.sender.SenderFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal suspend fun SenderFragment.collectSenderState(scope: CoroutineScope) {
    // The search item shows only while the list has rows (FragmentMenuProvider kind 2): the menu
    // is prepared again when the row count changes, unless the search view is open.
    scope.launch {
        viewModel.countState.collect {
            if (searchView == null || searchView.isIconified) activity?.invalidateOptionsMenu()
        }
    }
    viewModel.searchState.collect(
        SenderStateCollectorLaunch(this, null)
    )
}
