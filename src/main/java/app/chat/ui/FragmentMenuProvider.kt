package app.chat.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.bulkmessage.deleteSession
import app.location.observers.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obbefen.app.messages.history.HistoryPagerFragment
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment
import com.obbefen.app.messages.recipients.MessageRecipientsFragment
import com.obbefen.app.messages.schedules.SchedulesPagerFragment
import com.obbefen.app.messages.session_messages.SessionMessagesFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import app.messages2.BlockContactAction
import app.messages2.ScheduleDetailsRefresher
import app.messages2.ScheduleDetailsViewModel
import app.messages2.ScheduleUiState
import app.messages2.UnblockNumberLoader
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment
import app.location.observers.SelectableViewModel
import app.messages.paging.ScheduleListViewModel
import app.messages.sent.SentViewModel
import app.reply.ReceivedMessagesViewModel
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.entity.serializers.ErrorResult
import app.templates2.ToCreateTemplateDirections
import com.obbefen.app.messages.message_details.message.MessageDetailsFragment
import obbefen.com.textmagicmessenger.R

/**
 * The toolbar menu of a screen, added to the activity for the screen's view lifecycle. Each
 * screen that uses it (kind tells them apart: 0 chat, 1 chats, 2 media preview, 3 chat search,
 * and the screens of other parts) keeps its own menu code by implementing MenuProvider; this
 * provider hands every call to it. Kind 22 (bulk message details) has its menu here: delete the
 * session after a confirmation; kind 23 (one message's details): reply, block / unblock the sender,
 * save as a template; kind 24 (a schedule's details): block / unblock its number, delete it; kinds 21 (history), 25 (a schedule's recipients), 26 (scheduled)
 * and 27 (a session's messages) get their search field, which SearchQueryListener 10/11/12/13
 * feeds to the screen and which hides while rows are selected; while selecting, the history and
 * scheduled pagers offer select all and delete for the visible tab. Other screens show no menu.
 */
class FragmentMenuProvider(@JvmField val host: Fragment, @JvmField val kind: Int) : MenuProvider {

