package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.ChatMessage

/**
 * The chat_messages table, keyed by message id and chat id.
 */
interface ChatMessageDao {
    val db: RoomDatabase

    suspend fun upsert(messages: List<ChatMessage>)

    /** Deletes the rows of the given messages and returns how many went. */
    suspend fun saveMessages(messages: List<ChatMessage>): Int

    /** Deletes every message of one chat. */
    suspend fun removeItems(chatId: Int): Int
}
