/*
 * Runnable that resets the chat messages view's bottom margin to -26dp in pixels, then may change
 * the send container's visibility. All of this happens only while the fragment is attached. Both
 * branches reset the margin identically and differ only in the visibility step. A show request
 * paired with a nonzero value, or a hide request paired with zero, changes only the margin.
 */
package app.chat.ui

import util.dpToPx

import android.view.View
import android.view.ViewGroup
import com.obbefen.app.chats.chat.ChatFragment

class ChatVisibilityRunnable(
    private val f: ChatFragment,
    private val show: Boolean,
    private val dpToPx: Int
) : Runnable {

    override fun run() {
        // 0 may show the send container after resetting the margin, any other value may hide it
        when (dpToPx) {
            0 -> {
                if (f.isAdded) {
                    f.binding!!.chatMessagesFragment.also {
                        (it.layoutParams as ViewGroup.MarginLayoutParams).let { p ->
                            p.bottomMargin = f.dpToPx(-26.0f, true)
                            it.layoutParams = p

                            if (show) {
                                // The null-checked calls skip the update when the binding or
                                // container is null.
                                f.binding?.sendMessageContainer?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            else -> {
                if (f.isAdded) {
                    f.binding!!.chatMessagesFragment.also {
                        (it.layoutParams as ViewGroup.MarginLayoutParams).let { p ->
                            p.bottomMargin = f.dpToPx(-26.0f, true)
                            it.layoutParams = p

                            // Example: show=false with dpToPx=8 hides the container, while
                            // show=true with dpToPx=8 only resets the margin.
                            if (!show) {
                                f.binding?.sendMessageContainer?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
}
