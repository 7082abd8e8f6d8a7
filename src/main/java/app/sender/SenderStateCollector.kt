package app.sender

import com.obbefen.app.settings.sender.SenderFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

internal suspend fun SenderFragment.collectSenderState(scope: CoroutineScope) {
    viewModel.searchState.collect(
        SenderStateCollectorLaunch(this, null)
    )
}
