package com.obbefen.app

import app.auth2.ApiServerRule
import app.startup.ReviewCallback
import com.google.android.play.core.review.testing.FakeReviewManager
import com.obbefen.app.core.socket.SocketService
import io.github.centrifugal.centrifuge.ClientState
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The in-app review is asked for at the 5th incoming message, not before. In a class of its
 * own: a main screen left by another test would count the same socket events.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {
    @get:Rule val api = ApiServerRule(signIn = false)

    @Test
    fun theReviewIsAskedAtTheFifthIncomingMessage() {
        val main = startMainLive()
        // Play's own test manager stands in for the store's review service, asked as onCreate asks it.
        val review = FakeReviewManager(main)
        main.reviewManager = review
        review.requestReviewFlow().addOnCompleteListener { ReviewCallback(main, 0).onComplete(it) }
        waitFor("the review info and the stored count are read") { main.reviewInfo != null && main.reviewEligible }

        for (n in 1..5) {
            assertFalse("asked before message $n", main.reviewLaunched)
            // The app reconnects its socket after a message; the next one is sent once it is back.
            val settle = System.currentTimeMillis() + 1_000
            waitFor("the socket settles") { System.currentTimeMillis() > settle && SocketService.instance?.socketClient?.state == ClientState.CONNECTED }
            api.server.state.receive("+1201500990$n", "Message $n", null)
            waitFor("message $n is counted") { main.messageCount == n }
        }
        waitFor("the review is asked for") { main.reviewLaunched }
        closeLive()
    }
}
