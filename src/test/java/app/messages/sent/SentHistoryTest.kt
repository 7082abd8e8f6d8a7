/*
 * Runs SentMessageMediator over a CacheDatabaseHolder built from the app's API and database. It
 * then reads the messages table with raw SQL and compares what the refresh stored with the
 * server's history. The tests cover a plain refresh, a refresh after replies were stored, and an
 * append with no earlier page.
 */
package app.messages.sent

import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.data.CacheDatabaseHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sent tab: the history comes from the server into the messages table as outgoing rows. */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class SentHistoryTest {
    @get:Rule
    val api = ApiServerRule()

    private fun holder() = CacheDatabaseHolder(AppServices.getApi(api.context), AppServices.getDatabase(api.context))

    @Test
    fun theHistoryIsStoredAsSentRows() = runBlocking {
        val mediator = SentMessageMediator(holder())
        val result = mediator.load(LoadType.REFRESH, PagingState(emptyList(), null, PagingConfig(30), 0))
        assertTrue(result is RemoteMediator.MediatorResult.Success)
        // The ids stored with direction o must equal those on the first history page of 30, the
        // page size given in the paging state.
        val server = AppServices.getApi(api.context).getHistory(null, 30, null).resources.map { it.id }.toSet()
        val cursor = AppServices.getDatabase(api.context).query("SELECT id FROM messages WHERE direction = ?", arrayOf("o"))
        val stored = cursor.use { generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toSet() }
        assertEquals(server, stored)
    }

    @Test
    fun aRefreshOfTheSentTabKeepsTheStoredReplies() = runBlocking {
        val replies = app.reply.ReplyRemoteMediatorHelper(AppServices.getMessageCleanupRepository(api.context))
        val state = PagingState<Int, com.obbefen.app.core.entity.Message>(emptyList(), null, PagingConfig(30), 0)
        // Replies are stored first; the sent refresh that follows must leave at least one row with
        // direction i in the table.
        replies.load(LoadType.REFRESH, state)
        SentMessageMediator(holder()).load(LoadType.REFRESH, state)
        val cursor = AppServices.getDatabase(api.context).query("SELECT COUNT(*) FROM messages WHERE direction = ?", arrayOf("i"))
        assertTrue(cursor.use { it.moveToFirst(); it.getInt(0) } > 0)
    }

    @Test
    fun appendWithoutAnEarlierPageEndsPaging() = runBlocking {
        // With an empty state there is no last item to append after, and the mediator is expected
        // to report the end of pagination rather than fetch.
        val result = SentMessageMediator(holder()).load(LoadType.APPEND, PagingState(emptyList(), null, PagingConfig(30), 0))
        assertTrue((result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
    }
}
