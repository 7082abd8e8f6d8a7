package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.Message

/**
 * The messages table: sent (direction 'o') and received (direction 'i') history.
 */
interface MessageDao {
    val db: RoomDatabase

    suspend fun insertAll(messages: List<Message>)

    suspend fun deleteAll(): Int
}
