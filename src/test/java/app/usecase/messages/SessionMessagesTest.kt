/*
 * Pages a bulk session's messages through MessagePagingSource, and deletes a sent message with
 * DeleteMessagesUseCase. Both are checked against the history endpoint. sent() reads the history
 * afresh on each call, so a later call shows the deletion.
 */
package app.usecase.messages

import androidx.paging.PagingSource
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.fragments.MessagePagingSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A bulk send session's messages by status, and the history's delete. */
@RunWith(RobolectricTestRunner::class)
class SessionMessagesTest {
    @get:Rule
    val api = ApiServerRule()

    private fun sent() = runBlocking { AppServices.getApi(api.context).getHistory(null, 100, null).resources }

    @Test
    fun aSessionListsOnlyItsMessagesWithTheStatus() = runBlocking {
        // Picks a message with both a session and a status, so the source has both filters to
        // apply.
        val first = sent().first { it.sessionId != null && it.status != null }
        val source = MessagePagingSource(first.sessionId!!, first.status, AppServices.getMessageRepository(api.context))
        val page = source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        assertTrue(page.data.any { it.id == first.id })
        // Every row on the page must match both the session and the status.
        assertTrue(page.data.all { it.sessionId == first.sessionId && it.status == first.status })
        // A refresh from no key has no earlier page.
        assertEquals(null, page.prevKey)
    }

    @Test
    fun aDeletedSentMessageLeavesTheHistory() = runBlocking {
        val target = sent().first()
        val useCase = DeleteMessagesUseCase(AppServices.getMessageCleanupRepository(api.context), AppServices.getMessageRepository(api.context))
        // Deletes by an array of ids; here just the target's.
        val result = useCase.deleteMessages(false, false, intArrayOf(target.id))
        assertTrue(result.isSuccess())
        assertFalse(sent().any { it.id == target.id })
    }
}
