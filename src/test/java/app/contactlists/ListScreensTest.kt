/*
 * Drives the list screens through the running activity and checks results in the server state of
 * ApiServerRule. Each test reaches a screen through the Screens helpers or by starting the live
 * main activity, waits for fragments with await, acts on views, then polls with waitFor until the
 * server or page shows the change. The members test calls closeLive in finally, so the live
 * connection is closed even when an assertion fails.
 */
package app.contactlists

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import app.auth2.ApiServerRule
import app.contacts.Screens.await
import app.contacts.Screens.listDetails
import app.contacts.Screens.openContacts
import app.contacts.Screens.shows
import app.contacts.Screens.tapRow
import app.contacts.Screens.text
import app.contacts.Screens.waitFor
import com.obbefen.app.closeLive
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import com.obbefen.app.startMainLive
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import app.screens.Screens.draw

/** The list screens' jobs, reached from MainActivity's contacts tab (lists page). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ListScreensTest {
    @get:Rule val api = ApiServerRule()

    /** A photo chosen for the list is uploaded as its avatar. */
    @Test
    fun aChosenPhotoBecomesTheListsAvatar() {
        val (main, list) = listDetails("Customers")
        assertEquals("List", main.findViewById<Toolbar>(R.id.toolbar)!!.title.toString())
        // Tapping the avatar opens a chooser dialog; its item at position 1 starts an activity for
        // result.
        list.binding.avatarView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Robolectric records the started intent instead of launching it, so the test answers it
        // itself below.
        val picked = shadowOf(main).nextStartedActivityForResult
        // mkdirs creates the images folder first, since writeBytes cannot create missing parent
        // folders.
        val photo = File(main.cacheDir, "images/photo.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        // The answer is RESULT_OK with the file's path under extra_file_path, matched to the
        // recorded intent.
        shadowOf(main).receiveResult(picked.intent, Activity.RESULT_OK, Intent().putExtra("extra_file_path", photo.path))
        // A missing avatar field gives null, and null == false is false, so only a present,
        // non-null avatar ends the wait.
        waitFor("the list has an avatar") { api.server.state.lists[1]!!.get("avatar")?.isJsonNull == false }
    }

    /**
     * The members page shows the list's contacts; two selected ones leave the list, and the list's count follows
     * (its details reload on the server's list events over the live socket, as on a device).
     */
    @Test
    @Config(qualifiers = "h1000dp")
    fun selectedMembersAreRemovedFromTheList() = try {
        // Starts the activity with its live connection; closeLive in finally ends it.
        val main = startMainLive()
        main.bottomNav.selectedItemId = R.id.contacts_pager_fragment
        val pager = main.await<ContactsPagerFragment>()
        // Tab 0 is the lists page, where Friends is tapped.
        pager.binding.tabLayout.getTabAt(0)!!.select()
        pager.requireView().tapRow("Friends")
        val list = main.await<ListDetailsFragment>()
        // The count is read before removal so the later "1 contact" shows the change.
        list.requireView().text("3 contacts")
        list.binding.avatarContainer.performClick()
        val members = main.await<ListContactsFragment>()
        for (name in listOf("Bob Brown", "Dave Davis")) {
            var row = members.requireView().text(name) as android.view.View
            // The found view is the label; climbing until the parent is the RecyclerView yields
            // the row item, so the long click reaches the item view itself.
            while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
            row.performLongClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // No confirmation dialog is answered here; the test goes straight to polling the server.
        util.UiUtils.findToolbar(members)!!.menu.performIdentifierAction(R.id.deleteMenu, 0)
        // Members of list 2 must become exactly {1}; any leftover member keeps the poll running.
        waitFor("Bob and Dave leave Friends") { api.server.state.members[2] == setOf(1) }
        waitFor("Bob and Dave leave the page") { !members.requireView().shows("Bob Brown") && !members.requireView().shows("Dave Davis") }
        main.onBackPressedDispatcher.onBackPressed()
        // Three members minus the two removed leaves one, shown in the singular.
        main.await<ListDetailsFragment>().requireView().text("1 contact")
        assertEquals("List", main.findViewById<Toolbar>(R.id.toolbar)!!.title.toString())
        // Renders the final screen under the class's native graphics mode.
        draw(main)
    } finally {
        closeLive()
    }

    /** The lists picker, opened from a contact, puts Bob into Customers. */
    @Test
    fun listsPickedForAContactAreSaved() {
        val (main, pager) = openContacts(1)
        pager.requireView().tapRow("Bob Brown")
        // The select-lists view on the contact's details opens the picker.
        main.await<ContactDetailsFragment>().requireView().findViewById<android.view.View>(R.id.selectListsView)!!.performClick()
        val picker = main.await<SelectListsFragment>()
        picker.requireView().tapRow("Customers")
        picker.binding.button.performClick()
        // Polls until list 1 holds contact 2.
        waitFor("Bob joins Customers") { api.server.state.members[1]!!.contains(2) }
        // Picking Customers adds to Bob's lists rather than replacing them, so list 2 still holds
        // him.
        assertEquals(true, api.server.state.members[2]!!.contains(2))
    }
}
