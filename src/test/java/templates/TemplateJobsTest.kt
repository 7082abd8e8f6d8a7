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
import app.work.store.RepositoryUseCase
import app.entity.serializers.SuccessResult
import app.templates2.DeleteTemplateUseCase
import com.obbefen.app.core.entity.Template
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 49: the templates list's view model (sync into the table, search) against the replacement server. */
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
        // The list's view model reads the table through TemplatesProvider 0 and searches through 1.
        val vm = TemplatesViewModel(repo, RepositoryUseCase(repo))
        val stored = (TemplatesProvider(vm, 0).invoke() as PagingSource<Int, Any>).load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<*, *>
        assertEquals(listOf("Greeting", "Reminder"), stored.data.map { (it as Template).name })

        vm.templatesState.value = "Remind"
        val found = (TemplatesProvider(vm, 1).invoke() as PagingSource<Int, Any>).load(PagingSource.LoadParams.Refresh(null, 30, false))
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
