/*
 * Deletes scheduled messages on the delete use case's dispatcher, then resets the list's progress
 * and selection state and reports the outcome as either an error or a pluralised "deleted"
 * message.
 */
package app.messages.paging

import app.auth2.SelectionMode as SessionState
import app.messages.paging.deleteSchedules as DeleteSchedulesTask
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.CoreMessage
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import obbefen.com.textmagicmessenger.R

internal class MessageDeleteCollector(
    private val presenter: ScheduleListViewModel,
    private val ids: IntArray?, private val mode: Int
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val useCase = presenter.deleteSchedulesUseCase
        // Runs DeleteSchedulesTask on useCase.dispatcher and suspends until it yields a Result, so
        // the UI updates below always follow the finished deletion.
        val result: Result<*> = withContext(
            useCase.dispatcher,
            DeleteSchedulesTask(presenter.archived, useCase, ids)
        )
        // Progress is hidden and selection mode is turned off before the result is checked, so
        // they reset whatever the outcome; a Result that is neither type posts nothing further.
        presenter.setProgressVisible(false)
        presenter.setSelectionMode(SessionState.OFF)
        if (result is ErrorResult<*>) {
            presenter.postError(result)
        }
        if (result is SuccessResult<*>) {
            presenter.postMessage(
                CoreMessage(
                    pluralsRes = R.plurals.messages_messagedeleted,
                    quantity = (if (mode == 1) 2 else ids?.size ?: 2)
                )
            )
        }
    }
}
