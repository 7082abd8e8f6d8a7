package app.sender

import com.obbefen.app.settings.sender.SenderFragment
import kotlinx.coroutines.CoroutineScope
import app.state.p1_2

internal suspend fun SenderFragment.collectSenderState(scope: CoroutineScope) {
    p1_2.B(
        viewModel.searchState,
        SenderStateCollectorLaunch(this, null)
    )
}
