package app.customfields

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.Screens.rowOf
import app.contacts.Screens.shows
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.obbefen.app.customfields.CustomFieldsFragment
import com.obbefen.app.settings.SettingsFragment
import datausage.DataUsageModel
import obbefen.com.textmagicmessenger.R
import util.UiUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import androidx.databinding.DataBindingUtil
import app.databinding.CardDetailsBaseBinding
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
import app.screens.Screens.idle
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import stubs.server.ApiServer

/** The custom field editor creates a field; the custom fields screen, reached from the settings, shows the picked fields and their count and deletes them on the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomFieldJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aFieldLongPressedOnTheSettingsCustomFieldsScreenIsDeleted() {
        val main = com.obbefen.app.startMainLive()
        main.openFromDrawer(NavItem.SETTINGS)
        row(main.showing<SettingsFragment>().binding!!.itemsList, DataUsageModel.CUSTOM_FIELDS.ordinal).performClick()
        val screen = main.showing<CustomFieldsFragment>()
        row(screen.binding!!.recyclerView, 0)
        val city = screen.requireView().rowOf("City")
        draw(main)
        // A row shows its icon; a picked row turns it over, and the toolbar counts the picked rows.
        val card = { name: String -> DataBindingUtil.getBinding<CardDetailsBaseBinding>(screen.requireView().rowOf(name))!! }
        assertNotNull(card("City").leadingImage.drawable)
        assertEquals(1f, card("City").endFrame.alpha)
        val toolbar = UiUtils.findToolbar(screen)!!

        city.performLongClick()
        val menu = toolbar.menu
        waitFor("the delete action") { menu.findItem(R.id.custom_fields_action_delete).isVisible }
        assertEquals("Delete", menu.findItem(R.id.custom_fields_action_delete).title.toString())
        waitFor("the count") { toolbar.subtitle?.toString() == "1 selected" }
        waitFor("the picked row turned over") { card("City").endFrame.alpha == 0f && card("City").startFrame.alpha == 1f }
        assertEquals(1f, card("Birthday").endFrame.alpha)
        screen.requireView().rowOf("Birthday").performClick()
        waitFor("two picked") { toolbar.subtitle?.toString() == "2 selected" }
        draw(main)
        // Each delete's socket event reloads the list. The server answers a delete late and the fields
        // later still, as a slow network would: the reload of the first delete's event reads the
        // fields before the second delete and gets them after it.
        val web = ApiServer::class.java.getDeclaredField("server").run { isAccessible = true; get(api.server) } as MockWebServer
        val served = web.dispatcher
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = served.dispatch(request).apply {
                if (request.path!!.contains("customfields")) setBodyDelay(if (request.method == "GET") 1500L else 500L, TimeUnit.MILLISECONDS)
            }
        }
        menu.performIdentifierAction(R.id.custom_fields_action_delete, 0)
        waitFor("both fields deleted on the server") { api.server.state.fields.isEmpty() }
        waitFor("no count after the delete") { draw(main); toolbar.subtitle == null && screen.binding!!.recyclerView.childCount == 0 }
        // The reloads have landed two seconds later; the list still matches the server.
        val until = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        draw(main)
        assertEquals(0, screen.binding!!.recyclerView.childCount)
    }

    @Test
    fun scrollingALongListOfCustomFieldsShowsItsFirstAndLastFields() {
        // Two hundred fields: more than one load of the list holds.
        for (id in 3..200) api.server.state.fields[id] = com.google.gson.JsonObject().apply { addProperty("id", id); addProperty("name", "Field $id") }
        val main = app.screens.Screens.start()
        main.openFromDrawer(NavItem.SETTINGS)
        row(main.showing<SettingsFragment>().binding!!.itemsList, DataUsageModel.CUSTOM_FIELDS.ordinal).performClick()
        val screen = main.showing<CustomFieldsFragment>()
        val list = screen.binding!!.recyclerView
        waitFor("every field stored") { draw(main); list.adapter!!.itemCount == 200 }
        // Newest first: the newest field is the first row, the oldest (Birthday) the last.
        waitFor("the first field at the top") { list.scrollToPosition(0); draw(main); screen.requireView().shows("Field 200") }
        waitFor("the last field at the end") { list.scrollToPosition(199); draw(main); screen.requireView().shows("Birthday") }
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
