@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package templates

import android.app.Application
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts3.EntityListMapper
import app.entity.serializers.SuccessResult
import app.templates2.DeleteTemplateUseCase
import androidx.room.RoomSQLiteQuery
import com.obbefen.app.core.entity.Template
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 49: the templates list's data side (sync into the table, search) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplateJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun templatesSyncIntoTheTableAndSearchFindsOne() = runBlocking {
        val repo = AppServices.getTemplateRepository(api.context)
        val state = PagingState<Int, Any>(emptyList(), null, PagingConfig(30), 0)
        val result = TemplatesRemoteMediator(repo).load(LoadType.REFRESH, state)
        assertEquals(true, (result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        // The list reads the table through the same Room page source TemplatesProvider builds.
        val dao = repo.database.templateDao()
        val table = EntityListMapper(dao, RoomSQLiteQuery.acquire("SELECT * FROM templates ORDER BY name ASC", 0), dao.executor, arrayOf("templates"), 3)
        val stored = table.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<*, *>
        assertEquals(listOf("Greeting", "Reminder"), stored.data.map { (it as Template).name })

        val found = TemplatePagingSource(repo, "Remind").load(PagingSource.LoadParams.Refresh(null, 30, false))
        assertEquals(listOf("Reminder"), (found as PagingSource.LoadResult.Page<Int, Any>).data.map { (it as Template).name })
    }

    @Test
    fun theDetailsScreensDeleteRemovesTheTemplate() = runBlocking {
        val result = DeleteTemplateUseCase(AppServices.getTemplateRepository(api.context)).invoke(intArrayOf(1))
        assertEquals(1, (result as SuccessResult<*>).data)
        assertEquals(false, api.server.state.templates.containsKey(1))
        assertEquals(true, api.server.state.templates.containsKey(2))
    }
}
