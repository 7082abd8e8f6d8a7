package app.message_input.internal

import app.jobs.PriceQueryJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Fetches the message price for the current recipients and updates state.
 */
class FetchPriceJob(private val viewModel: MessageInputViewModel) {
    suspend operator fun invoke() {
        val recipients = viewModel.mutableState.value.recipients
        // Recipients are read once, before the request, so later edits to them do not reach this
        // price.
        val price = withContext(viewModel.getPriceUseCase.dispatcher) { PriceQueryJob(recipients, viewModel.getPriceUseCase, "obbefen_android_app").invoke() }
        // Missing price data counts as 0f instead of failing.
        val total = price.data?.total ?: 0f
        while (true) {
            val oldState = viewModel.mutableState.value
            if (viewModel.mutableState.compareAndSet(oldState, oldState.copy(partMessagePrice = total))) break
        }
        // Wait 250 ms, then update SMS info
        delay(250)
        // Runs after the 250 ms delay, once the new price is in state.
        viewModel.updateSmsInfo()
    }
}
