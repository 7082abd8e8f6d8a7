/*
 * Suspending template storage calls: insert a list of templates, and a clear that returns an Int.
 */
package dao

import androidx.room.RoomDatabase
import com.obbefen.app.core.entity.Template

/**
 * The templates table.
 */
interface TemplateDao {
    val db: RoomDatabase

    suspend fun insertTemplates(templates: List<Template>)

    suspend fun clearTemplates(): Int
}
