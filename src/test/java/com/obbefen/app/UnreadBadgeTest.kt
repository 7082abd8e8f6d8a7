package com.obbefen.app

import app.auth2.ApiServerRule
import obbefen.com.textmagicmessenger.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 10 and 13: the chats tab's unread badge, and a message arriving over the live socket. */
@RunWith(RobolectricTestRunner::class)
class UnreadBadgeTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    @Test
    fun anIncomingMessageRaisesTheChatsBadge() {
        val main = startMainLive()
        val badge = main.bottomNav.getOrCreateBadge(R.id.chats_fragment)
        // The seeded account has one chat with unread messages.
        waitFor("the badge shows the unread chat") { badge.isVisible && badge.number == 1 }

        // A new number writes in: its chat opens with one unread message and the socket tells the app.
        server.state.receive("+15550009876", "Hello there", null)

        waitFor("the badge counts the new unread chat") { badge.number == 2 }
        closeLive()
    }
}
