/*
 * Covers the templates list's paging mediator and sources, deleting templates from the details
 * screen and from the list, and the editor's create and from-message flows, all against the rule's
 * server. Each test builds its view models directly from AppServices repositories bound to
 * ApiServerRule's context, so each starts from that server's seeded templates and messages. The
 * editor tests poll view-model state while moving the Robolectric main looper on, because saving
 * and loading publish their results on the main thread.
 */
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package templates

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
import app.templates2.TemplateDeleter
import app.templates2.TemplateDetailsViewModel
import com.obbefen.app.templates.details.TemplateDetailsUiState
import com.obbefen.app.core.entity.Template
import kotlinx.coroutines.runBlocking
import android.os.Looper
import app.templates.edit.GetMessageUseCase
import app.templates.edit.TemplateEditViewModel
import app.work.store.DeleteSchedulesUseCase
import app.work.store.SendMessageUseCase
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The templates list's view model (sync into the table, search, delete), the details delete, the template editor (create, from a message) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class TemplateJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun templatesSyncIntoTheTableAndSearchFindsOne() = runBlocking {
        val repo = AppServices.getTemplateRepository(api.context)
        // An empty PagingState (no pages, no anchor, page size 30) is enough for a REFRESH, which
        // needs no key.
        val state = PagingState<Int, Any>(emptyList(), null, PagingConfig(30), 0)
        val result = TemplatesRemoteMediator(repo).load(LoadType.REFRESH, state)
        // endOfPaginationReached being true means the one refresh stored all of the server's
        // templates in the table.
        assertEquals(true, (result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        // The list's view model reads the table through TemplatesProvider 0 and searches through 1.
        val vm = TemplatesViewModel(repo, RepositoryUseCase(repo))
        // A Refresh with a null key and a load size of 30 reads the first page. The cast to Page
        // fails the test if the load returned an error.
        val stored = (TemplatesProvider(vm, 0).invoke() as PagingSource<Int, Any>).load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<*, *>
        assertEquals(listOf("Greeting", "Reminder"), stored.data.map { (it as Template).name })

        // The query is set before provider 1 builds its source; "Remind" matches "Reminder" only.
        vm.templatesState.value = "Remind"
        val found = (TemplatesProvider(vm, 1).invoke() as PagingSource<Int, Any>).load(PagingSource.LoadParams.Refresh(null, 30, false))
        assertEquals(listOf("Reminder"), (found as PagingSource.LoadResult.Page<Int, Any>).data.map { (it as Template).name })
    }

    @Test
    fun theDetailsScreensDeleteRemovesTheTemplate() = runBlocking {
        val repo = AppServices.getTemplateRepository(api.context)
        // Template 1 is deleted, and the check on template 2 shows that nothing else went.
        val vm = TemplateDetailsViewModel(1, repo, DeleteTemplateUseCase(repo))
        TemplateDeleter(vm).delete()
        assertEquals(true, (vm.readOnlyUiState.value as TemplateDetailsUiState).isDeleted)
        assertEquals(false, api.server.state.templates.containsKey(1))
        assertEquals(true, api.server.state.templates.containsKey(2))
    }

    @Test
    fun theEditorCreatesATemplate() {
        val c = api.context
        val templates = AppServices.getTemplateRepository(c)
        // With null where the from-message test passes a message id, the editor starts empty as a
        // new template.
        val vm = TemplateEditViewModel(0, null, false, null, AppServices.getFieldsRepository(c), AppServices.getMessageRepository(c),
            AppServices.getScheduledMessageRepository(c), SendMessageUseCase(templates), DeleteSchedulesUseCase(templates),
            GetMessageUseCase(AppServices.getMessageCleanupRepository(c), AppServices.getMessageRepository(c)), 0)
        vm.contentState.value.name.value = "Thanks"
        // Idling the main looper lets the form's validity be recomputed after the name change,
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Saving is offered only once both the name and the text are filled.
        assertEquals(false, vm.contentFlow.value.isFormValid)
        vm.contentState.value.content.value = "Thank you for your order"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, vm.contentFlow.value.isFormValid)
        // startSave returns at once, so the loop below waits up to ten seconds for saveResult.
        vm.startSave()
        val until = System.currentTimeMillis() + 10_000
        while (vm.contentFlow.value.saveResult !is SuccessResult<*> && System.currentTimeMillis() < until) {
            // The result is published after a delay on the main thread: move its clock on.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals("Thanks", ((vm.contentFlow.value.saveResult as SuccessResult<*>).data as Template).name)
        // Once the result is in, the progress bar is off.
        assertEquals(false, vm.contentFlow.value.showProgressBar)
        // The content is checked on the server, not only in the view model's state.
        assertEquals(true, api.server.state.templates.values.any { it.get("content").asString == "Thank you for your order" })
    }

    @Test
    fun theListDeletesTheSelectedTemplates() = runBlocking {
        val repo = AppServices.getTemplateRepository(api.context)
        val vm = TemplatesViewModel(repo, RepositoryUseCase(repo))
        // deleteJob runs with a no-op onSelectAll in place of a screen's handler.
        vm.onSelectAll = { _: Any? -> }
        // Only id 2 is passed, so template 1 must remain.
        vm.deleteJob(false, intArrayOf(2))
        assertEquals(false, api.server.state.templates.containsKey(2))
        assertEquals(true, api.server.state.templates.containsKey(1))
    }

    @Test
    fun aTemplateFromAMessageStartsWithItsText() {
        val c = api.context
        val templates = AppServices.getTemplateRepository(c)
        // The first stored message is used; its id goes where the create test passes null.
        val text = api.server.state.messages.values.first().get("text").asString
        val id = api.server.state.messages.values.first().get("id").asInt
        val vm = TemplateEditViewModel(0, id, false, null, AppServices.getFieldsRepository(c), AppServices.getMessageRepository(c),
            AppServices.getScheduledMessageRepository(c), SendMessageUseCase(templates), DeleteSchedulesUseCase(templates),
            GetMessageUseCase(AppServices.getMessageCleanupRepository(c), AppServices.getMessageRepository(c)), 0)
        val until = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds until the editor's content is filled from the message.
        while (vm.contentFlow.value.content.value.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        // The editor holds the message text trimmed of leading and trailing whitespace.
        assertEquals(text.trim(), vm.contentFlow.value.content.value)
    }
}
