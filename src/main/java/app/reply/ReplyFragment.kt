package app.reply

import android.os.Bundle
import app.callbacks.SwitchCallback
import app.list.PagingAdapter
import app.messages3.MessageListAdapter
import app.ui.common.BaseSearchFragment
import app.ui.common.BaseStateViewModel
import com.obbefen.app.messages.MessageUiState
import obbefen.com.textmagicmessenger.R

/**
 * The received tab of the history pager (page 1 of ChatsPagerAdapter kind 6): the replies as
 * message rows, with pull-to-refresh and the empty state. Its view model is the pager's.
 */
class ReplyFragment : BaseSearchFragment<MessageUiState>() {
    private val viewModel by lazy { ReceivedMessagesViewModel.create(requireContext(), requireParentFragment()) }
    private val listAdapter by lazy { MessageListAdapter(viewModel) }

    override fun getAdapter(): PagingAdapter<*, *> = listAdapter

    override fun getSearchState(): BaseStateViewModel = viewModel

    override fun createViewModel(): ReceivedMessagesViewModel = viewModel

    override fun isRefreshEnabled(): Boolean = true

    override fun getEmptyIconRes(): Int = R.drawable.ic_received_empty

    override fun getEmptyTitle(): String = getString(R.string.messages_received_placeholder_title)

    override fun getEmptySubtitle(): String = getString(R.string.messages_received_placeholder_subtitle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager's delete action: confirm, then delete the picked replies (ContactsDialogClickHandler 13).
        viewModel.deleteEvents.observe(this) { SwitchCallback(26, this).invoke(it) }
    }
}
