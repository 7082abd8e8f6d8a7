package app.chat.messages

import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.contacts3.EntityListMapper
import app.data.ChatOperations
import com.obbefen.app.core.entity.ChatMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** A row of the conversation list: a message (ItemState) or a day separator (SeparatorState). */
typealias ChatMessageState = ChatListItem

/** The stored messages of a chat, newest first (the rows the remote mediator saves). */
@Suppress("UNCHECKED_CAST")
fun ChatOperations.getMessagesPagingSource(chatId: Int): PagingSource<Int, Any> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM chat_messages WHERE chatId = ? ORDER BY messageTime DESC, id DESC", 1)
    query.bindLong(1, chatId.toLong())
    return EntityListMapper(database.chatMessageDao(), query, database as RoomDatabase, arrayOf("chat_messages"), 0) as PagingSource<Int, Any>
}

/** A chat's messages that match the query and/or lie in the date range, page by page from the server. */
class SearchMessagesPagingSource(
    private val chatId: Int,
    private val query: String?,
    private val startDate: String?,
    private val endDate: String?,
    private val repo: ChatOperations,
) : PagingSource<Int, ChatMessage>() {
    override fun getRefreshKey(state: PagingState<Int, ChatMessage>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChatMessage> = try {
        val page = params.key ?: 1
        val response = repo.repository.getChatMessages(chatId, page, params.loadSize, startDate, endDate, query)
        LoadResult.Page(response.resources, null, if (response.page >= response.pageCount) null else response.page + 1)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}

/** The delete use case as the message jobs call it: deletes the messages ([all]: the whole chat) on its dispatcher. */
suspend operator fun app.pages.FlowRunner.invoke(chatId: Int, messages: List<ChatMessage>, all: Boolean = false): Result =
    kotlinx.coroutines.withContext(dispatcher2, app.usecase.DeleteMessagesTask(null, this, chatId, messages, all))

/** A socket event about chats or messages reloads the conversation. */
fun com.obbefen.app.chats.chat_messages.ChatMessagesFragment.onSocketEvent(event: com.obbefen.app.core.entity.SocketResp) {
    if (event.type in com.obbefen.app.core.socket.SocketService.messageEvents ||
        event.type in com.obbefen.app.core.socket.SocketService.chatEvents) lifecycleScope.launch {
        // One that comes while the conversation reloads reloads it again once that load ends: Paging merges a refresh
        // asked for while one runs into it, and the running one may have fetched the page before the event's change.
        adapter.loadStateFlow.first { it.mediator?.refresh !is LoadState.Loading }
        adapter.refresh()
    }
}
