/*
 * Shows ContextMenuDialog over a bare themed AppCompatActivity with two rows and checks the
 * fragment result it posts under the "ContextMenuDialog" key. open builds and shows the dialog;
 * each test then registers a listener on the activity's fragment manager, acts, idles the main
 * looper and reads what the listener captured. Both tests expect the dialog to be gone from its
 * fragment manager afterwards.
 */
package app.contextmenu

import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.auth2.closeScreens
import app.auth2.closedAfterTest
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The options menu of a long-pressed row: a tapped row posts its id; the close icon posts nothing. */
@RunWith(RobolectricTestRunner::class)
class ContextMenuDialogTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After fun closeScreen() = closeScreens()

    private fun open(): Pair<AppCompatActivity, ContextMenuDialog> {
        // The theme is set on the activity before setup, so it is already in place when the
        // activity is created and the dialog's views inflate.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().closedAfterTest().get()
        val dialog = ContextMenuDialog().apply {
            arguments = bundleOf(
                "arg_title" to "Message",
                "arg_items" to arrayListOf("Copy", "Delete"),
                "arg_icons" to arrayListOf(R.drawable.ic_close_24, R.drawable.ic_close_24),
                "arg_ids" to arrayListOf(11, 22),
            )
        }
        // show only commits a fragment transaction; idling the main looper makes the dialog create
        // its views, so the list exists when open returns.
        dialog.show(activity.supportFragmentManager, "menu")
        idle()
        return activity to dialog
    }

    @Test
    fun tappedRowPostsItsId() {
        val (activity, dialog) = open()
        var posted: Int? = null
        activity.supportFragmentManager.setFragmentResultListener("ContextMenuDialog", activity) { _, b -> posted = b.getInt("extra_data") }
        val list = (dialog.requireDialog() as AlertDialog).listView
        assertEquals(2, list.adapter.count)
        // The clicked position 1 must post 22, the second entry of arg_ids, so the posted id is
        // the one at the same index as the row.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        idle()
        assertEquals(22, posted)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun closeIconPostsNothing() {
        val (activity, dialog) = open()
        var posted: Int? = null
        activity.supportFragmentManager.setFragmentResultListener("ContextMenuDialog", activity) { _, b -> posted = b.getInt("extra_data") }
        dialog.requireDialog().findViewById<ImageView>(R.id.closeIcon)!!.performClick()
        idle()
        // posted stays null only if the listener never ran; getInt on a bundle without the key
        // would give 0, so null is the sign that nothing was posted.
        assertNull(posted)
        assertFalse(dialog.isAdded)
    }
}
