/*
 * Writes one network page of chat messages into the local database for the mediator's chat. A
 * refresh first clears that chat's remote keys and messages. It then records the next page key and
 * upserts the page with each message's chatId set to this chat.
 */
package app.data

import androidx.paging.LoadType
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.ChatMessage
import com.obbefen.app.core.entity.ChatMessagesRemoteKey
import com.obbefen.app.core.entity.PagingDataResp

internal class ChatMessagesPageLoader(
    private val loadType: LoadType,
    private val mediator: ChatMessagesRemoteMediator,
    private val append: Boolean,
    private val currentPage: Int,
    private val response: PagingDataResp<ChatMessage>
) {

    suspend fun load() {
        if (loadType == LoadType.REFRESH) {
            database().remoteKeyDao().removeItems(mediator.chatId)
            database().chatMessageDao().removeItems(mediator.chatId)
        }

        // Stores null when append is true, otherwise the following page; for example, currentPage
        // 3 stores 4.
        database().remoteKeyDao().insert(
            ChatMessagesRemoteKey(
                mediator.chatId,
                if (append) null else currentPage + 1
            )
        )

        val chatId = mediator.chatId
        database().chatMessageDao().upsert(response.resources.map {
            it.copy(chatId = chatId)
        })

    }

    private fun database(): AppDatabase = mediator.database.database
}
