/*
 * Builds and runs the toolbar menu for several contact screens, with kind choosing the items.
 * onCreateMenu adds the items once, onPrepareMenu shows or hides them according to the list's
 * selection mode, and onMenuItemSelected sends each item to its screen or view model.
 * listViewModel finds the list's view model again on every call, so on the pager it follows
 * whichever page is showing. Search text goes straight into that view model's query flow on every
 * keystroke.
 */
package app.contacts

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.navigation.fragment.NavHostFragment
import app.auth2.SelectionMode
import app.contacts.details.EditContactAction
import androidx.lifecycle.viewModelScope
import app.contacts.notes.runNotesRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import app.notes.edit.EditNoteClickListener
import app.notes.edit.EditNoteUiState
import app.ui.common.BaseStateViewModel
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment
import com.obbefen.app.contacts_lists.contacts.notes.edit.EditNoteFragment
import com.obbefen.app.contacts_lists.contacts.notes.list.NotesFragment
import com.obbefen.app.contacts_lists.contacts.select.SelectMyContactsFragment
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment
import kotlinx.coroutines.flow.MutableStateFlow
import obbefen.com.textmagicmessenger.R

/**
 * The toolbar menu of the contact screens. kind picks the screen: 4 the contacts pager, 5 the
 * blocked list, 7 contact details, 9 the note editor, 10 the notes list, 11 the pick-my-contacts
 * screen, 12 the unsubscribers. The list screens get search, and those that select get "select",
 * and while selecting "select all" and delete (and unblock on the blocked list).
 */
class ContactsMenuProvider(private val fragment: Any, private val kind: Int) : MenuProvider {

    /**
     * This is looked up on each call rather than stored: on the pager, page 0 gives listsDelegate
     * and any other page gives contactsDelegate. Kinds 7 and 9 give null.
     */
    private fun listViewModel(): BaseStateViewModel? = when (kind) {
        // None once the tab's view is gone (its open search closes as the menu is rebuilt).
        4 -> (fragment as ContactsPagerFragment).takeIf { it.binding != null }?.let {
            if (it.pager.currentItem == 0) it.listsDelegate else it.contactsDelegate
        }
        5 -> (fragment as BlockedListFragment).createViewModel()
        10 -> (fragment as NotesFragment).getViewModel()
        11 -> (fragment as SelectMyContactsFragment).getViewModel()
        12 -> (fragment as UnsubsListFragment).createViewModel()
        else -> null
    }

