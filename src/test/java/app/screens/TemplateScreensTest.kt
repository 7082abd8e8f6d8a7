/*
 * Drives the templates screens from the drawer, with native graphics so layout and drawing run as
 * they would on a device, and checks results against the server's templates map. Rows come from
 * Screens.row, which lays out the list at 1080 x 1920 until a position has a view holder. Items
 * are read from the adapter with peek, so a test knows the id or content of the row it acts on.
 * Menu actions go through the Robolectric activity shadow, and each check waits on server state or
 * a view model's current value.
 */
package app.screens

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.auth2.ApiServerRule
import app.databinding.CardDetailsBaseBinding
import app.contacts.Screens.text
import app.screens.Screens.draw
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.google.gson.JsonParser
import com.obbefen.app.core.entity.Template
import com.obbefen.app.newchat.NewChatFragment
import com.obbefen.app.templates.TemplatesFragment
import com.obbefen.app.templates.details.TemplateDetailsFragment
import com.obbefen.app.templates.edit.EditTemplateFragment
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import util.UiUtils

/** From the drawer: the list's search, its add button, and a template's details, which send from it and edit it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateScreensTest {
    @get:Rule val api = ApiServerRule()

    /** The search item, shown while the list has rows, narrows the list on screen to what is typed. */
    @Test
    fun theSearchNarrowsTheList() {
        // Added to the server before start, so the list has a third row for row(…, 2) to wait for.
        api.server.state.templates[3] = JsonParser.parseString("""{"id": 3, "name": "Holiday", "content": "Happy holidays!"}""").asJsonObject
        val main = start()
        main.openFromDrawer(NavItem.TEMPLATES)
        val list = main.showing<TemplatesFragment>()
        row(list.binding!!.recyclerView, 2)
        val menu = UiUtils.findToolbar(list)!!.menu
        waitFor("the search item") { menu.findItem(R.id.templates_action_search).isVisible }
        val search = menu.findItem(R.id.templates_action_search)
        // The view is expanded before the query is set; submit is false, so only the text-change
        // path runs.
        search.expandActionView()
        (search.actionView as SearchView).setQuery("Holiday", false)
        // The search pages start after a short pause on the main thread's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rows = list.binding!!.recyclerView
        // row is called on each pass so the list is laid out again, and childCount reflects the
        // filtered rows.
        waitFor("one row") { row(rows, 0); rows.childCount == 1 }
        rows.getChildAt(0).text("Holiday")
        // Asserts nothing itself; any exception while drawing the filtered list fails the test.
        draw(main)
    }

    /** The list's add button opens the editor, whose save puts the new template on the server. */
    @Test
    fun theAddButtonLeadsToASavedTemplate() {
        val main = start()
        main.openFromDrawer(NavItem.TEMPLATES)
        val add = main.showing<TemplatesFragment>().binding!!.addButton
        // isShown also needs every ancestor visible, so the click waits until the button really
        // appears.
        waitFor("the add button") { add.isShown }
        add.performClick()
        val editor = main.showing<EditTemplateFragment>()
        editor.binding!!.nameInput.setText("Holiday")
        editor.binding!!.contentInput.setText("Happy holidays!")
        // Save stays disabled until the form is filled; clicking it earlier would not reach the
        // server.
        waitFor("saving offered") { UiUtils.findToolbar(editor)!!.menu.findItem(R.id.menu_action_save).isEnabled }
        shadowOf(main).clickMenuItem(R.id.menu_action_save)
        waitFor("the saved template") { api.server.state.templates.values.any { it.get("name").asString == "Holiday" && it.get("content").asString == "Happy holidays!" } }
    }

    @Test
    fun aTemplatesDetailsSendFromItAndEditIt() {
        val main = start()
        main.openFromDrawer(NavItem.TEMPLATES)
        val list = main.showing<TemplatesFragment>()
        val first = row(list.binding!!.recyclerView, 0)
        // Read before the click, so the checks below compare against this template's id and
        // content.
        val template = list.listAdapter.peek(0) as Template
        first.performClick()

        val details = main.showing<TemplateDetailsFragment>()
        waitFor("the template's text") { details.createViewModel().templateContent() == template.content }
        // The date row opens a new message whose template_id argument is the id as a string.
        details.binding!!.dateView.performClick()
        assertEquals(template.id.toString(), main.showing<NewChatFragment>().requireArguments().getString("template_id"))

        main.onBackPressed()
        // The new message holds the template's text, so leaving asks whether to keep it as a draft: not kept.
        waitFor("the draft question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        main.showing<TemplateDetailsFragment>()
        shadowOf(main).clickMenuItem(R.id.menu_action_edit)
        val editor = main.showing<EditTemplateFragment>()
        waitFor("the editor's text") { editor.createViewModel().contentFlow.value.content.value == template.content }
        // Writes the content straight into the view model's state instead of typing into the
        // input.
        editor.createViewModel().contentState.value.content.value = "Edited text"
        // Save is clicked only once the form reports valid.
        waitFor("a valid form") { editor.createViewModel().contentFlow.value.isFormValid }
        shadowOf(main).clickMenuItem(R.id.menu_action_save)
        // The safe calls keep the wait going while the template is absent or has no content.
        waitFor("the saved template") { api.server.state.templates[template.id]?.get("content")?.asString == "Edited text" }
    }

    /** A picked row shows its back; once the selection ends (here by its delete) the rows show their icons again. */
    @Test
    fun theRowsShowTheirIconsAgainAfterASelection() {
        val main = start()
        main.openFromDrawer(NavItem.TEMPLATES)
        val list = main.showing<TemplatesFragment>()
        val rows = list.binding!!.recyclerView
        // Fetches the row and its binding again on each call, as view holders can be rebound
        // between passes.
        val card = { position: Int -> DataBindingUtil.getBinding<CardDetailsBaseBinding>(row(rows, position))!! }
        val first = row(rows, 0)
        val picked = (list.listAdapter.peek(0) as Template).id
        first.performLongClick()
        // A visible start frame and a hidden end frame show the picked row's back.
        waitFor("the picked row's back") { card(0).startFrame.alpha == 1f && card(0).endFrame.alpha == 0f }

        // No dialog is confirmed here; the wait expects the delete to reach the server directly.
        shadowOf(main).clickMenuItem(R.id.templates_action_delete)
        waitFor("the deleted template") { !api.server.state.templates.containsKey(picked) }
        // Drawing inside the wait runs layout; a null subtitle is the sign that the selection has
        // ended.
        waitFor("the other row alone") { draw(main); rows.childCount == 1 && UiUtils.findToolbar(list)!!.subtitle == null }
        val icon = card(0).endFrame
        // The end frame must be fully visible and not turned, and the start frame hidden, which is
        // how an unpicked row shows its icon.
        assertEquals(listOf(1f, 0f, 0f), listOf(icon.alpha, icon.rotationY, card(0).startFrame.alpha))
    }

    /**
     * Casts the read-only state to the details state to read its text.
     */
    private fun app.templates2.TemplateDetailsViewModel.templateContent() =
        (readOnlyUiState.value as com.obbefen.app.templates.details.TemplateDetailsUiState).templateContent
}
