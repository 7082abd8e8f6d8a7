package com.obbefen.app

import app.auth2.ApiServerRule
import android.os.Looper
import app.auth2.AppServices
import kotlinx.coroutines.runBlocking
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 10 and 13: the chats tab's unread badge, and a message arriving over the live socket. */
@RunWith(RobolectricTestRunner::class)
class UnreadBadgeTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun anIncomingMessageRaisesTheChatsBadge() {
        runBlocking { AppServices.getUserRepository(RuntimeEnvironment.getApplication()).signIn("demo", "demo1234", "", "") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.bottomNav.getOrCreateBadge(R.id.chats_fragment)
        shadowOf(Looper.getMainLooper()).idle()
        val before = if (badge.isVisible) badge.number else 0

        // A new number writes in: its chat opens with one unread message and the socket tells the app.
        server.state.receive("+15550009876", "Hello there", null)

        assertTrue("the badge counts the new unread chat", waitFor { badge.isVisible && badge.number == before + 1 })
        assertEquals(before + 1, badge.number)
    }
}
