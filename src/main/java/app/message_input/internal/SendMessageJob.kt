/*
 * Sends the built message on the send use case's dispatcher; on success it replaces the whole
 * state with a fresh MessageInputUiState, then in both cases records the result in
 * sendMessageResult.
 */
package app.message_input.internal

import android.text.SpannableStringBuilder
import app.entity.serializers.SuccessResult
import app.jobs.SendMessageRequestJob
import kotlinx.coroutines.withContext

/**
 * Sends the composed message; on success clears the text and resets the state,
 * keeping recipients and price, then publishes the result.
 */
class SendMessageJob(private val viewModel: MessageInputViewModel) {
    suspend operator fun invoke() {
        val message = viewModel.buildSendMessage()
        val result = withContext(viewModel.sendMessageUseCase.dispatcher) { SendMessageRequestJob(null, viewModel.sendMessageUseCase, message).invoke() }
        if (result is SuccessResult<*>) {
            val price = viewModel.mutableState.value.partMessagePrice
            val recipients = viewModel.mutableState.value.recipients
            val text = viewModel.mutableState.value.textFlow
            // The existing text flow is emptied and reused, so anything still holding that flow
            // sees the cleared text.
            text.value = SpannableStringBuilder()
            // Retries until no other update lands between the read and the compareAndSet.
            while (true) {
                val oldState = viewModel.mutableState.value
                if (viewModel.mutableState.compareAndSet(
                    oldState,
                    MessageInputUiState().copy(textFlow = text, recipients = recipients, partMessagePrice = price)
                )
                ) break
            }
        }
        // Runs whether or not the send succeeded, after any reset.
        while (true) {
            val oldState2 = viewModel.mutableState.value
            if (viewModel.mutableState.compareAndSet(
                oldState2,
                oldState2.copy(sendMessageResult = result)
            )
            ) break
        }
    }
}
