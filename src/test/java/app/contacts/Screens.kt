package app.contacts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.auth2.closedAfterTest
import com.obbefen.app.MainActivity
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The contacts and lists tests' way through the app: MainActivity, its bottom bar and nav host, and the rows it shows. */
object Screens {
    fun waitFor(what: String, condition: () -> Boolean) = assertTrue(what, waitUntil(condition))

    fun waitUntil(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }

    /** MainActivity with the bottom bar's contacts tab open on [page] (0 lists, 1 my contacts). */
    fun openContacts(page: Int): Pair<MainActivity, ContactsPagerFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()
        main.bottomNav.selectedItemId = R.id.contacts_pager_fragment
        val pager = main.await<ContactsPagerFragment>()
        pager.binding.tabLayout.getTabAt(page)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        return main to pager
    }

    /** The details of the list named [name], opened from the lists tab. */
    fun listDetails(name: String): Pair<MainActivity, ListDetailsFragment> {
        val (main, pager) = openContacts(0)
        pager.requireView().tapRow(name)
        return main to main.await()
    }

    /** The screen the nav host shows now. */
    val MainActivity.shown: Fragment?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Waits for a screen of type [T] and returns it. */
    inline fun <reified T : Fragment> MainActivity.await(): T {
        waitFor("${T::class.java.simpleName} is shown") { (shown as? T)?.view != null }
        return shown as T
    }

    /** The shown view whose text is [text] (waits for it). */
    fun View.text(text: String): TextView {
        if (!waitUntil { find(this, text) != null }) throw AssertionError("'$text' is not among ${texts(this)}")
        return find(this, text)!!
    }

    /** The list row that shows [text] (waits for it). */
    fun View.rowOf(text: String): View {
        var row: View = text(text)
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        return row
    }

    /** Taps the list row that shows [text]. */
    fun View.tapRow(text: String) {
        rowOf(text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether a shown view has the text [text] now. */
    fun View.shows(text: String): Boolean = find(this, text) != null

    private fun texts(v: View): List<String> = when {
        v is TextView && v.isShown -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(v: View, text: String): TextView? = when {
        v is TextView && v.isShown && v.text?.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}
