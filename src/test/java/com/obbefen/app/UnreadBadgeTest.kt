package com.obbefen.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ApiServerRule
import obbefen.com.textmagicmessenger.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The chats tab's unread badge, and a message arriving over the live socket updates it and the chats list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnreadBadgeTest {
    @get:Rule val api = ApiServerRule(signIn = false)
    private val server get() = api.server

    @Test
    fun anIncomingMessageRaisesTheChatsBadge() {
        val main = startMainLive()
        main.bottomNav.selectedItemId = R.id.chats_fragment
        val badge = main.bottomNav.getOrCreateBadge(R.id.chats_fragment)
        // The seeded account has one chat with unread messages.
        waitFor("the badge shows the unread chat") { badge.isVisible && badge.number == 1 }
        // The chats show on screen before the message arrives.
        waitFor("the chats show") { idleFrames(); "Alice Adams" in texts(main.window.decorView) }

        // A new number writes in: its chat opens with one unread message and the socket tells the app.
        server.state.receive("+12015009876", "Hello there", null)

        waitFor("the badge counts the new unread chat") { badge.number == 2 }
        // The new chat joins the open chats' list at its top.
        waitFor("the chats list shows the new chat") {
            idleFrames()
            lists(main.window.decorView).forEach { it.scrollToPosition(0) }
            "Hello there" in texts(main.window.decorView)
        }
        app.screens.Screens.draw(main)
        closeLive()
    }

    private fun idleFrames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun lists(v: View): List<RecyclerView> = when {
        v is RecyclerView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
