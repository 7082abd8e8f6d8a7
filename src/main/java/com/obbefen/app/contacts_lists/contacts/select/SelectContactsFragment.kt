/*
 * Shows a searchable, paged contact list in selection mode and hands the picked contacts back to
 * the previous screen. The adapter and the selection view model are built lazily through
 * SelectContactsLambda, and a SelectContactsLifecycleTask is launched in lifecycleScope from the
 * constructor. The view model holds the shared state: the toolbar SearchView feeds its
 * searchQuery, its itemMap and allSelected drive the Done item and the title, and toggleSelectAll
 * handles the select-all action. The menu fields stay null until onCreateOptionsMenu runs, so
 * calls on them do nothing before then.
 */
package com.obbefen.app.contacts_lists.contacts.select

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import app.auth2.AppServices
import app.auth2.SelectionMode
import app.contacts.select.SelectContactsFragmentArgs
import app.contacts.select.SelectContactsLambda
import app.contacts.select.SelectContactsLifecycleTask
import app.contacts.select.SelectContactsViewModel
import app.contacts.ui.ContactListAdapter
import app.list.PagingAdapter
import app.ui.common.BaseSearchFragment
import app.ui.common.BaseStateViewModel
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R
import util.findToolbar

/**
 * Picks contacts (all of them, or those of list_id's list is not required): the screen opens in
 * selection mode, and Done returns the picked contacts as JSON under "SelectContactsFragment".
 */
class SelectContactsFragment : BaseSearchFragment<Contact>() {

    companion object {
        const val initialMode = 0
    }

    /**
     * Lazily reads the navigation arguments through requireArguments(), so the first read must
     * happen after arguments are attached.
     */
    @JvmField
    val viewModel = NavArgsLazy(SelectContactsFragmentArgs::class) { requireArguments() }

    /**
     * Both base-class hooks below return this one instance, so search state and selection state
     * live in the same object.
     */
    private val selectionModel: SelectContactsViewModel by lazy { SelectContactsLambda(this, 2).invoke() as SelectContactsViewModel }

    @JvmField
    val contactsAdapter: Lazy<ContactListAdapter> = lazy { SelectContactsLambda(this, 0).invoke() as ContactListAdapter }

    @JvmField
    var searchItem: MenuItem? = null

    @JvmField
    var searchView: SearchView? = null

    private var doneItem: MenuItem? = null

    /**
     * The task runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
     * destroyed.
     */
    init {
        lifecycleScope.launch { SelectContactsLifecycleTask(this@SelectContactsFragment, null).invoke(this) }
    }

    override fun getAdapter(): PagingAdapter<*, *> = contactsAdapter.value

    override fun getSearchState(): BaseStateViewModel = selectionModel

    override fun createViewModel(): SelectContactsViewModel = selectionModel

    override fun isBackPressEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Progress is switched on here, before the view is created.
        createViewModel().setProgressVisible(true)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Selection mode is set after the base view is built, so the list opens already selecting.
        createViewModel().setSelectionMode(SelectionMode.ON)
        return view!!
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.select_contacts, menu)
        doneItem = menu.findItem(R.id.select_contacts_action_done)
        searchItem = menu.findItem(R.id.select_contacts_action_search)
        searchView = searchItem?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView; the query is applied on every text
            // change instead.
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // An empty string becomes null, so "" and null count as the same query, and an
                // unchanged value is not assigned again.
                val value = if (TextUtils.isEmpty(newText)) null else newText
                if (value != createViewModel().searchQuery.value) createViewModel().searchQuery.value = value
                return true
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Done needs select-all or at least one picked contact; updateTitle applies the same rule.
        menu.findItem(R.id.select_contacts_action_done)?.isEnabled =
            createViewModel().allSelected || createViewModel().itemMap.size > 0
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.select_contacts_action_select_all -> {
            createViewModel().toggleSelectAll()
            true
        }
        R.id.select_contacts_action_done -> {
            // The picked contacts go back as JSON; null means that all contacts are picked.
            val result = if (!createViewModel().allSelected) {
                // Only itemMap values that are Contact instances are encoded, so any other entries
                // are left out of the JSON.
                AppServices.getSettings().encodeToString(
                    kotlinx.serialization.builtins.ListSerializer(Contact.serializer()),
                    createViewModel().itemMap.values.filterIsInstance<Contact>(),
                )
            } else {
                null
            }
            // The bundle key is "extra_data"; with no attached activity no result is set, but the
            // pop below still runs.
            activity?.supportFragmentManager?.setFragmentResult("SelectContactsFragment", bundleOf("extra_data" to result))
            // The result is set before popping, so it exists when the previous screen shows again.
            findNavController().popBackStack()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /** The count of picked contacts as the title; select-all overrides it, and outside selection it is cleared. */
    fun updateTitle() {
        // Uses the same rule as onPrepareOptionsMenu, so Done updates without waiting for the menu
        // to be prepared again.
        doneItem?.isEnabled = createViewModel().allSelected || createViewModel().itemMap.size > 0
        // For example, with 3 picked contacts the title is selected_num formatted with 3;
        // allSelected swaps in selected_all, and outside selection the null title clears the
        // toolbar.
        var title: String? = getString(R.string.selected_num, createViewModel().itemMap.size)
        if (createViewModel().allSelected) title = getString(R.string.selected_all)
        if (!createViewModel().isSelecting()) title = null
        findToolbar()?.title = title
    }
}
