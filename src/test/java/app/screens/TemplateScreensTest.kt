package app.screens

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.auth2.ApiServerRule
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 50 from the drawer: a template of the list opens its details, which send from it and edit it. */
@RunWith(RobolectricTestRunner::class)
class TemplateScreensTest {
    @get:Rule val api = ApiServerRule()

    @Test
    fun aTemplatesDetailsSendFromItAndEditIt() {
        val main = start()
        main.openFromDrawer(NavItem.TEMPLATES)
        val list = main.showing<TemplatesFragment>()
        val first = row(list.binding!!.recyclerView, 0)
        val template = list.listAdapter.peek(0) as Template
        first.performClick()

        val details = main.showing<TemplateDetailsFragment>()
        waitFor("the template's text") { details.createViewModel().templateContent() == template.content }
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
        editor.createViewModel().contentState.value.content.value = "Edited text"
        waitFor("a valid form") { editor.createViewModel().contentFlow.value.isFormValid }
        shadowOf(main).clickMenuItem(R.id.menu_action_save)
        waitFor("the saved template") { api.server.state.templates[template.id]?.get("content")?.asString == "Edited text" }
    }

    private fun app.templates2.TemplateDetailsViewModel.templateContent() =
        (readOnlyUiState.value as com.obbefen.app.templates.details.TemplateDetailsUiState).templateContent
}