    /**
     * Only these kinds get the select, select-all and delete items; 11 and 12 get search alone.
     */
    private val selects get() = kind == 4 || kind == 5 || kind == 10

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        when (kind) {
            // Kinds 7 and 9 get one fixed action; every other kind gets search.
            7 -> menu.add(Menu.NONE, R.id.edit, Menu.NONE, R.string.edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            9 -> menu.add(Menu.NONE, R.id.action_save, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            else -> {
                val search = menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.search)
                // COLLAPSE_ACTION_VIEW lets the item expand into the SearchView attached below.
                search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                val searchView = SearchView((fragment as androidx.fragment.app.Fragment).requireContext())
                search.actionView = searchView
                searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Returning false on submit leaves the SearchView its default handling; each
                    // change of text is already applied as it is typed.
                    override fun onQueryTextSubmit(query: String?) = false
                    override fun onQueryTextChange(newText: String?): Boolean {
                        setQuery(newText)
                        return true
                    }
                })
                if (selects) {
                    menu.add(Menu.NONE, R.id.contacts_action_edit, Menu.NONE, R.string.select)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    menu.add(Menu.NONE, R.id.contacts_action_select_all, Menu.NONE, R.string.select_all)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    if (kind == 5) {
                        menu.add(Menu.NONE, R.id.blocked_list_action_edit, Menu.NONE, R.string.unblock)
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                    }
                    menu.add(Menu.NONE, R.id.contacts_action_delete, Menu.NONE, R.string.delete)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                }
                // The unsubscribers: the item's id is their destination, which MainActivity opens
                // (onNavDestinationSelected); as a secondary item it keeps this screen below them.
                if (kind == 4) {
                    menu.add(Menu.NONE, R.id.unsubs_list_fragment, Menu.CATEGORY_SECONDARY, R.string.contacts_unsubscribed_list_title)
                }
            }
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        if (kind == 9) {
            // A note is saved only with some text in it.
            val state = (fragment as EditNoteFragment).createViewModel().uiState.value as EditNoteUiState
            menu.findItem(R.id.action_save)?.isEnabled = !(state.content.value as String?).isNullOrBlank()
            return
        }
        // A kind without a list view model keeps its items as they were created, and so does the
        // pager once its binding is gone.
        val viewModel = listViewModel() ?: return
        val selecting = viewModel.isSelecting
        // Items that this kind never added give null from findItem and are skipped. Search, select
        // and the unsubscribers item show only while not selecting; select all, unblock and delete
        // show only while selecting.
        menu.findItem(R.id.action_search)?.isVisible = !selecting
        menu.findItem(R.id.contacts_action_edit)?.isVisible = !selecting
        menu.findItem(R.id.contacts_action_select_all)?.isVisible = selecting
        menu.findItem(R.id.blocked_list_action_edit)?.isVisible = selecting
        menu.findItem(R.id.contacts_action_delete)?.isVisible = selecting
        menu.findItem(R.id.unsubs_list_fragment)?.isVisible = !selecting
    }

    /** The list follows the query through its view model's query flow. */
    private fun setQuery(query: String?) {
        // If optionalFlow is not a MutableStateFlow, or there is no view model, the query is
        // dropped.
        @Suppress("UNCHECKED_CAST")
        (listViewModel()?.optionalFlow() as? MutableStateFlow<String?>)?.value = query
    }

    /**
     * Ids not handled here return false so the activity can take them; unsubs_list_fragment is one
     * of these.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.edit -> {
                val details = fragment as ContactDetailsFragment
                NavHostFragment.findNavController(details)
                    .navigate(EditContactAction(details.createViewModel().contactId.toString(), null, null, false))
            }
            R.id.action_save -> EditNoteClickListener(fragment as EditNoteFragment, 1).onClick(null)
            R.id.contacts_action_edit -> listViewModel()?.setSelectionMode(SelectionMode.ON)
            R.id.contacts_action_select_all -> listViewModel()?.toggleSelectAll()
            R.id.blocked_list_action_edit -> (fragment as BlockedListFragment).showUnblockDialog(null)
            // On the pager, page 0 is the lists page and uses listsDelegate's delete; any other
            // page uses contactsDelegate's job. Any other fragment does nothing, but the item
            // still counts as handled.
            R.id.contacts_action_delete -> when (val f = fragment) {
                is BlockedListFragment -> f.showDeleteDialog(null)
                is ContactsPagerFragment -> if (f.pager.currentItem != 0) f.contactsDelegate.job?.invoke() else f.listsDelegate.onDeleteRequested?.invoke()
                is NotesFragment -> confirmNotesDelete(f)
            }
            else -> return false
        }
        return true
    }

    /** Asks before deleting the selected notes (all of the contact's notes when all are selected). */
    private fun confirmNotesDelete(fragment: NotesFragment) {
        val viewModel = fragment.getViewModel()
        // count chooses the plural form of the confirmation message.
        val count = viewModel.count
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(R.string.delete_confirmation)
            .setMessage(fragment.resources.getQuantityString(R.plurals.contacts_deletenotedialog_message, count))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                val all = viewModel.allSelected
                // The selection is read when Delete is pressed, not when the dialog opens.
                val ids = viewModel.itemIds
                // Selection ends and the list reloads only after the request has returned, so the
                // refreshed page no longer holds the deleted notes.
                viewModel.viewModelScope.launch {
                    runNotesRequest(viewModel, if (all) 1 else 0, ids)
                    viewModel.setSelectionMode(SelectionMode.OFF)
                    fragment.getAdapter().refresh()
                }
            }
            .show()
    }
}
