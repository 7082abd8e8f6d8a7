package com.obbefen.app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.auth2.ApiServerRule
import app.chat.ChatItemAdapter
import app.chat.ChatItemState
import obbefen.com.textmagicmessenger.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 10 and 13: the chats tab's unread badge, and a message arriving over the live socket updates it and the chats list. */
@RunWith(RobolectricTestRunner::class)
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

        // A new number writes in: its chat opens with one unread message and the socket tells the app.
        server.state.receive("+12015009876", "Hello there", null)

        waitFor("the badge counts the new unread chat") { badge.number == 2 }
        // The new chat joins the open chats' list (at its top, above the rows in view).
        waitFor("the chats list holds the new chat") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            chats(main.window.decorView).any { it.chat.lastMessage == "Hello there" }
        }
        closeLive()
    }

    private fun chats(v: View): List<ChatItemState> = when {
        v is RecyclerView && v.adapter is ChatItemAdapter -> (v.adapter as ChatItemAdapter).snapshot().items.map { it as ChatItemState }
        v is ViewGroup -> (0 until v.childCount).flatMap { chats(v.getChildAt(it)) }
        else -> emptyList()
    }
}
