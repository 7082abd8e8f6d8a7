package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.ChatMessagesRemoteKey

/**
 * The chat_messages_remote_keys table: the next page to load per chat.
 */
interface RemoteKeyDao {
    val db: RoomDatabase

    suspend fun insert(key: ChatMessagesRemoteKey)

    suspend fun removeItems(chatId: Int): Int
}
