/*
 * Writes one page of ScheduledMessage results into the Room database, clearing stored items first
 * on a REFRESH load.
 */
package app.messages.paging

import app.dao.ScheduleClearCallable
import androidx.paging.LoadType as b1
import androidx.room.CoroutinesRoom
import app.database.DatabaseTask
import com.obbefen.app.core.entity.PagingDataResp
import com.obbefen.app.core.entity.ScheduledMessage

internal class PagingRefreshLoader(
    private val loadType: b1,
    private val mediator: ScheduledMediator,
    private val response: PagingDataResp<ScheduledMessage>
) {
    suspend operator fun invoke() {
        // a refresh clears the stored items before the new page is saved
        if (loadType == b1.REFRESH) {
            // mediator.refresh chooses which ScheduleClearCallable variant, 1 or 0, runs.
            if (mediator.refresh) {
                val dao = mediator.repository.database.scheduledMessageDao()
                // Each CoroutinesRoom.execute call with true runs inside its own database
                // transaction.
                CoroutinesRoom.execute(dao.db, true, ScheduleClearCallable(dao, 1))
            } else {
                val dao = mediator.repository.database.scheduledMessageDao()
                CoroutinesRoom.execute(dao.db, true, ScheduleClearCallable(dao, 0))
            }
        }
        // Append and prepend loads skip clearing and only insert; the insert runs after the clear,
        // so the new page is never removed by it.
        val dao = mediator.repository.database.scheduledMessageDao()
        CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 22, response.resources))
    }
}
