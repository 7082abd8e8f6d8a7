/*
 * Drives ReplyRemoteMediatorHelper and ReplySearchPagingSource against the fake server's cleanup
 * API and reads stored rows back from the messages table with raw SQL. One test refreshes,
 * compares and deletes; the other searches by a word taken from a real reply.
 */
package app.reply

import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The received tab: replies come from the server into the messages table and are deleted on both sides. */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class ReceivedMessagesTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Collects every id stored with direction i; use closes the cursor, and the sequence stops at
     * the first failed moveToNext.
     */
    private fun storedIds(): Set<Int> {
        val cursor = AppServices.getDatabase(api.context).query("SELECT id FROM messages WHERE direction = ?", arrayOf("i"))
        return cursor.use { generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toSet() }
    }

    @Test
    fun repliesAreLoadedStoredAndDeleted() = runBlocking {
        val mediator = ReplyRemoteMediatorHelper(AppServices.getMessageCleanupRepository(api.context))
        val server = mediator.messageRepository.cleanupApi.getReplies(1, 100).resources
        assertTrue(server.isNotEmpty())

        val result = mediator.load(LoadType.REFRESH, PagingState(emptyList(), null, PagingConfig(30), 0))
        assertTrue(result is RemoteMediator.MediatorResult.Success)
        // Only the server's first page of 30, the size in the paging state, is expected in the
        // table.
        val rows = AppServices.getMessageCleanupRepository(api.context).cleanupApi.getReplies(1, 30).resources
        assertEquals(rows.map { it.id }.toSet(), storedIds())

        val id = rows.first().id
        // Deletes through the repository; the reply must then be absent from the server's first
        // 100 replies.
        mediator.messageRepository.deleteMessages(0, intArrayOf(id))
        assertTrue(mediator.messageRepository.cleanupApi.getReplies(1, 100).resources.none { it.id == id })
    }

    @Test
    fun searchFindsRepliesByText() = runBlocking {
        val repository = AppServices.getMessageCleanupRepository(api.context)
        val reply = repository.cleanupApi.getReplies(1, 1).resources.first()
        // The search word is the reply's first word, so the reply has to turn up on the first page
        // of 30 results.
        val word = reply.text!!.split(' ').first()
        val page = ReplySearchPagingSource(repository.cleanupApi, word)
            .load(androidx.paging.PagingSource.LoadParams.Refresh(null, 30, false))
        assertTrue((page as androidx.paging.PagingSource.LoadResult.Page).data.any { it.id == reply.id })
    }
}