    private val screenMenu: MenuProvider?
        get() = host as? MenuProvider

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Kind 20 (message preview): its send action.
        if (kind == 20) menuInflater.inflate(R.menu.compose_preview, menu)
        val screen = screenMenu
        if (screen != null) screen.onCreateMenu(menu, menuInflater)
        else if (kind == 22) menuInflater.inflate(R.menu.bulk_message_details, menu)
        else if (kind == 23) menuInflater.inflate(R.menu.message_details, menu)
        else if (kind == 24) menuInflater.inflate(R.menu.schedule_details, menu)
        else if (searchKind() >= 0) {
            createSearch(menu, menuInflater)
            if (kind == 21 || kind == 26) menuInflater.inflate(R.menu.messages_selection, menu)
        }
    }

    /** The SearchQueryListener kind of a searchable messages screen, -1 for other screens. */
    private fun searchKind(): Int = when (kind) {
        21 -> 10
        25 -> 11
        26 -> 12
        27 -> 13
        else -> -1
    }

    private fun createSearch(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.messages_search, menu)
        val item = menu.findItem(R.id.messages_action_search)
        val query = when (val screen = host) {
            is HistoryPagerFragment -> { screen.menuItem = item; screen.searchQuery }
            is MessageRecipientsFragment -> { screen.menuItem = item; screen.searchQuery }
            is SchedulesPagerFragment -> { screen.menuItem = item; screen.searchQuery }
            is SessionMessagesFragment -> { screen.searchMenuItem = item; screen.pendingQuery }
            else -> null
        }
        val searchView = item.actionView as SearchView
        // A query typed before the view was recreated is shown again.
        if (!query.isNullOrEmpty()) {
            item.expandActionView()
            searchView.setQuery(query, false)
        }
        searchView.setOnQueryTextListener(SearchQueryListener(host as BaseFragment, searchKind()))
        when (val screen = host) {
            is HistoryPagerFragment -> HistoryPagerFragment.updateSearchHint(screen)
            is SchedulesPagerFragment -> SchedulesPagerFragment.updateSearchHint(screen)
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        val screen = screenMenu
        if (screen != null) return screen.onPrepareMenu(menu)
        if (kind == 23) return prepareMessageDetails(menu)
        if (kind == 24) return prepareScheduleDetails(menu)
        val selecting = when (val host = host) {
            is HistoryPagerFragment -> host.hasSelection()
            is SchedulesPagerFragment -> host.hasSelection()
            is MessageRecipientsFragment -> host.createViewModel().isSelecting()
            is SessionMessagesFragment -> host.createViewModel().isSelecting()
            else -> return
        }
        menu.findItem(R.id.messages_action_search)?.isVisible = !selecting
        menu.findItem(R.id.messages_action_select_all)?.isVisible = selecting
        menu.findItem(R.id.messages_action_delete)?.isVisible = selecting
    }

    /** The view model of the visible tab of the history or scheduled pager. */
    private fun visibleTab(): SelectableViewModel? = when (val host = host) {
        is HistoryPagerFragment -> if (host.pager.currentItem == 0) host.sentViewModel else host.receivedViewModel
        is SchedulesPagerFragment -> if (host.pager.currentItem == 0) host.getScheduledState() else host.getCompletedState()
        else -> null
    }

    /** Select all, or the tab's delete confirmation (each tab asks through its own event: SwitchCallback 26/28/29). */
    private fun selectionAction(itemId: Int): Boolean {
        val tab = visibleTab() ?: return false
        when (itemId) {
            R.id.messages_action_select_all -> tab.toggleSelectAll()
            R.id.messages_action_delete -> when (tab) {
                is SentViewModel -> tab.pendingState.setValue(Unit)
                is ReceivedMessagesViewModel -> tab.deleteEvents.setValue(Unit)
                is ScheduleListViewModel -> tab.navigationEvents.setValue(Unit)
            }
            else -> return false
        }
        return true
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val screen = screenMenu
        if (screen != null) return screen.onMenuItemSelected(menuItem)
        if (kind == 20 && menuItem.itemId == R.id.action_send_preview) {
            // The preview's send: the composer that opened it sends the message.
            app.preview.PreviewClickListener(host as com.obbefen.app.message_input.preview.MessagePreviewFragment, 2).onClick(null)
            return true
        }
        if (kind == 22 && menuItem.itemId == R.id.delete) {
            val fragment = host as BulkMessageDetailsFragment
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(R.string.delete_selected_session_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete_session) { _, _ ->
                    val viewModel = fragment.createViewModel()
                    viewModel.viewModelScope.launch { viewModel.deleteSession() }
                }
                .show()
            return true
        }
        if (kind == 23) return messageDetailsAction(menuItem.itemId)
        if (kind == 24) return scheduleDetailsAction(menuItem.itemId)
        if (kind == 21 || kind == 26) return selectionAction(menuItem.itemId)
        return false
    }

    /** The message's actions show once it is loaded; block / unblock only on a received one (its sender is the other party). */
    private fun prepareMessageDetails(menu: Menu) {
        val state = (host as MessageDetailsFragment).createViewModel().uiState.value
        val loaded = state.loadingResult.isSuccess
        menu.findItem(R.id.message_details_reply).isVisible = loaded
        menu.findItem(R.id.message_details_template).isVisible = loaded
        menu.findItem(R.id.message_details_block).isVisible = loaded && state.isReply && !state.isPhoneBlocked
        menu.findItem(R.id.message_details_unblock).isVisible = loaded && state.isReply && state.isPhoneBlocked
    }

    private fun messageDetailsAction(itemId: Int): Boolean {
        val fragment = host as MessageDetailsFragment
        val viewModel = fragment.createViewModel()
        val state = viewModel.uiState.value
        val phone = state.receiver.orEmpty()
        when (itemId) {
            // Reply: the chat with the other party.
            R.id.message_details_reply -> fragment.viewLifecycleOwner.lifecycleScope.launch {
                val chatId = viewModel.findChat() ?: return@launch
                fragment.findNavController().navigate(Uri.parse("com.obbefen.app://chats/chat/chat_fragment?chat_id=$chatId"))
            }
            R.id.message_details_block, R.id.message_details_unblock -> viewModel.viewModelScope.launch {
                val result = if (itemId == R.id.message_details_block) viewModel.blockContactUseCase.blockNumber(phone)
                else viewModel.unblockContactsUseCase(phone)
                if (result.isError) viewModel.postError(result as ErrorResult<*>)
                // Reloads the details, so the blocked flag and the menu follow.
                viewModel.setLoading(null)
            }
            R.id.message_details_template -> fragment.findNavController()
                .navigate(ToCreateTemplateDirections(0, state.messageId, null, state.isReply))
            else -> return false
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun ScheduleDetailsViewModel.uiState() = (mutableState as MutableStateFlow<ScheduleUiState>).value

    /** Once loaded: block or unblock a schedule to one number (by its blocked state), delete any schedule. */
    private fun prepareScheduleDetails(menu: Menu) {
        val state = (host as ScheduleDetailsFragment).createViewModel().uiState()
        val loaded = state.loadingResult.isSuccess
        val toNumber = loaded && state.phoneNumber != null
        menu.findItem(R.id.schedule_details_block).isVisible = toNumber && !state.isPhoneNumberBlocked
        menu.findItem(R.id.schedule_details_unblock).isVisible = toNumber && state.isPhoneNumberBlocked
        menu.findItem(R.id.schedule_details_delete).isVisible = loaded
    }

    private fun scheduleDetailsAction(itemId: Int): Boolean {
        val fragment = host as ScheduleDetailsFragment
        val viewModel = fragment.createViewModel()
        val phone = viewModel.uiState().phoneNumber.orEmpty()
        when (itemId) {
            R.id.schedule_details_block -> viewModel.viewModelScope.launch { viewModel.BlockContactAction(phone) }
            R.id.schedule_details_unblock -> viewModel.viewModelScope.launch { UnblockNumberLoader(viewModel, phone)() }
            R.id.schedule_details_delete -> MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.delete_confirmation)
                .setMessage(fragment.resources.getQuantityString(R.plurals.messages_delete_scheduled_message_dialog_message, 1))
                .setNegativeButton(R.string.cancel, null)
                // The deleted state closes the screen (InvalidateMenuCoroutine).
                .setPositiveButton(R.string.delete) { _, _ -> viewModel.viewModelScope.launch { viewModel.ScheduleDetailsRefresher() } }
                .show()
            else -> return false
        }
        return true
    }

    override fun onMenuClosed(menu: Menu) {
        screenMenu?.onMenuClosed(menu)
    }
}
