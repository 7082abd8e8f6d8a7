package app.message_input.internal

import com.obbefen.app.message_input.MessageInputFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class SmsInfoCollector(private val fragment: MessageInputFragment) {
    suspend fun collect() {
        // Only a changed info string reaches the block, and a newer one cancels handling of the
        // previous one.
        fragment.viewModel().state
            .map { it.smsInfo }
            .distinctUntilChanged()
            .collectLatest { smsInfo ->
            }
    }
}
