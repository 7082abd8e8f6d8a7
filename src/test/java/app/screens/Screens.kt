package app.screens

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth2.closedAfterTest
import app.startup.NavItem
import com.obbefen.app.MainActivity
import obbefen.com.textmagicmessenger.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Steps the screen job tests share: the main screen as the launcher opens it, the drawer, waits on the main looper. */
object Screens {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (work off the main thread posts its results back to it). */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get().also { idle() }

    val MainActivity.screen: Fragment?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Waits until the nav host shows a screen of type [F]. */
    inline fun <reified F : Fragment> MainActivity.showing(): F {
        waitFor(F::class.java.simpleName) { screen is F && screen!!.view != null }
        return screen as F
    }

    /** Taps the drawer's row for [item]. */
    fun MainActivity.openFromDrawer(item: NavItem) {
        row(binding!!.drawerItems, item.ordinal).performClick()
        idle()
    }

    /** Draws the activity's window as the device would: measure, layout, draw on a 1080 x 1920 bitmap. */
    fun draw(activity: android.app.Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)))
    }

    /** The laid-out row at [position] of a list. */
    fun row(list: RecyclerView, position: Int): View {
        waitFor("row $position") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position) != null
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
