package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.Chat
import kotlinx.coroutines.flow.Flow

/**
 * The chats table. "All" operations touch the open chats (status other than 'c'), except that
 * deleteClosedChats and reopenAllChats work on the closed ones.
 */
interface ChatDao {
    val db: RoomDatabase

    suspend fun saveChats(chats: List<Chat>)

    fun observeChat(chatId: Int): Flow<Chat?>

    suspend fun deleteChatsById(ids: IntArray): Int

    suspend fun deleteAllChats(): Int

    suspend fun deleteClosedChats(): Int

    suspend fun pinChatsById(ids: IntArray)

    suspend fun pinAllChats()

    suspend fun unpinChatsById(ids: IntArray)

    suspend fun unpinAllChats()

    suspend fun markChatsReadById(ids: IntArray)

    suspend fun markAllChatsRead()

    suspend fun markChatsUnreadById(ids: IntArray)

    suspend fun markAllChatsUnread()

    suspend fun muteChatsById(ids: IntArray)

    suspend fun muteAllChats()

    suspend fun unmuteChatsById(ids: IntArray)

    suspend fun unmuteAllChats()

    suspend fun closeChatsById(ids: IntArray)

    suspend fun closeAllChats()

    suspend fun reopenChatsById(ids: IntArray)

    suspend fun reopenAllChats()
}
