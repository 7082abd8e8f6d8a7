/*
 * Exercises ChatOperations against the stub server: fetching a chat stores it in Room, marking it
 * read updates both the server and the stored row, and ChatMessagesRemoteMediator pages a chat's
 * messages into the chat_messages table. aliceChat looks up the chat id through the API by phone
 * number instead of fixing it. Stored messages are read back through EntityListMapper over a raw
 * RoomSQLiteQuery, so the check sees the table itself.
 */
package app.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.RoomSQLiteQuery
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts3.EntityListMapper
import com.obbefen.app.core.entity.ChatMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Chats and their messages: loaded from the server into Room and read back by the chat DAOs. */
@OptIn(ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class ChatOperationsTest {
    @get:Rule
    val api = ApiServerRule()

    /** The id of the seeded chat with Alice (+12015101001), which has unread messages. */
    private suspend fun aliceChat() = AppServices.getApi(api.context).getChats(1, 30).resources.single { it.phone == "+12015101001" }.id

    @Test
    fun aChatIsStoredAndMarkedReadOnBothSides() = runBlocking {
        val chats = AppServices.getChatOperations(api.context)
        val id = aliceChat()
        val chat = chats.getChatById(id)
        assertEquals("Alice", chat.contact?.firstName)
        // The chat observed from the DAO must equal what getChatById returned, so the fetched
        // chat, contact included, was stored whole.
        assertEquals(chat, chats.database.chatDao().observeChat(id).first())

        chats.clearMessages(0, intArrayOf(id))
        // The first check reads the stored row and the next asks again through getChatById, so
        // unread must be zero on both sides.
        assertEquals(0, chats.database.chatDao().observeChat(id).first()?.unread)
        assertEquals(0, chats.getChatById(id).unread)
    }

    @Test
    fun aChatsMessagesArePagedIntoTheDatabase() = runBlocking {
        val chats = AppServices.getChatOperations(api.context)
        // An empty state with page size 30 stands for a list with no pages loaded yet, as at a
        // first refresh.
        val state = PagingState<Int, Any>(emptyList(), null, PagingConfig(30), 0)
        val id = aliceChat()
        val result = ChatMessagesRemoteMediator(id, null, null, chats).load(LoadType.REFRESH, state)
        // Alice's chat holds three messages, fewer than the page size of 30, and the refresh
        // reports the end of pagination at once.
        assertTrue((result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)

        val db = chats.database
        // The query is acquired with one bind argument, filled next with the chat id; rows come
        // newest first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM chat_messages WHERE chatId = ? ORDER BY messageTime DESC", 1)
        query.bindLong(1, id.toLong())
        val page = EntityListMapper(db.chatMessageDao(), query, db, arrayOf("chat_messages"), 0)
            .load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        val texts = page.data.map { (it as ChatMessage).text }
        // The texts are compared as a set, so the check does not rest on the order of equal or
        // close message times.
        assertEquals(setOf("Hi Alice, your order has shipped.", "Great, thank you!", "When will it arrive?"), texts.toSet())

        // A refresh replaces the chat's stored messages rather than adding to them.
        ChatMessagesRemoteMediator(id, null, null, chats).load(LoadType.REFRESH, state)
        // Three rows after two refreshes, not six, shows the second refresh replaced the first
        // one's rows.
        assertEquals(3, chats.database.chatMessageDao().removeItems(id))
    }
}
