package com.obbefen.app.contacts_lists.contacts.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth2.JsonProvider
import app.auth2.SelectionMode
import app.chat.ui.SearchActionCallback
import app.chat.ui.SearchQueryListener
import app.contacts.adapter.SelectContactsAdapter
import app.contacts.select.SelectContactsFragmentArgs
import app.contacts.select.SelectContactsViewModel
import app.ui.common.BaseSearchFragment
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import obbefen.com.textmagicmessenger.R

class SelectContactsFragment : BaseSearchFragment<Contact>() {
	private val viewModel by navArgs<SelectContactsFragmentArgs>()
	override val allowMultiSelect = true
	override fun isBackPressEnabled() = false
	override val contactsAdapter by lazy {
		SelectContactsAdapter({ createViewModel() }, { updateTitle() })
	}
	var searchItem: MenuItem? = null
	lateinit var searchView: SearchView
	override val searchState
		get() = createViewModel()

	var doneItem: MenuItem? = null
	/**
	 * Built once from the navigation arguments; createViewModel() always returns this same
	 * instance.
	 */
	private val selectionModel by lazy {
		SelectContactsViewModel(viewModel.allowEmpty, viewModel.preselected, viewModel.paused)
	}

	init {
		// Each selectAllEnabled emission rebuilds the menu so onPrepareOptionsMenu reapplies the
		// enabled states; collection stops below STARTED.
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				createViewModel().selectAllEnabled.collect {
					activity?.invalidateOptionsMenu()
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		createViewModel().setProgressVisible(true)
		createViewModel().onNewMessageClick = {}
		createViewModel().newMessageIcon = R.drawable.ic_add_contact_22
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
		R.id.select_contacts_action_select_all -> {
			createViewModel().toggleSelectAll()
			true
		}
		R.id.select_contacts_action_done -> {
			// The selected contacts go back as JSON; null means that all contacts are selected
			val result = if (!createViewModel().allSelected) {
				JsonProvider.json.encodeToString<List<Contact>>(createViewModel().selection.items.value)
			} else {
				null
			}
			// The listener must use this same request key and "extra_data" bundle key.
			activity?.supportFragmentManager?.setFragmentResult(
				"SelectContactsFragment",
				bundleOf("extra_data" to result)
			)
			// The result is set before popping, so it exists when the previous screen is shown
			// again.
			findNavController().popBackStack()
			true
		}
		else -> super.onOptionsItemSelected(item)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		menu.findItem(R.id.select_contacts_action_select_all).isEnabled =
			createViewModel().selectAllEnabled.value
		// Done needs either select-all or at least one entry in itemMap; updateTitle applies the
		// same rule.
		menu.findItem(R.id.select_contacts_action_done).isEnabled =
			createViewModel().allSelected || createViewModel().itemMap.size > 0
		return super.onPrepareOptionsMenu(menu)
	}

	fun updateTitle() {
		doneItem?.isEnabled = createViewModel().allSelected || createViewModel().itemMap.size > 0
		// The count is shown first, e.g. 3 entries give selected_num with 3; select-all overrides
		// it, and leaving selection clears the title.
		var title = getString(R.string.selected_num, createViewModel().itemMap.size)
		if (createViewModel().allSelected) title = getString(R.string.selected_all)
		if (!createViewModel().isSelecting()) title = null
		toolbar?.title = title
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.select_contacts, menu)
		doneItem = menu.findItem(R.id.select_contacts_action_done)
		searchItem = menu.findItem(R.id.select_contacts_action_search)
		searchItem!!.setOnActionExpandListener(SearchActionCallback(this, menu, 1))
		searchView = searchItem!!.actionView as SearchView
		searchView.setOnQueryTextListener(SearchQueryListener(this, 4))
	}

	override fun createViewModel() = selectionModel

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)
		// Runs after the base view is created, so the screen always opens in selection mode.
		createViewModel().setSelectionMode(SelectionMode.ON)
		return view
	}
}
