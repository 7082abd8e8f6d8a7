package app.customfields

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.Screens.rowOf
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.obbefen.app.customfields.CustomFieldsFragment
import com.obbefen.app.settings.SettingsFragment
import datausage.DataUsageModel
import obbefen.com.textmagicmessenger.R
import util.UiUtils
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
import org.robolectric.annotation.GraphicsMode
import app.screens.Screens.draw

/** Job 52: the custom field editor creates a field; the custom fields screen, reached from the settings, deletes the selected field on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomFieldJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aFieldLongPressedOnTheSettingsCustomFieldsScreenIsDeleted() {
        val main = start()
        main.openFromDrawer(NavItem.SETTINGS)
        row(main.showing<SettingsFragment>().binding!!.itemsList, DataUsageModel.CUSTOM_FIELDS.ordinal).performClick()
        val screen = main.showing<CustomFieldsFragment>()
        row(screen.binding!!.recyclerView, 0)
        val city = screen.requireView().rowOf("City")
        draw(main)

        city.performLongClick()
        val menu = UiUtils.findToolbar(screen)!!.menu
        waitFor("the delete action") { menu.findItem(R.id.custom_fields_action_delete).isVisible }
        assertEquals("Delete", menu.findItem(R.id.custom_fields_action_delete).title.toString())
        menu.performIdentifierAction(R.id.custom_fields_action_delete, 0)
        waitFor("the field deleted on the server") { !api.server.state.fields.containsKey(2) }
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
