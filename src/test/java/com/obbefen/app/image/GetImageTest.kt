/*
 * Starts GetImage with each action its callers use and checks how it finishes. In the file case,
 * the test takes the chooser that the activity started and returns a file URI as the picker's
 * result. It then idles the main looper so the result is handled, and reads the copy named in the
 * result intent. The remaining tests cover a cancelled picker's error extra, a camera action with
 * no capture app, and an unknown action; each one leaves the activity finishing.
 */
package com.obbefen.app.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.auth2.closeScreens
import app.auth2.closedAfterTest
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** GetImage as its callers start it: a file picked in the system picker comes back as a file of the app's own. */
@RunWith(RobolectricTestRunner::class)
class GetImageTest {
    @After fun closeScreen() = closeScreens()

    /**
     * The extras set a limit of 1_048_576 bytes (1024 × 1024) and turn off the source aspect
     * ratio. setTheme runs before setup so the activity's views inflate with the app theme.
     */
    private fun start(action: String): GetImage {
        // What the callers put in (attachments: the size limit and the crop ratio).
        val intent = Intent(RuntimeEnvironment.getApplication(), GetImage::class.java).setAction(action)
            .putExtra("extra_compress_to", 1_048_576L).putExtra("extra_use_source_aspect_ratio", false)
        val controller = Robolectric.buildActivity(GetImage::class.java, intent)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().closedAfterTest().get()
    }

    @Test
    fun returnsThePickedFile() {
        // The picked document is a text file under filesDir, so its name and content can be
        // compared with the returned copy.
        val picked = File(RuntimeEnvironment.getApplication().filesDir, "notes.txt").apply { writeText("meeting at ten") }
        val activity = start("action_from_file")

        // GetImage opened the system file picker; the user picks the file.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, (chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        // receiveResult delivers the result for the chooser's intent; Uri.fromFile gives a file:
        // URI for the picked file.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val copy = File(shadowOf(activity).resultIntent.getStringExtra("extra_file_path")!!)
        // Only the copy's extension is checked against the source, while its content must match
        // the original text exactly.
        assertTrue(copy.name.endsWith(".txt"))
        assertEquals("meeting at ten", copy.readText())
    }

    @Test
    fun aCancelledPickerReturnsTheError() {
        val activity = start("action_from_gallery")
        val chooser = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // On cancel, the error extra names the handler and the result code.
        assertEquals("handleGalleryResult: RESULT_CANCELED", shadowOf(activity).resultIntent.getStringExtra("extra_error"))
    }

    @Test
    fun theCameraWithNoCameraAppFinishesCancelled() {
        // No app on the device handles image capture.
        val activity = start("action_from_camera")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun anUnknownActionFinishesAtOnce() {
        val activity = start("action_unknown")
        assertTrue(activity.isFinishing)
    }
}
