package com.obbefen.app

import app.auth2.ApiServerRule
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.auth2.AppServices
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import obbefen.com.textmagicmessenger.R
import app.startup.ReviewCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 11: a newer version on the server brings up the update prompt; the same version does not; the review rule. */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    @get:Rule val api = ApiServerRule()
    private val server get() = api.server

    private fun startMainAndWait(): AlertDialog? {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val deadline = System.currentTimeMillis() + 5_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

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

    /** The in-app review is asked for once five messages came in (the Play review library's own fake stands in for Play). */
    @Test
    fun theFifthIncomingMessageAsksForAReview() {
        server.state.appVersion = JsonObject().apply { addProperty("android", "0") }
        val main = startMainLive()
        main.reviewManager = FakeReviewManager(main)
        @Suppress("UNCHECKED_CAST")
        (main.reviewManager.requestReviewFlow() as Task<Any>).addOnCompleteListener(ReviewCallback(main, 0) as OnCompleteListener<Any>)
        for (i in 1..4) server.state.receive("+1555000100$i", "Hi", null)
        waitFor("four messages are counted") { main.messageCount == 4 }
        assertFalse(main.reviewLaunched)

        server.state.receive("+15550001005", "Hi", null)
        waitFor("the review flow is launched") { main.reviewLaunched }
        closeLive()
    }
}
