package com.obbefen.app

import app.auth2.ApiServerRule
import app.auth2.closedAfterTest
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.auth2.AppServices
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A newer version on the server brings up the update prompt; the same version does not. */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    @get:Rule val api = ApiServerRule()
    private val server get() = api.server

    /** Starts the main screen and returns the update prompt once it shows (null if none within 5 s). */
    private fun startMainAndWait(): AlertDialog? {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().closedAfterTest().get()
        val prompt = RuntimeEnvironment.getApplication().getString(R.string.dialog_appversion_message)
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            // Only this test's main screen counts (an earlier test's screen may still be finishing its own check).
            if (dialog?.context?.activity() === main && dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() == prompt) return dialog
            Thread.sleep(20)
        }
        return null
    }

    private fun android.content.Context.activity(): android.app.Activity? =
        this as? android.app.Activity ?: (this as? android.content.ContextWrapper)?.baseContext?.activity()

    @Test
    fun aNewerVersionShowsTheUpdatePrompt() {
        server.state.appVersion = JsonObject().apply { addProperty("android", "99.0.0") }
        val dialog = startMainAndWait()!!
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_appversion_message), message)
    }

    @Test
    fun noNewerVersionNoPrompt() {
        server.state.appVersion = JsonObject().apply { addProperty("android", "0") }
        assertNull(startMainAndWait())
    }
}
