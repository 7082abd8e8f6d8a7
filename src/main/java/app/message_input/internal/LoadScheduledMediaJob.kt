/*
 * Fetches a scheduled message by id and appends text from its parameters to the composer: the src
 * that MediaParser finds in that text, or else the text itself.
 */
package app.message_input.internal

import app.jobs.PageLoadJob
import app.usecase.fetchMessage
import app.util.MediaParser
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.ScheduledMessage
import kotlinx.coroutines.withContext

/**
 * Loads scheduled message text and appends it to the composer.
 * The loading coroutine depends on the kind of the schedule use case.
 */
class LoadScheduledMediaJob(private val viewModel: MessageInputViewModel, private val scheduledId: Int, completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val useCase = viewModel.getScheduleUseCase
        // Kind 0 calls fetchMessage directly, while any other kind goes through PageLoadJob, and
        // both run on the use case's dispatcher.
        val result = when (useCase.kind) {
            0 -> withContext(useCase.dispatcher) { useCase.fetchMessage(null, scheduledId) as Result<ScheduledMessage> }
            else -> withContext(useCase.dispatcher) { PageLoadJob(null, useCase, scheduledId).invoke() }
        }
        // When the load returns no data, nothing is appended to the composer.
        result.data?.let { loadedSchedule ->
            val base = loadedSchedule.parameters?.text ?: ""
            val parseText = MediaParser.parseMedia(base)?.src ?: loadedSchedule.parameters?.text ?: ""
            viewModel.appendText(parseText)
        }
    }
}
