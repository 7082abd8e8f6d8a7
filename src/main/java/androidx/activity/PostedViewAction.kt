/*
 * Runs one deferred UI step on a fragment or binding. The step is picked by kind, which is fixed
 * at construction together with target. Depending on kind it scrolls a list to a saved or top
 * position, moves an input's cursor to the end and shows the keyboard, or shifts a badge by half
 * its measured size. Each branch casts target to the one type it expects, so a kind paired with
 * any other type throws ClassCastException when run.
 */
package androidx.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.CounterBindingBase as ItemBadgeBinding
import com.obbefen.app.chats.chat_messages.ChatMessagesFragment
import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment
import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment
import com.obbefen.app.contacts_lists.lists.edit.EditListFragment
import com.obbefen.app.customfields.edit.EditCustomFieldFragment
import com.obbefen.app.settings.change_password.ChangePasswordFragment
import com.obbefen.app.settings.sender_source.SenderSourceFragment
import app.dispatch5.SenderSourceAdapter
import util.dpToPx
import util.showKeyboard

/**
 * Runnable that performs one of several posted actions, selected by [kind], on [target]. (R8 had
 * merged library runnables in as kinds 0-22: activity, fragment, lifecycle, WorkManager, material and
 * Firebase Messaging tasks; the libraries bring their own.)
 */
class PostedViewAction(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any value of kind without its own branch, including 3 and 14, reaches the else branch.
        when (kind) {
            20 -> {
                // Posted when the sender numbers' pages change: the list scrolls to the number
                // chosen before, once its page is there.
                val fragment = target as SenderSourceFragment
                val adapter = fragment.adapter as SenderSourceAdapter
                // indexOf gives -1 when the selected item is not among the currently loaded items.
                // For example, items [a, b, c] with c selected give 2.
                val position = adapter.snapshot().items.indexOf(adapter.selectedItem)
                // A position of -1 skips the scroll, so nothing moves until the item is loaded.
                if (position >= 0) {
                    // The !! throws if the binding is already null when this runs.
                    fragment.binding!!.recyclerView.scrollToPosition(position)
                }
            }
            23 -> {
                val fragment = target as ChatMessagesFragment
                // The isAdded check drops the action once the fragment is no longer attached.
                if (fragment.isAdded) {
                    // The list is only moved while idle, so a scroll or fling in progress is never
                    // cut short.
                    if (fragment.binding!!.items.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        val items = fragment.binding!!.items
                        // With another kind of layout manager, the position test is skipped and
                        // the list always goes to the top.
                        if (items.layoutManager != null && items.layoutManager is LinearLayoutManager) {
                            val manager = items.layoutManager as LinearLayoutManager
                            // Leaves the list in place once the first fully visible item is at position 5 or beyond
                            val view = manager.findViewByPosition(manager.findFirstCompletelyVisibleItemPosition())
                            // With no fully visible item, the position is NO_POSITION, the view is
                            // null and the list still jumps to the top. A first visible item at 7
                            // stays put, while one at 2 jumps to 0.
                            if (view != null && manager.getPosition(view) >= 5) {
                                return
                            }
                        }
                        fragment.binding!!.items.scrollToPosition(0)
                    }
                }
            }
            24 -> {
                val fragment = target as NewContactFragment
                // Selecting at length puts the cursor after the last character; empty text gives
                // position 0.
                fragment.binding!!.nameEdit.setSelection(fragment.binding!!.nameEdit.length())
            }
            25 -> {
                val fragment = target as EditNoteFragment
                fragment.binding!!.noteInput.setSelection(fragment.binding!!.noteInput.length())
                showKeyboard(fragment, fragment.binding!!.noteInput)
            }
            26 -> {
                val fragment = target as EditListFragment
                val input = fragment.binding.textInput
                input.setSelection(input.length())
                showKeyboard(fragment, fragment.binding.textInput)
            }
            27 -> {
                val fragment = target as EditCustomFieldFragment
                // Like 23, this branch checks isAdded, while 24 to 26 run without that check.
                if (fragment.isAdded) {
                    val input = fragment.binding.editText
                    input.setSelection(input.length())
                    showKeyboard(fragment, fragment.binding.editText)
                }
            }
            28 -> {
                val binding = target as androidx.databinding.ViewDataBinding
                val badgeBinding = binding as ItemBadgeBinding
                val badge = badgeBinding.countView
                val measuredWidth = badge.measuredWidth
                val measuredHeight = badge.measuredHeight
                // Sizes are 0 until the badge has been measured, so the offset is skipped rather
                // than computed from zero.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    val context = badgeBinding.root.context
                    val offset = dpToPx(context, 2.83F)
                    // With a width of 20, a height of 16 and an offset of 6 px, the result is
                    // translationX 4 and translationY -2: right and up by half the size, then
                    // pulled back toward the corner.
                    badge.translationX = measuredWidth / 2.0F - offset
                    badge.translationY = 0 - measuredHeight / 2.0F + offset
                }
            }
            else -> {
                val fragment = target as ChangePasswordFragment
                if (fragment.isAdded) {
                    showKeyboard(fragment, fragment.binding!!.passwordInput)
                }
            }
        }
    }
}
