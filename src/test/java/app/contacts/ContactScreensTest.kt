package app.contacts

import android.graphics.Color
import android.os.Looper
import androidx.core.view.children
import androidx.appcompat.widget.Toolbar
import app.auth2.ApiServerRule
import app.auth2.closedAfterTest
import app.contacts.Screens.await
import app.contacts.Screens.openContacts
import app.contacts.Screens.rowOf
import app.contacts.Screens.shown
import app.contacts.Screens.shows
import app.contacts.Screens.tapRow
import app.contacts.Screens.text
import app.contacts.Screens.waitFor
import app.screens.Screens.draw
import com.google.android.material.textfield.TextInputLayout
import com.obbefen.app.MainActivity
import com.obbefen.app.home.HomeFragment
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment
import com.obbefen.app.core.entity.Contact
import kotlinx.serialization.builtins.ListSerializer
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The contact screens' jobs, reached from MainActivity's contacts tab; the screens they show are drawn. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactScreensTest {
    @get:Rule val api = ApiServerRule()

    private fun details(name: String): Pair<MainActivity, ContactDetailsFragment> {
        val (main, pager) = openContacts(1)
        pager.requireView().tapRow(name)
        return main to main.await()
    }

    /** Taps the toolbar's Save once the form lets it be saved. */
    private fun save(main: MainActivity) {
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        waitFor("the form can be saved") { toolbar.menu.findItem(R.id.action_save)?.isEnabled == true }
        toolbar.text("Save").performClick()
    }

    /**
     * The contacts tab shows its toolbar, title and all, while nothing is selected. Back during a
     * selection, on either page, ends it and stays on the tab; the next Back leaves for Home with no selection line.
     */
    @Test
    fun theContactsToolbarIsShown() {
        val (main, pager) = openContacts(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals(1f, toolbar.alpha)
        assertTrue(toolbar.text("Contacts").isShown)
        for ((page, row) in listOf(1 to "Alice Adams", 0 to "Customers")) {
            pager.binding.tabLayout.getTabAt(page)!!.select()
            pager.requireView().rowOf(row).performLongClick()
            waitFor("1 selected") { toolbar.subtitle?.toString() == "1 selected" }
            main.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(toolbar.subtitle)
            assertSame(pager, main.shown)
        }
        main.onBackPressedDispatcher.onBackPressed()
        main.await<HomeFragment>()
        assertNull(toolbar.subtitle)
    }

    /** The contacts search narrows the rows to "dav" and restores them when cleared; with "dav" typed, the Templates tab opens (no crash as the open search closes after the tab's view is gone). */
    @Test
    fun anotherTabOpensWithTheContactsSearchOpen() {
        val (main, pager) = openContacts(1)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        pager.requireView().text("Alice Adams")
        toolbar.findViewById<android.view.View>(R.id.action_search)!!.performClick()
        val query = toolbar.findViewById<android.widget.EditText>(androidx.appcompat.R.id.search_src_text)!!
        for (text in listOf("dav", "", "dav")) {
            query.setText(text)
            waitFor("the search shows the rows for '$text'") { draw(main); pager.requireView().shows("Dave Davis") && pager.requireView().shows("Alice Adams") == text.isEmpty() }
        }
        main.bottomNav.findViewById<android.view.View>(R.id.templates_fragment)!!.performClick()
        main.await<com.obbefen.app.templates.TemplatesFragment>()
    }

    /** A tapped contact opens its details with its number, lists, notes and custom fields. */
    @Test
    fun aTappedContactOpensItsDetails() {
        val (main, details) = details("Alice Adams")
        val view = details.requireView()
        view.text("+1 201-510-1001")
        view.text("2 lists")
        view.text("1 note")
        // A custom field's name keeps its layout's colour (none is set for it).
        assertNotEquals(0, Color.alpha(view.text("Birthday").currentTextColor))
        view.text("1990-04-12")
        view.text("Boston")
        draw(main)
    }

    /** The toolbar's button: on Contact details the up arrow brings the contacts back; on Home it opens the drawer. */
    @Test
    fun theToolbarsButtonGoesUpAndOpensTheDrawer() {
        val (main, _) = details("Alice Adams")
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)!!
        fun tap(description: String) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it.contentDescription == description }.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        tap("Navigate up")
        main.await<ContactsPagerFragment>().requireView().text("Alice Adams")
        main.bottomNav.selectedItemId = R.id.home_fragment
        main.await<HomeFragment>()
        tap("Open navigation drawer")
        waitFor("the drawer is open") { draw(main); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); main.binding!!.drawerItems.isShown }
        main.binding!!.drawerItems.text("Chats")
    }

    /** The details' Edit opens the form with an input for each custom field; what is typed there is saved. */
    @Test
    fun aContactsCustomFieldIsEdited() {
        val (main, _) = details("Carol Clark")
        main.findViewById<Toolbar>(R.id.toolbar)!!.text("Edit").performClick()
        val form = main.await<NewContactFragment>()
        val fields = form.binding!!.itemsList
        waitFor("the form has a City input") { (0 until fields.childCount).any { (fields.getChildAt(it) as TextInputLayout).hint == "City" } }
        (0 until fields.childCount).map { fields.getChildAt(it) as TextInputLayout }.first { it.hint == "City" }.editText!!.setText("Denver")
        draw(main)
        save(main)
        waitFor("the server holds the new city") {
            api.server.state.contacts[3]!!.getAsJsonObject("customFieldValues")["2"]?.asString == "Denver"
        }
    }

    /** The add button opens the form; it can't be saved until the number is valid. */
    @Test
    fun aNewContactWithoutANumberCannotBeSaved() {
        val (main, pager) = openContacts(1)
        pager.binding.fab.performClick()
        val form = main.await<NewContactFragment>()
        form.binding!!.nameEdit.setText("Eve")
        shadowOf(Looper.getMainLooper()).idle()
        val save = util.UiUtils.findToolbar(form)!!.menu.findItem(R.id.action_save)
        assertFalse(save.isEnabled)

        form.requireView().findViewById<TextInputLayout>(R.id.phoneNumberTextInputLayout)!!.editText!!.setText("+12015550123")
        waitFor("a valid number enables saving") { util.UiUtils.findToolbar(form)!!.menu.findItem(R.id.action_save).isEnabled }
        assertEquals(5, api.server.state.contacts.size)
    }

    /** A contact saved from Home's "New contact" tile (a list picked) opens its details; Back shows Home again. */
    @Test
    fun aNewContactFromHomeOpensItsDetailsAndBackReturnsHome() {
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()
        main.await<HomeFragment>().requireView().tapRow("New contact")
        val form = main.await<NewContactFragment>()
        (form.binding!!.nameLayout.parent as android.view.ViewGroup).children.filterIsInstance<TextInputLayout>().first { it.hint == "First name" }.editText!!.setText("Eve")
        form.requireView().findViewById<TextInputLayout>(R.id.phoneNumberTextInputLayout)!!.editText!!.setText("+12015550123")
        form.binding!!.nameEdit.performClick()
        main.await<SelectListsFragment>().apply { requireView().tapRow("Friends") }.binding.button.performClick()
        main.await<NewContactFragment>()
        save(main)
        main.await<ContactDetailsFragment>().requireView().text("Eve")
        draw(main)
        assertTrue(api.server.state.contacts.values.any { it["firstName"].asString == "Eve" })
        main.onBackPressedDispatcher.onBackPressed()
        main.await<HomeFragment>().requireView().text("New contact")
    }

    /** The lists tab's add button opens the list form; the named list is saved on the server. */
    @Test
    fun aNewListIsSaved() {
        val (main, pager) = openContacts(0)
        pager.binding.fab.performClick()
        val form = main.await<com.obbefen.app.contacts_lists.lists.edit.EditListFragment>()
        // Typed (again if the form's first binding or load empties the field) until the name lets the form be saved.
        val input = form.binding!!.textInput
        waitFor("the name is kept") { main.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_save)?.isEnabled == true || run { if (input.text.isNullOrEmpty()) input.setText("Partners"); false } }
        draw(main)
        save(main)
        waitFor("the server holds the list") { api.server.state.lists.values.any { it.get("name").asString == "Partners" } }
    }

    /** The list's "add contacts" picker puts the picked contact into the list. */
    @Test
    fun aPickedContactJoinsTheList() {
        val (main, list) = Screens.listDetails("Customers")
        draw(main)
        list.binding.headerContainer.performClick()
        val picker = main.await<SelectMyContactsFragment>()
        picker.requireView().tapRow("Bob Brown")
        picker.binding.button.performClick()
        waitFor("Bob joins Customers") { api.server.state.members[1] == setOf(1, 2, 3) }
    }

    /** The contact picker, opened at its destination, hands back the picked contacts. */
    @Test
    fun contactsPickedOnThePickerAreHandedBack() {
        val (main, _) = openContacts(1)
        var picked: String? = null
        main.supportFragmentManager.setFragmentResultListener("SelectContactsFragment", main) { _, b -> picked = b.getString("extra_data") }
        main.navController.navigate(R.id.select_contacts_fragment)
        val picker = main.await<SelectContactsFragment>()
        picker.requireView().tapRow("Bob Brown")
        picker.requireView().tapRow("Alice Adams")
        util.UiUtils.findToolbar(picker)!!.menu.performIdentifierAction(R.id.select_contacts_action_done, 0)
        waitFor("the picked contacts come back") { picked != null }
        val contacts = app.auth2.AppServices.getSettings().decodeFromString(ListSerializer(Contact.serializer()), picked!!)
        assertEquals(setOf(1, 2), contacts.map { it.id }.toSet())
    }
}
