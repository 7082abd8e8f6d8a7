package app.data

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
        assertEquals(greeting, templates.getTemplate(1).first())

        // Deleting by id: gone from the server and from the table.
        templates.fetchTemplates(0, intArrayOf(1))
        assertNull(templates.getTemplate(1).first())
        try {
            templates.loadTemplate(1)
            fail("the server still has the deleted template")
        } catch (e: HttpException) {
            assertEquals(404, e.code())
        }
    }

    @Test
    fun aCustomFieldIsStoredAndDeleted() = runBlocking {
        val fields = AppServices.getFieldsRepository(api.context)
        fields.refreshField(1)
        assertEquals(listOf("Birthday"), fields.observeCustomTags().first().map { it.name })

        fields.fetchAndStoreFields(1)
        assertEquals(emptyList<String>(), fields.observeCustomTags().first().map { it.name })
    }
}
