package app.animation

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import com.obbefen.app.message_input.MessageInputFragment

/**
 * Applies animated values to the target selected by [kind]: the drawer scrim color,
 * a view's alpha, the chat list's bottom padding or the price view's height.
 */
class ViewAnimatorUpdateListener(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Kind 0 expects a DrawerLayout, 1 an i6.j_2, 2 a ChatMessagesFragment, and any other value a
     * MessageInputFragment.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // Scrim color follows the animated fraction.
                val drawer = target as DrawerLayout
                val fraction = animator.animatedFraction
                val blended = f5.a_2.c(y5.b_2.a, fraction, 0)
                drawer.setScrimColor(i0.a_2.d(-0x67000000, blended))
            }
            1 -> {
                // Animated value is used as the view's alpha.
                val delegate = target as i6.j_2
                // The cast needs a Float animator; an Int-valued animator throws
                // ClassCastException here.
                val a = animator.animatedValue as Float
                delegate.d.setAlpha(a)
            }
            2 -> {
                // Animated value becomes the list's bottom padding while the fragment is attached.
                val fragment = target as ChatMessagesFragment
                if (fragment.isAdded) {
                    val paddingLeft = fragment.binding.recyclerView.paddingLeft
                    val paddingTop = fragment.binding.recyclerView.paddingTop
                    val paddingEnd = fragment.binding.recyclerView.paddingEnd
                    // The animated value must print as a plain integer. An Int value of 48 gives
                    // "48", but a Float gives "48.0" and toInt() throws.
                    val paddingBottom = animator.animatedValue.toString().toInt()
                    fragment.binding.recyclerView.setPadding(paddingLeft, paddingTop, paddingEnd, paddingBottom)
                }
            }
            else -> {
                // Animated value becomes the price view's height.
                val fragment = target as MessageInputFragment
                val view = fragment.binding.priceView
                val layoutParams = view.layoutParams as ViewGroup.LayoutParams
                // The toInt() rule from the padding case applies here too, so this also needs an
                // Int-valued animator.
                layoutParams.height = animator.animatedValue.toString().toInt()
                // Only reassigning layoutParams makes the view lay out again with the new height.
                view.layoutParams = layoutParams
            }
        }
    }
}
