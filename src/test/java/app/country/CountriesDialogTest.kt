/*
 * Shows CountriesDialog over a themed AppCompatActivity and drives it through its views: the
 * search field, the RecyclerView of countries and the AlertDialog's positive button. A pick comes
 * back as JSON under "extra_data" in the "CountriesDialog" fragment result, which the first test
 * decodes with the Country serializer. Filtering lands asynchronously, so each change of the query
 * is followed by polling the main looper until the item count changes or ten seconds pass. More
 * than 200 items is taken as the whole country list throughout.
 */
package app.country

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.auth2.closeScreens
import app.auth2.closedAfterTest
import com.google.android.material.textfield.TextInputEditText
import com.obbefen.app.core.entity.Country
import kotlinx.serialization.json.Json
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The country picker: it opens with the country list, the search narrows it, OK posts the pick. */
@RunWith(RobolectricTestRunner::class)
class CountriesDialogTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After fun closeScreen() = closeScreens()

    /** The paging adapter diffs off the main thread: idle until the list is no longer the whole one. */
    private fun idleUntilFiltered(dialog: CountriesDialog) {
        // The loop body runs at least once, even if the list is already short; after ten seconds
        // it returns quietly and the count assertion that follows reports the failure.
        val end = System.currentTimeMillis() + 10_000
        do { idle(); Thread.sleep(20) } while (list(dialog).adapter!!.itemCount > 200 && System.currentTimeMillis() < end)
    }

    private fun open(): Pair<AppCompatActivity, CountriesDialog> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().closedAfterTest().get()
        // The tests listen under the same string that is passed here as request_key.
        val dialog = CountriesDialog().apply { arguments = bundleOf("request_key" to "CountriesDialog") }
        dialog.show(activity.supportFragmentManager, "countries")
        idle()
        return activity to dialog
    }

    private fun list(dialog: CountriesDialog) = dialog.requireDialog().findViewById<RecyclerView>(R.id.items)!!

    @Test
    fun picksACountryFromTheSearchedList() {
        val (activity, dialog) = open()
        var posted: String? = null
        activity.supportFragmentManager.setFragmentResultListener("CountriesDialog", activity) { _, bundle -> posted = bundle.getString("extra_data") }

        assertTrue("the whole country list", list(dialog).adapter!!.itemCount > 200)

        dialog.requireDialog().findViewById<TextInputEditText>(R.id.searchView)!!.setText("Germ")
        idleUntilFiltered(dialog)
        val rows = list(dialog)
        // An unlaid-out RecyclerView has no view holders, so findViewHolderForAdapterPosition
        // would return null; laying it out in a 1000 by 2000 box creates the row for position 0.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        assertEquals(1, rows.adapter!!.itemCount)
        // Tapping the row only picks it; the result is read after the OK button is pressed on the
        // next line.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        (dialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val country = Json.decodeFromString(Country.serializer(), posted!!)
        assertEquals("DE", country.id)
        // DE with phone code 49 is Germany, the only country left by the search "Germ".
        assertEquals(49, country.phoneCode)
    }

    @Test
    fun okWithoutAPickPostsNothing() {
        val (activity, dialog) = open()
        var posted: String? = null
        activity.supportFragmentManager.setFragmentResultListener("CountriesDialog", activity) { _, bundle -> posted = bundle.getString("extra_data") }
        dialog.requireDialog().findViewById<TextInputEditText>(R.id.searchView)!!.setText("no such country")
        idleUntilFiltered(dialog)
        // A query that matches no country empties the list, which the clear icon below then
        // refills.
        assertEquals(0, list(dialog).adapter!!.itemCount)
        // The search field's clear icon empties the query, and the whole list is back.
        dialog.requireDialog().findViewById<android.view.View>(com.google.android.material.R.id.text_input_end_icon)!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        // The opposite wait to idleUntilFiltered: it polls until the list is no longer empty, or
        // ten seconds pass.
        do { idle(); Thread.sleep(20) } while (list(dialog).adapter!!.itemCount == 0 && System.currentTimeMillis() < end)
        assertEquals("", dialog.requireDialog().findViewById<TextInputEditText>(R.id.searchView)!!.text.toString())
        assertTrue("the whole country list", list(dialog).adapter!!.itemCount > 200)
        (dialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // With the query cleared and no row picked, OK posts nothing, so posted keeps its null.
        assertNull(posted)
    }
}
