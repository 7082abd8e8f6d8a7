package app.customfields

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import com.obbefen.app.core.entity.CustomField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.customfields.edit.EditCustomFieldViewModel
import app.entity.serializers.SuccessResult
import app.work.store.DeleteSchedulesUseCase
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 52: the custom field editor creates a field; the custom fields screen deletes the selected field on the server. */
@RunWith(RobolectricTestRunner::class)
class CustomFieldJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun theSelectedFieldIsDeleted() {
        val vm = CustomFieldsViewModel(AppServices.getFieldsRepository(api.context))
        vm.onSelectAll = { _: Any? -> }
        vm.putItem(2, CustomField(id = 2, name = "City", createdAt = null))
        vm.deleteSelected()
        // The delete runs on the view model's scope (main thread) around the server call.
        val until = System.currentTimeMillis() + 10_000
        while (api.server.state.fields.containsKey(2) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(api.server.state.fields.containsKey(2))
        assertEquals(true, api.server.state.fields.containsKey(1))
    }

    @Test
    fun theEditorCreatesAFieldOnlyWithAName() {
        val repo = AppServices.getFieldsRepository(api.context)
        val vm = EditCustomFieldViewModel(null, repo, DeleteSchedulesUseCase(repo))
        vm.uiState.value.tagName.value = "  "
        assertFalse(vm.uiState.value.isTagNameNotBlank)
        vm.uiState.value.tagName.value = "Company"
        assertTrue(vm.uiState.value.isTagNameNotBlank)
        vm.saveCustomField()
        val until = System.currentTimeMillis() + 10_000
        while (vm.uiState.value.saveResult !is SuccessResult<*> && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(vm.uiState.value.saveResult is SuccessResult<*>)
        assertFalse(vm.uiState.value.isLoading)
        assertTrue(api.server.state.fields.values.any { it.get("name").asString == "Company" })
    }
}
