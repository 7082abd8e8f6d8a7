package app.animation

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import com.obbefen.app.message_input.MessageInputFragment

/**
 * Applies animated values to the target selected by [kind]: the chat list's bottom padding or the
 * price view's height. (R8 had merged two of the material library's listeners in as kinds 0 and 1,
 * a drawer's scrim colour and an end icon's alpha; the library brings its own.)
 */
class ViewAnimatorUpdateListener(
    private val kind: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Kind 2 expects a ChatMessagesFragment, and any other value a MessageInputFragment.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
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
