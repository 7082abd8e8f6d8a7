package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.CustomField

/**
 * The tags table: the account's custom fields.
 */
interface TagDao {
    val db: RoomDatabase

    suspend fun getTagById(id: Int): CustomField?
}
