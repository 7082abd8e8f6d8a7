/*
 * Checks the template and fields repositories against the stub server and Room. A template is
 * fetched, observed and deleted from both the table and the server; a custom field is stored and
 * then cleared from the table. FieldsRemoteMediator pages the server's fields into the table over
 * a refresh and an append.
 */
package app.data

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import app.auth2.ApiServerRule
import app.auth2.AppServices
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import com.google.gson.JsonObject

/** Templates and custom fields: loaded into Room, read back, deleted on both sides. */
@RunWith(RobolectricTestRunner::class)
class TemplateRepositoryTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aTemplateIsStoredReadBackAndDeleted() = runBlocking {
        val templates = AppServices.getTemplateRepository(api.context)
        val greeting = templates.loadTemplate(1)
        assertEquals("Greeting", greeting.name)
        // The loaded template must equal the row getTemplate observes, so it was stored unchanged.
        assertEquals(greeting, templates.getTemplate(1).first())

        // Deleting by id: gone from the server and from the table.
        templates.fetchTemplates(0, intArrayOf(1))
        assertNull(templates.getTemplate(1).first())
        try {
            templates.loadTemplate(1)
            fail("the server still has the deleted template")
        } catch (e: HttpException) {
            // Retrofit raises HttpException for the server's 404, so the template is gone there
            // too.
            assertEquals(404, e.code())
        }
    }

    @Test
    fun aCustomFieldIsStoredAndDeleted() = runBlocking {
        val fields = AppServices.getFieldsRepository(api.context)
        fields.refreshField(1)
        // refreshField(1) stores the server's field 1, so the table holds only Birthday.
        assertEquals(listOf("Birthday"), fields.observeCustomTags().first().map { it.name })

        fields.fetchAndStoreFields(1)
        // After fetchAndStoreFields(1) the table holds no fields at all.
        assertEquals(emptyList<String>(), fields.observeCustomTags().first().map { it.name })
    }

    @OptIn(ExperimentalPagingApi::class)
    @Test
    fun aRefreshThenAnAppendStoresTheSecondPageOfFields() = runBlocking {
        // 40 fields on the server: a first page of 30, then 10 more on page 2.
        for (id in 3..40) api.server.state.fields[id] = JsonObject().apply { addProperty("id", id); addProperty("name", "Field $id") }
        val fields = AppServices.getFieldsRepository(api.context)
        val mediator = FieldsRemoteMediator(fields)
        // One empty state serves both loads; with page size 30 and 40 fields the refresh gets a
        // full page and the append the remaining 10.
        val state = PagingState<Int, Any>(emptyList(), null, PagingConfig(pageSize = 30), 0)
        mediator.load(LoadType.REFRESH, state)
        mediator.load(LoadType.APPEND, state)
        // Forty stored rows means the append added page 2 to the refresh's 30, with no field lost
        // or stored twice.
        assertEquals(40, fields.observeCustomTags().first().size)
    }
}
