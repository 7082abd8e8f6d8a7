package app.data

import android.text.TextUtils
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.Template
import app.api.AuthApi
import app.contacts3.IntegerQueryTask
import app.database.DatabaseTask
import app.repository.BaseRepository
import kotlinx.coroutines.flow.Flow
import java.util.Arrays

/**
 * Repository combining remote API data source and local persistence.
 */
class TemplateRepository(
    val remoteDataSource: AuthApi,
    database: AppDatabase
) : BaseRepository(database) {
    
    /**
     * Sends the given template ids to the remote source, then runs the local
     * update for those ids, or for all templates when no ids are given.
     * 
     * @param tagIds Optional template IDs
     */
    suspend fun fetchTemplates(type: Int, tagIds: IntArray?) {
        // "[1, 2]" becomes "1,2"
        val tagsStr = tagIds?.let {
            // An empty array gives "[]", which becomes the empty string here.
            val idsStr = Arrays.toString(it).let { text -> text.substring(1, text.length - 1) }
            // Empty input sends null, the same as passing no ids.
            if (!TextUtils.isEmpty(idsStr)) idsStr.replace(" ", "") else null
        }
        // The remote sync runs first. If it throws, the local update below never runs.
        remoteDataSource.deleteTemplates(tagsStr, type)
        val dao = database.templateDao()
        // A non-null but empty array still takes the per-id branch, not the all-templates one.
        if (tagIds != null) {
            CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 23, tagIds))
        } else {
            CoroutinesRoom.execute(dao.db, true, IntegerQueryTask(2, dao))
        }
    }
    
    /**
     * Returns observable Flow of a single template from local cache.
     * 
     * @param id Template ID
     * @return Flow of Template (may emit null if not found)
     */
    fun getTemplate(id: Int): Flow<Template?> {
        val dao = database.templateDao()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM templates WHERE id=? LIMIT 1", 1)
        query.bindLong(1, id.toLong())
        // The Flow queries again whenever the templates table changes, so it emits null until the
        // row exists.
        return CoroutinesRoom.createFlow(dao.db, false, arrayOf("templates"), DatabaseTask(dao, 25, query)) as Flow<Template?>
    }
    
    /**
     * Fetches a single template from network and saves to local database.
     * 
     * @param id Template ID
     * @return Template object
     */
    suspend fun loadTemplate(id: Int): Template {
        val template = remoteDataSource.getTemplate(id)
        val templates = listOf(template)
        val dao = database.templateDao()
        // A failed network call throws before this write. The template is stored before it is
        // returned, so getTemplate observers see it.
        CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 24, templates))
        return template
    }
}
