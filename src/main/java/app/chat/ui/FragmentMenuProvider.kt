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
import obbefen.com.textmagicmessenger.R

/**
 * The toolbar menu of a screen, added to the activity for the screen's view lifecycle. Each
 * screen that uses it (kind tells them apart: 0 chat, 1 chats, 2 media preview, 3 chat search,
 * and the screens of other parts) keeps its own menu code by implementing MenuProvider; this
 * provider hands every call to it. Kind 22 (bulk message details) has its menu here: delete the
 * session after a confirmation; kinds 21 (history), 25 (a schedule's recipients), 26 (scheduled)
 * and 27 (a session's messages) get their search field, which SearchQueryListener 10/11/12/13
 * feeds to the screen and which hides while rows are selected. Other screens show no menu.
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
        else if (searchKind() >= 0) createSearch(menu, menuInflater)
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
        val selecting = when (val host = host) {
            is HistoryPagerFragment -> host.hasSelection()
            is SchedulesPagerFragment -> host.hasSelection()
            is MessageRecipientsFragment -> host.createViewModel().isSelecting()
            is SessionMessagesFragment -> host.createViewModel().isSelecting()
            else -> return
        }
        menu.findItem(R.id.messages_action_search)?.isVisible = !selecting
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
        return false
    }

    override fun onMenuClosed(menu: Menu) {
        screenMenu?.onMenuClosed(menu)
    }
}
