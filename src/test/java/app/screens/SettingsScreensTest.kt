/*
 * Opens settings screens from the drawer of a started main activity and checks their effect on the
 * rule's server state. settingsRow starts the activity, opens Settings and taps the row at a
 * DataUsageModel's ordinal, so that enum's order must match the list's. confirm presses the
 * positive button of the newest dialog. Help's contact row is checked through the chooser intent
 * the activity starts.
 */
package app.screens

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.auth2.ApiServerRule
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.obbefen.app.help.HelpFragment
import com.obbefen.app.settings.SettingsFragment
import com.obbefen.app.settings.account_details.AccountDetailsFragment
import com.obbefen.app.settings.change_password.ChangePasswordFragment
import com.obbefen.app.settings.mydata.MyDataFragment
import datausage.DataUsageModel
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.HelpItem

/** From the drawer: phone verification, my data, the settings list and the support e-mail. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    @get:Rule val api = ApiServerRule()
    private val state get() = api.server.state
    /**
     * Looks the user up again on each call, so it sees fields the server set after a request.
     */
    private fun demo() = state.users.values.first { it.get("username").asString == "demo" }

    /**
     * Returns the activity after the tap, so each test starts from a fresh main screen.
     */
    private fun settingsRow(model: DataUsageModel) = start().also { main ->
        main.openFromDrawer(NavItem.SETTINGS)
        row(main.showing<SettingsFragment>().binding!!.itemsList, model.ordinal).performClick()
    }

    /**
     * Must come after the click that opens the dialog; it acts on whichever dialog was shown last.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun anUnverifiedPhoneGetsItsCodeFromTheAccountScreen() {
        // A phone that is not yet accepted makes the account screen offer verification.
        demo().addProperty("phoneAccepted", false)
        val main = settingsRow(DataUsageModel.ACCOUNT_DETAILS)
        val account = main.showing<AccountDetailsFragment>()
        val prompt = main.getString(R.string.account_verify_mobile_number)
        // startsWith allows more text after the prompt in the same view.
        waitFor("the phone prompt") { account.binding!!.statusView.text.startsWith(prompt) }

        account.binding!!.statusView.performClick()
        // The wait ends once the server has stored a phone code for the demo user.
        waitFor("the code request") { demo().get("phoneCode")?.asString == "1234" }
    }

    @Test
    fun myDataShowsTheTotalsAndDeletesAllMessagesAndContacts() {
        // Outgoing messages, direction "o", give the expected sent total.
        val sent = state.messages.values.count { it.get("direction").asString == "o" }
        val main = settingsRow(DataUsageModel.MY_DATA)
        val myData = main.showing<MyDataFragment>()
        val ui = { myData.viewModel.mutableUiState.value }
        waitFor("the totals") { !ui().isLoading && ui().smsSentInt == sent }
        assertEquals(state.contacts.size, ui().contactStoresInt)

        // The right item deletes messages; the totals must then reload to zero at 375.
        myData.binding!!.rightItem.root.performClick()
        confirm()
        // All of them: the dialog says sent and received.
        waitFor("all messages deleted") { state.messages.isEmpty() }
        waitFor("the new totals") { !ui().isLoading && ui().smsSentInt == 0 }
        // The left item deletes contacts, again behind a confirmation.
        myData.binding!!.leftItem.root.performClick()
        confirm()
        waitFor("all contacts deleted") { state.contacts.isEmpty() }
    }

    @Test
    fun theSettingsListOpensItsScreensAndHelpWritesToSupport() {
        val main = settingsRow(DataUsageModel.CHANGE_PASSWORD)
        main.showing<ChangePasswordFragment>()

        main.openFromDrawer(NavItem.HELP)
        row(main.showing<HelpFragment>().binding!!.recyclerView, HelpItem.CONTACT_US.ordinal).performClick()
        // A var, because the wait's lambda assigns it.
        var chooser: Intent? = null
        // The next started activity is polled on each pass, since the chooser may start a few
        // looper turns after the tap.
        waitFor("the e-mail chooser") { chooser = shadowOf(main.application).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The mail intent is wrapped inside the chooser as EXTRA_INTENT; the untyped getter is
        // deprecated on newer platforms.
        @Suppress("DEPRECATION") val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:", mail.dataString)
        assertEquals("support@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The subject must name the signed-in user.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("demo"))
    }
}
