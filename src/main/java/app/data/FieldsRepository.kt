package app.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.obbefen.app.core.db.AppDatabase
import com.obbefen.app.core.entity.CustomField
import app.api.CustomFieldApi
import app.contacts3.CustomFieldQueryTask
import app.contacts3.IntegerQueryTask
import app.database.DatabaseTask
import app.repository.BaseRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Repository combining remote API data source and local persistence.
 */
class FieldsRepository(
    val remoteSource: CustomFieldApi,
    database: AppDatabase
) : BaseRepository(database) {
    /**
     * Held by a field delete and by the fields mediator from its fetch until the page is stored, so
     * that a page fetched before a delete cannot be stored after the delete removed the row.
     */
    val pageLock = Mutex()

    /**
     * Only pageSize is set, so initialLoadSize keeps its default of 90. Each call builds a new
     * mediator with nextKey null.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun createPager(isOwnerAccount: Boolean) = Pager(
        config = PagingConfig(pageSize = 30),
        remoteMediator = FieldsRemoteMediator(this),
        pagingSourceFactory = TagsQueryProvider(isOwnerAccount, this)
    )

    // --- Read operations ---

    /**
     * Reactive list of custom tags. Emits new snapshots when the DB changes.
     */
    fun observeCustomTags(): Flow<List<CustomField>> {
        val dao = database.tagDao()
        // The argument count 0 matches a query with no placeholders. Default tags are excluded,
        // highest id first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE isDefault=0 ORDER BY id DESC", 0)
        // Emits again on any write to the tags table.
        return CoroutinesRoom.createFlow(dao.db, false, arrayOf("tags"), CustomFieldQueryTask(dao, query, 0)) as Flow<List<CustomField>>
    }

    /**
     * The custom tags as [observeCustomTags] gives them, after the fields are first refreshed from
     * the server the way the fields list's mediator loads them.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun observe(): Flow<List<CustomField>> = observeCustomTags().onStart {
        FieldsRemoteMediator(this@FieldsRepository).load(LoadType.REFRESH, PagingState(emptyList(), null, PagingConfig(pageSize = 30), 0))
    }

    // --- Write operations ---

    /**
     * Fetches a custom field from the API and stores it in the local DB.
     */
    suspend fun refreshField(fieldId: Int) {
        val field = remoteSource.getCustomField(fieldId)
        saveFields(listOf(field))
    }


    /**
     * Deletes a custom field through the API, then updates the local rows for its id.
     */
    suspend fun fetchAndStoreFields(id: Int): Unit = pageLock.withLock {
        // The API delete comes first. If it throws, the local rows stay unchanged.
        remoteSource.deleteCustomField(id)
        val dao = database.tagDao()
        val ids = listOf(id).toIntArray()
        CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 13, ids))
    }

    suspend fun saveFields(field: List<CustomField>) {
        val dao = database.tagDao()
        // Every write path goes through here, inside a Room transaction.
        CoroutinesRoom.execute(dao.db, true, DatabaseTask(dao, 14, field))
    }

    companion object {
        suspend fun clearAll(fieldsRepo: FieldsRepository) {
            val dao = fieldsRepo.database.tagDao()
            // Runs in its own transaction. FieldsPageSaver calls it inside withTransaction, so
            // clear and save commit together.
            CoroutinesRoom.execute(dao.db, true, IntegerQueryTask(1, dao))
        }
    }

}
