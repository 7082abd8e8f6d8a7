/*
 * Checks the app's start: SplashActivity opens AuthActivity when no token is stored and
 * MainActivity once one is. After signing in, the home grid fills to 15 tiles, and every tile,
 * drawer entry and bottom tab leads to its navigation destination. Tokens are read and lists are
 * diffed off the main thread, so every check polls the main looper against a 10 s deadline instead
 * of asserting at once. Signing in through AppServices' user repository stores the token that both
 * the splash routing and MainActivity read.
 */
package com.obbefen.app

import app.auth2.ApiServerRule
import app.auth2.closedAfterTest
import android.content.Intent
import android.os.Looper
import app.auth2.AppServices
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.obbefen.app.auth.AuthActivity
import com.obbefen.app.home.HomeFragment
import com.obbefen.app.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import obbefen.com.textmagicmessenger.R

/** The start: App, then SplashActivity routing by the stored session. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * With signIn = false the first splash run sees no session; a test signs in only when it wants
     * the signed-in case.
     */
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    /** Starts SplashActivity as the launcher does and returns the activity it opens. */
    private fun routeFromSplash(): Intent {
        // setup() drives the splash screen through resume, which starts its token read.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().closedAfterTest().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val deadline = System.currentTimeMillis() + 10_000
        var next: Intent? = null
        // The token is read off the main thread; the route is taken back on it.
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // When nothing has started, "null.also" sleeps 20 ms and yields null, so the loop goes
            // on; a started intent ends the loop at once without sleeping.
            next = app.nextStartedActivity ?: null.also { Thread.sleep(20) }
        }
        // Checked after routing: the splash screen finishes as soon as it opens the next screen.
        assertTrue("the splash screen leaves the back stack", splash.isFinishing)
        // If nothing has started within 10 s, the test fails with this message instead of
        // returning null.
        return next ?: throw AssertionError("SplashActivity opened nothing")
    }

    @Test
    fun splashRoutesBySession() {
        // Confirms that the Application running under Robolectric is the app's own App class.
        assertTrue(RuntimeEnvironment.getApplication() is App)

        // First run: no session, so the sign-in screen.
        assertEquals(AuthActivity::class.java.name, routeFromSplash().component!!.className)

        // Signed in (the token the server issued is stored): the main screen.
        runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
        // This second splash run in the same test now finds the stored token and routes to the
        // main screen.
        assertEquals(MainActivity::class.java.name, routeFromSplash().component!!.className)
    }

    @Test
    fun signedInStartShowsTheHomeDashboard() {
        runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()
        // The home screen is the primary navigation fragment of this host's child fragment
        // manager.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The tiles reach the grid through the list adapter's off-thread diff.
        val deadline = System.currentTimeMillis() + 10_000
        var home: HomeFragment? = null
        // The fragment is looked up again on each pass because it can be missing until navigation
        // settles; a missing fragment or adapter counts as 0 items.
        while (System.currentTimeMillis() < deadline && (home?.adapter?.itemCount ?: 0) < 15) {
            shadowOf(Looper.getMainLooper()).idle()
            home = host.childFragmentManager.primaryNavigationFragment as? HomeFragment
            Thread.sleep(20)
        }
        // "home!!" fails the test if the home fragment never appeared within the deadline.
        assertEquals(15, home!!.adapter.itemCount)
    }

    /** Each home tile, drawer entry and bottom tab opens its screen. */
    @Test
    fun tilesDrawerEntriesAndTabsOpenTheirScreens() {
        val main = startMainSignedIn()
        val nav = main.navController
        fun opens(what: String, destination: Int, click: () -> Unit) {
            // Pops back to home while keeping it (inclusive = false), so every click starts from
            // the dashboard; if home is already current, nothing is popped.
            nav.popBackStack(R.id.home_fragment, false)
            shadowOf(Looper.getMainLooper()).idle()
            click()
            waitFor("$what opens its screen") { nav.currentDestination?.id == destination }
        }
        // Index i is the grid's adapter position i. For example, positions 4 and 5 both open
        // contacts_pager_fragment and positions 6 and 7 both open history_pager_fragment, so the
        // 15 entries cover every tile.
        val tiles = listOf(R.id.new_chat_fragment, R.id.new_contact_fragment, R.id.chats_fragment, R.id.scheduled_pager_fragment,
            R.id.contacts_pager_fragment, R.id.contacts_pager_fragment, R.id.history_pager_fragment, R.id.history_pager_fragment,
            R.id.settings_fragment, R.id.templates_fragment, R.id.chats_fragment, R.id.sender_settings_fragment,
            R.id.account_details_fragment, R.id.blocked_list_fragment, R.id.my_data_fragment)
        tiles.forEachIndexed { i, destination ->
            opens("tile $i", destination) {
                var grid: RecyclerView? = null
                // A RecyclerView binds holders only near its visible range, so each pass scrolls
                // to i and waits until position i is laid out.
                waitFor("the home grid shows tile $i") {
                    grid = main.findViewById(R.id.home_list)
                    grid?.scrollToPosition(i)
                    grid?.findViewHolderForAdapterPosition(i) != null
                }
                grid!!.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            }
        }
        // Entry i must match the drawer adapter's position i, from home down to help.
        val drawer = listOf(R.id.home_fragment, R.id.chats_fragment, R.id.contacts_pager_fragment, R.id.history_pager_fragment,
            R.id.scheduled_pager_fragment, R.id.templates_fragment, R.id.settings_fragment, R.id.help_fragment)
        drawer.forEachIndexed { i, destination ->
            opens("drawer entry $i", destination) {
                // The drawer opens first, so its list is laid out and can be clicked.
                main.binding!!.drawerLayout.openDrawer(GravityCompat.START)
                waitFor("the drawer shows entry $i") {
                    main.binding!!.drawerItems.scrollToPosition(i)
                    main.binding!!.drawerItems.findViewHolderForAdapterPosition(i) != null
                }
                main.binding!!.drawerItems.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            }
        }
        for (tab in listOf(R.id.chats_fragment, R.id.contacts_pager_fragment, R.id.history_pager_fragment, R.id.templates_fragment, R.id.home_fragment)) {
            // Setting selectedItemId acts like tapping the tab. The tab's resource entry name
            // labels the wait, so a failure names the tab.
            opens("tab ${main.resources.getResourceEntryName(tab)}", tab) { main.bottomNav.selectedItemId = tab }
        }
    }
}
