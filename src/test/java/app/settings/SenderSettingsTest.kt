/*
 * Walks the UI from the drawer's settings entry through the sender list to the number picker, then
 * checks the number the server stored for the United States. The fragment on screen is looked up
 * with showing at each step. waitFor polls each condition, because menu items, filtered rows and
 * the save button change only after asynchronous loads. The search is used and then collapsed, so
 * the full list is back before its United States row is tapped.
 */
package app.settings

import app.auth2.ApiServerRule
import app.contacts.Screens.shows
import app.contacts.Screens.tapRow
import androidx.appcompat.widget.SearchView
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.obbefen.app.settings.SettingsFragment
import com.obbefen.app.settings.sender.SenderFragment
import com.obbefen.app.settings.sender_source.SenderSourceFragment
import datausage.DataUsageModel
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import util.UiUtils
import app.screens.Screens.draw

/** From the settings, a country of the sender settings gets another sender number; the list's search narrows it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SenderSettingsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aCountryGetsAnotherSenderNumber() {
        val main = start()
        main.openFromDrawer(NavItem.SETTINGS)
        // The settings row is picked by the ordinal of DataUsageModel.SENDER_SETTINGS, so it
        // follows that enum's declaration order.
        row(main.showing<SettingsFragment>().binding!!.itemsList, DataUsageModel.SENDER_SETTINGS.ordinal).performClick()
        val senders = main.showing<SenderFragment>()
        row(senders.binding!!.recyclerView, 0)
        draw(main)
        // The search item shows once the rows are in; what is typed narrows the list.
        val senderMenu = UiUtils.findToolbar(senders)!!.menu
        waitFor("the search item") { senderMenu.findItem(R.id.action_search).isVisible }
        val search = senderMenu.findItem(R.id.action_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("Canada", false)
        // Redraws on every poll so the filtered rows are laid out before shows checks them; it
        // passes only once Canada shows and United States is gone.
        waitFor("only Canada") { draw(main); senders.requireView().shows("Canada") && !senders.requireView().shows("United States") }
        // Collapsing the search restores the unfiltered list, so the United States row can be
        // tapped.
        search.collapseActionView()
        senders.requireView().tapRow("United States")

        val picker = main.showing<SenderSourceFragment>()
        val menu = UiUtils.findToolbar(picker)!!.menu
        // Save stays disabled in the picker until a number has been tapped.
        assertFalse(menu.findItem(R.id.action_save).isEnabled)
        picker.requireView().tapRow("+12015100001")
        waitFor("saving offered") { menu.findItem(R.id.action_save).isEnabled }
        // performIdentifierAction runs the save item's action as a tap would; 0 passes no flags.
        menu.performIdentifierAction(R.id.action_save, 0)
        // The server keeps the choice under the user object, keyed by the country code US.
        waitFor("the saved number") { api.server.state.senderSettings.getAsJsonObject("user").get("US").asString == "+12015100001" }
        main.showing<SenderFragment>()
    }
}
