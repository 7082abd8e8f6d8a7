package dao

import androidx.room.RoomDatabase

/**
 * The scheduled_messages table; its reads and writes run as tasks on [db].
 */
interface ScheduledMessageDao {
    val db: RoomDatabase
}
