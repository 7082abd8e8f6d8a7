/*
 * Loads a stored message by id on the message use case's secondary context, then appends text to
 * the composer: the src that MediaParser finds in the message text, or the raw text when it finds
 * none.
 */
package app.message_input.internal

import app.jobs.ContactLoadJob
import app.util.MediaParser
import kotlinx.coroutines.withContext

/**
 * Loads message text for media parsing and appends parsed text.
 */
class LoadMessageMediaJob(private val viewModel: MessageInputViewModel, private val messageId: Int, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val result = withContext(viewModel.getMessageUseCase.secondary as kotlin.coroutines.CoroutineContext) { ContactLoadJob(null, viewModel.getMessageUseCase, messageId).invoke() }
        // A load that returns no data appends nothing, and a null text is treated as an empty
        // string.
        result.data?.let { loadedMessage ->
            val parsedText = MediaParser.parseMedia(loadedMessage.text ?: "")?.src ?: loadedMessage.text ?: ""
            viewModel.appendText(parsedText)
        }
    }
}
