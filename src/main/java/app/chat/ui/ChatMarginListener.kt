/*
 * Animator listener that, on each frame while the fragment is attached, sets the chat messages
 * view's bottom margin to -26dp in pixels minus the fixed offset given at construction. The
 * animator's own value is never read.
 */
package app.chat.ui

import util.dpToPx

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.obbefen.app.chats.chat.ChatFragment

class ChatMarginListener(
    private val f: ChatFragment,
    private val dpToPx: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        if (f.isAdded) {
            f.binding!!.chatMessagesFragment.also {
                (it.layoutParams as ViewGroup.MarginLayoutParams).let { p ->
                    p.bottomMargin = f.dpToPx(-26.0f, true) - dpToPx.toInt()
                    it.layoutParams = p
                }
            }
        }
    }
}
