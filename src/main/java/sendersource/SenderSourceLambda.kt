package sendersource

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.AppServices
import app.dispatch5.SenderSourceAdapter
import app.dispatch5.SenderSourceArgs
import app.dispatch5.SenderSourceViewModel
import com.obbefen.app.settings.sender_source.SenderSourceFragment

/**
 * The sender source picker's lazy parts (SenderSourceFragment): kind 0 builds the adapter (a tapped
 * source becomes the chosen one), kind 1 is the pages-updated listener (the list scrolls to the
 * chosen row once its pages are in), kind 2 builds the view model for the row in the arguments.
 */
class SenderSourceLambda(private val fragment: SenderSourceFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> SenderSourceAdapter { item -> fragment.createViewModel().select(item) }
        1 -> fragment.binding?.recyclerView?.post(fragment.pendingRunnable)
        else -> ViewModelProvider(fragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val args = fragment.args.value as SenderSourceArgs
                return SenderSourceViewModel(args.senderItem, AppServices.getUserRepository(fragment.requireContext())) as T
            }
        })[SenderSourceViewModel::class.java]
    }
}
