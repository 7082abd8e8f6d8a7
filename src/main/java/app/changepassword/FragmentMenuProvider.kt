/*
 * Supplies the options menu for several settings and template screens from one MenuProvider, with
 * kind picking the branch in every callback: 0 change password, 1 edit account, 2 sender, 3 sender
 * source, 4 templates, 5 choose template, 6 template details, any other value edit template. Each
 * branch casts fragment to its screen class, so kind and fragment must match or the cast throws.
 * onCreateMenu inflates menus and wires search views onto the fragment. onPrepareMenu recomputes
 * visibility and enabled flags from current view-model values whenever the menu is invalidated, as
 * changePasswordFieldsCollector does on validity changes. onMenuItemSelected runs the chosen
 * action.
 */
package app.changepassword

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.account.edit.EditAccountClickListener
import app.chat.ui.SearchQueryListener
import app.contacts.pager.MenuEditHider
import app.location.observers.BaseFragment
import app.auth2.SelectionMode as EditMode
import app.templates.edit.EditTemplateClickListener
import app.templates2.TemplateDefaults
import app.templates2.ToCreateTemplateDirections
import app.navigation.navigateSafely as navigateSafe
import util.dpToPx as toPx
import com.obbefen.app.settings.change_password.ChangePasswordFragment
import com.obbefen.app.settings.edit_account.EditAccountFragment
import com.obbefen.app.settings.edit_account.EditAccountFragment.Companion.confirmUsernameChange
import com.obbefen.app.settings.sender.SenderFragment
import com.obbefen.app.settings.sender_source.SenderSourceFragment
import com.obbefen.app.templates.TemplatesFragment
import com.obbefen.app.templates.choosetemplate.ChooseTemplateFragment
import com.obbefen.app.templates.details.TemplateDetailsFragment
import com.obbefen.app.templates.edit.EditTemplateFragment
import kotlinx.coroutines.launch
import search.actions.MenuExpandListener
import templates.ToCreateTemplateAction
import templates.deleteJob
import obbefen.com.textmagicmessenger.R

/**
 * The three when blocks use the same numbering, and negative or larger values all reach the else
 * branches, so kind 9 is treated exactly like the edit-template screen.
 */
