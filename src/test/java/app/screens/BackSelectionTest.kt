/*
 * Starts the main activity and, on the chats tabs and the custom fields screen, selects rows and
 * presses Back. It checks that the toolbar subtitle clears while the same fragment instance stays
 * shown. A second Back then leaves each screen, for home or for settings, with no subtitle left.
 */
package app.screens

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.auth2.ApiServerRule
import app.contacts.Screens.rowOf
import app.screens.Screens.idle
import app.screens.Screens.openFromDrawer
import app.screens.Screens.row
import app.screens.Screens.screen
import app.screens.Screens.showing
import app.screens.Screens.start
import app.screens.Screens.waitFor
import app.startup.NavItem
import com.obbefen.app.MainActivity
import com.obbefen.app.chats.main.ChatsPagerFragment
import com.obbefen.app.customfields.CustomFieldsFragment
import com.obbefen.app.home.HomeFragment
import com.obbefen.app.settings.SettingsFragment
import datausage.DataUsageModel
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Back during a selection ends it and the screen stays; the next Back leaves with no "N selected" left on the toolbar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackSelectionTest {
    @get:Rule val api = ApiServerRule()

    /**
     * The toolbar is looked up on each read; the non-null assertion fails at once if the activity
     * has no such view.
     */
    private val MainActivity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!

    /** Picks [rows] on the shown screen, presses Back: the count goes, the screen stays. */
    private fun MainActivity.backEndsTheSelection(rows: List<String>, count: String) {
        val shown = screen!!
        // A long press on the first row starts the selection and plain clicks add the rest, so a
        // list of n rows is expected to show n selected.
        shown.requireView().rowOf(rows[0]).performLongClick()
        rows.drop(1).forEach { shown.requireView().rowOf(it).performClick() }
        waitFor(count) { toolbar.subtitle?.toString() == count }
        onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(toolbar.subtitle)
        // assertSame checks the exact fragment instance, so a screen that Back replaced or
        // recreated also fails the test.
        assertSame(shown, screen)
    }

    @Test
    fun backEndsTheChatsAndCustomFieldsSelections() {
        // The chat's status is changed on the server before the activity starts, so the screens
        // load it already changed.
        api.server.state.chats.values.first { it["phone"].asString == "+12015102222" }.addProperty("status", "c")
        val main = start()
        main.bottomNav.findViewById<View>(R.id.chats_fragment)!!.performClick()
        val chats = main.showing<ChatsPagerFragment>()
        main.backEndsTheSelection(listOf("Alice Adams", "Bob Brown"), "2 selected")
        chats.binding.tabLayout.getTabAt(1)!!.select()
        main.backEndsTheSelection(listOf("Your verification code is 4821."), "1 selected")
        main.onBackPressedDispatcher.onBackPressed()
        main.showing<HomeFragment>()
        assertNull(main.toolbar.subtitle)

        main.openFromDrawer(NavItem.SETTINGS)
        row(main.showing<SettingsFragment>().binding!!.itemsList, DataUsageModel.CUSTOM_FIELDS.ordinal).performClick()
        main.showing<CustomFieldsFragment>()
        main.backEndsTheSelection(listOf("City"), "1 selected")
        main.onBackPressedDispatcher.onBackPressed()
        main.showing<SettingsFragment>()
        assertNull(main.toolbar.subtitle)
    }
}
