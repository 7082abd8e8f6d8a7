package coroutine

import com.obbefen.app.chats.chat.ChatFragment

/**
 * Kind 2: a change of the chat's message selection brings the chat screen's toolbar (the selected
 * count) and menu up to date.
 */
class MessageUpdater(private val kind: Int, private val fragment: ChatFragment) : (Any?, Any?) -> Unit {
    override fun invoke(item: Any?, selected: Any?) {
        fragment.updateToolbar(fragment.createViewModel().state.value)
        fragment.requireActivity().invalidateOptionsMenu()
    }
}