internal class FragmentMenuProvider(
    private val fragment: BaseFragment,
    private val kind: Int,
) : MenuProvider {

    /**
     * Each search-capable branch stores the found item and its SearchView on the fragment, so
     * onPrepareMenu, the listeners and the fragment itself can reach them later.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        when (kind) {
            0 -> menuInflater.inflate(R.menu.change_password, menu)
            1 -> menuInflater.inflate(R.menu.edit_account, menu)
            2 -> {
                menuInflater.inflate(R.menu.sender, menu)
                val senderFragment = fragment as SenderFragment
                // The !! and the SearchView cast below assume the sender menu defines
                // action_search with a SearchView action view; otherwise this throws while the
                // menu is created.
                senderFragment.menuItem = menu.findItem(R.id.action_search)
                val searchView =
                    senderFragment.menuItem!!.actionView as SearchView
                senderFragment.searchView = searchView
                // A null query compares as null == true, which is false, so only a non-empty saved
                // query counts. For example, query "ab" outside selection mode expands the item
                // and puts "ab" back in the box.
                val hasQuery = senderFragment.searchQuery?.isNotEmpty() == true
                if (hasQuery && !senderFragment.createViewModel().isSelecting()) {
                    senderFragment.menuItem?.expandActionView()
                }
                // Passing false sets the text without submitting it; this also runs when the query
                // is null or the item stayed collapsed.
                senderFragment.searchView?.setQuery(senderFragment.searchQuery, false)
                // Attached after setQuery, so restoring the text above does not reach this
                // listener.
                senderFragment.searchView?.setOnQueryTextListener(SearchQueryListener(senderFragment, 14))
            }
            3 -> {
                // Same restore sequence as kind 2, applied to SenderSourceFragment with its own
                // query listener.
                menuInflater.inflate(R.menu.sender_source, menu)
                val sourceFragment = fragment as SenderSourceFragment
                sourceFragment.menuItem = menu.findItem(R.id.action_search)
                val searchView =
                    sourceFragment.menuItem!!.actionView as SearchView
                sourceFragment.searchView = searchView
                val hasQuery = sourceFragment.searchQuery?.isNotEmpty() == true
                if (hasQuery && !sourceFragment.createViewModel().isSelecting()) {
                    sourceFragment.menuItem?.expandActionView()
                }
                sourceFragment.searchView?.setQuery(sourceFragment.searchQuery, false)
                sourceFragment.searchView?.setOnQueryTextListener(SearchQueryListener(sourceFragment, 15))
            }
            4 -> {
                menuInflater.inflate(R.menu.templates, menu)
                val templatesFragment = fragment as TemplatesFragment
                templatesFragment.menuItem = menu.findItem(R.id.templates_action_search)
                // Set before the possible expandActionView below, so a restored expansion also
                // reaches this expand listener; kinds 2 and 3 attach none.
                templatesFragment.menuItem!!.setOnActionExpandListener(MenuExpandListener(templatesFragment, 11))
                val searchView =
                    templatesFragment.menuItem!!.actionView as SearchView
                templatesFragment.searchView = searchView
                val hasQuery = templatesFragment.searchQuery?.isNotEmpty() == true
                if (hasQuery && !templatesFragment.createViewModel().isSelecting()) {
                    templatesFragment.menuItem?.expandActionView()
                }
                templatesFragment.searchView?.setQuery(templatesFragment.searchQuery, false)
                templatesFragment.searchView?.setOnQueryTextListener(SearchQueryListener(templatesFragment, 16))
                // Fires when the collapsed search icon is tapped, and receives the whole menu
                // rather than one item.
                templatesFragment.searchView?.setOnSearchClickListener(MenuEditHider(5, menu))
            }
            5 -> {
                menuInflater.inflate(R.menu.choose_template, menu)
                val chooseFragment = fragment as ChooseTemplateFragment
                chooseFragment.menuItem = menu.findItem(R.id.templates_action_search)
                chooseFragment.menuItem!!.setOnActionExpandListener(MenuExpandListener(chooseFragment, 12))
                val searchView =
                    chooseFragment.menuItem!!.actionView as SearchView
                // Here the SearchView stays local: nothing is stored on the fragment and no
                // previous query is restored.
                searchView.setOnQueryTextListener(SearchQueryListener(chooseFragment, 17))
            }
            // Kind 6 and the else branch only inflate; kind 6's edit click is handled in
            // onMenuItemSelected, and the else branch's save button is set up in onPrepareMenu.
            6 -> menuInflater.inflate(R.menu.template_details, menu)
            else -> menuInflater.inflate(R.menu.create_template, menu)
        }
    }

    /**
     * Every branch reads the view models' current value snapshots rather than collecting flows, so
     * these flags change only when the menu is prepared again, for example after invalidateMenu.
     */
    override fun onPrepareMenu(menu: Menu) {
        when (kind) {
            0 -> {
                val menuItem = menu.findItem(R.id.menu_action_save)
                // Save is drawn by a TextView action view, so taps reach the click listener set
                // below, and the view's clickable and enabled flags follow isFormValid along with
                // the item's.
                val saveText = menuItem.actionView as TextView
                val changeFragment = fragment as ChangePasswordFragment
                saveText.isClickable = changeFragment.createViewModel().savedState.value.isFormValid
                saveText.setTextAppearance(R.style.TextAppearance_ActionMenu)
                // Sixteen dp is converted to pixels for left and right padding; top and bottom
                // padding stay zero.
                saveText.setPadding(changeFragment.toPx(16.0f, false), 0, changeFragment.toPx(16.0f, false), 0)
                saveText.text = menuItem.title
                menuItem.isEnabled = changeFragment.createViewModel().savedState.value.isFormValid
                // Copied from the item after it was set, so the view and the item end up equal
                // here.
                saveText.isEnabled = menuItem.isEnabled
                saveText.setOnClickListener(ChangePasswordClickListener(changeFragment, 1))
                menu.findItem(R.id.menu_action_save).isEnabled =
                    changeFragment.createViewModel().savedState.value.isFormValid
            }
            1 -> {
                // Same save-button setup as kind 0, driven by EditAccountFragment's isFormValid
                // and its own click listener.
                val menuItem = menu.findItem(R.id.menu_action_save)
                val saveText = menuItem.actionView as TextView
                val editFragment = fragment as EditAccountFragment
                saveText.isClickable = editFragment.createViewModel().savedState.value.isFormValid
                saveText.setTextAppearance(R.style.TextAppearance_ActionMenu)
                saveText.setPadding(editFragment.toPx(16.0f, false), 0, editFragment.toPx(16.0f, false), 0)
                saveText.text = menuItem.title
                menuItem.isEnabled = editFragment.createViewModel().savedState.value.isFormValid
                saveText.isEnabled = menuItem.isEnabled
                saveText.setOnClickListener(EditAccountClickListener(editFragment, 3))
                val saveMenuItem = menu.findItem(R.id.menu_action_save)
                saveMenuItem.isEnabled = editFragment.createViewModel().savedState.value.isFormValid
            }
            2 -> {
                val searchMenuItem = menu.findItem(R.id.action_search)
                val senderFragment = fragment as SenderFragment
                // For example, a count of 0 hides the search item, while 3 shows it.
                val selectedCount = senderFragment.createViewModel().selectedCount.value.toInt()
                // The search item is visible only while the list has rows.
                val canSearch = selectedCount > 0
                searchMenuItem.isVisible = canSearch
            }
            3 -> {
                val searchMenuItem = menu.findItem(R.id.action_search)
                val sourceFragment = fragment as SenderSourceFragment
                // The search item stays visible but is enabled only when the list has rows.
                searchMenuItem.isEnabled =
                    sourceFragment.createViewModel().selectedCount.value.toInt() > 0
                val saveMenuItem = menu.findItem(R.id.action_save)
                // With a count of 0 the && stops and selectionFlow2 is not read; when there are
                // rows, equal initial and selected phone numbers keep save disabled.
                val hasSelection = sourceFragment.createViewModel().selectedCount.value.toInt() > 0
                // Saving only makes sense when the chosen number differs from the initial one
                val enabled = hasSelection &&
                    sourceFragment.createViewModel().selectionFlow2.value.let { filledState ->
                        filledState.initialItem.phoneNumber != filledState.selectedItem.phoneNumber
                    }
                // Save needs rows in the list and a selected phone number that differs from the initial
                // one.
                saveMenuItem.isEnabled = enabled
            }
            4 -> {
                val searchMenuItem = menu.findItem(R.id.templates_action_search)
                val templatesFragment = fragment as TemplatesFragment
                // Search is shown only outside selection mode and only when the list has rows.
                searchMenuItem.isVisible = !templatesFragment.createViewModel().isSelecting() &&
                    templatesFragment.createViewModel().selectedCount.value.toInt() > 0
                // Edit needs the same two conditions as search, plus a collapsed search item; if
                // menuItem is null, null == false is false, so edit stays hidden.
                val editMenuItem = menu.findItem(R.id.templates_action_edit)
                editMenuItem.isVisible = !templatesFragment.createViewModel().isSelecting() &&
                    templatesFragment.createViewModel().selectedCount.value.toInt() > 0 &&
                    templatesFragment.menuItem?.isActionViewExpanded == false
                val selectAllMenuItem = menu.findItem(R.id.templates_action_select_all)
                // Select all and delete appear only in selection mode, while edit requires it to
                // be off.
                selectAllMenuItem.isVisible = templatesFragment.createViewModel().isSelecting()
                val deleteMenuItem = menu.findItem(R.id.templates_action_delete)
                deleteMenuItem.isVisible = templatesFragment.createViewModel().isSelecting()
                // A visible delete is enabled when everything is selected or at least one id is;
                // allSelected false with an empty selectedIds leaves it visible but disabled.
                deleteMenuItem.isEnabled = templatesFragment.createViewModel().allSelected ||
                    templatesFragment.createViewModel().selectedIds.size > 0
            }
            5, 6 -> Unit
            else -> {
                // Same save-button setup as kinds 0 and 1, but validity comes from contentFlow of
                // the template editor's view model.
                val saveMenuItem = menu.findItem(R.id.menu_action_save)
                val saveText = saveMenuItem.actionView as TextView
                val editFragment = fragment as EditTemplateFragment
                saveText.isClickable = editFragment.createViewModel().contentFlow.value.isFormValid
                saveText.setTextAppearance(R.style.TextAppearance_ActionMenu)
                saveText.setPadding(editFragment.toPx(16.0f, false), 0, editFragment.toPx(16.0f, false), 0)
                saveText.text = saveMenuItem.title
                saveMenuItem.isEnabled = editFragment.createViewModel().contentFlow.value.isFormValid
                saveText.isEnabled = saveMenuItem.isEnabled
                saveText.setOnClickListener(EditTemplateClickListener(editFragment, 2))
                val saveSwiftItem = menu.findItem(R.id.menu_action_save)
                saveSwiftItem.isEnabled = editFragment.createViewModel().contentFlow.value.isFormValid
            }
        }
    }

    /**
     * Returning true consumes the click; false leaves it for other handlers, and every unmatched
     * item id in each branch returns false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> {
                val itemId = menuItem.itemId
                if (itemId == R.id.menu_action_save) {
                    (fragment as ChangePasswordFragment).validateAndSubmit()
                    return true
                }
                return false
            }
            1 -> {
                val itemId = menuItem.itemId
                if (itemId == R.id.menu_action_save) {
                    val editFragment = fragment as EditAccountFragment
                    editFragment.confirmUsernameChange()
                    return true
                }
                return false
            }
            2 -> return false
            3 -> {
                val itemId = menuItem.itemId
                if (itemId != R.id.action_save) {
                    return false
                }
                val sourceFragment = fragment as SenderSourceFragment
                val viewModel = sourceFragment.createViewModel()
                // The save runs in viewModelScope, so it outlives this call and is cancelled only
                // with the view model; the handler returns true at once.
                viewModel.viewModelScope.launch {
                    viewModel.saveSenderSettingsJob(viewModel)
                }
                return true
            }
            4 -> {
                val itemId = menuItem.itemId
                val templatesFragment = fragment as TemplatesFragment
                if (itemId == R.id.templates_action_edit) {
                    // Once the menu is prepared again with selection on, search and edit hide
                    // while select all and delete appear.
                    templatesFragment.createViewModel().setSelectionMode(EditMode.ON)
                    return true
                }
                if (itemId == R.id.templates_action_select_all) {
                    templatesFragment.createViewModel().toggleSelectAll()
                    return true
                }
                if (itemId == R.id.templates_action_delete) {
                    val viewModel = templatesFragment.createViewModel()
                    val allSelected = viewModel.allSelected
                    // When all items are selected, no id array is built and null is passed to
                    // deleteJob; otherwise the selected ids go along. Progress is shown before the
                    // job is launched.
                    val selectedIdsArray = if (allSelected) null else viewModel.selectedIdsArray()
                    viewModel.setProgressVisible(true)
                    viewModel.viewModelScope.launch {
                        viewModel.deleteJob(allSelected, selectedIdsArray)
                    }
                    return true
                }
                return false
            }
            5 -> return false
            6 -> {
                val itemId = menuItem.itemId
                if (itemId != R.id.menu_action_edit) {
                    return false
                }
                val detailsFragment = fragment as TemplateDetailsFragment
                val stateEmpty = TemplateDetailsFragment.INITIAL_STATE
                // The directions object depends on TemplateDefaults.pagingConfig.kind: 13 picks
                // ToCreateTemplateAction and any other value picks ToCreateTemplateDirections;
                // both carry the template id, two nulls and false.
                detailsFragment.findNavController().navigateSafe(
                    TemplateDefaults.pagingConfig.kind.let { navArgument ->
                        val id = detailsFragment.createViewModel().templateId
                        when (navArgument) {
                            13 -> ToCreateTemplateAction(id, null, null, false)
                            else -> ToCreateTemplateDirections(id, null, null, false)
                        }
                    }
                )
                return true
            }
            else -> {
                val itemId = menuItem.itemId
                if (itemId != R.id.menu_action_save) {
                    return false
                }
                val editFragment = fragment as EditTemplateFragment
                // Unlike kinds 3 and 4, no coroutine is launched here; starting the save is left
                // to the view model.
                editFragment.createViewModel().startSave()
                return true
            }
        }
    }

    /**
     * Nothing is reset on close, so the item and SearchView references stored on the fragments
     * stay as they were.
     */
    override fun onMenuClosed(menu: Menu) {
        return
    }
}
