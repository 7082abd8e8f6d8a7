package com.obbefen.app.customfields

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import app.auth2.AppServices
import app.chat.ui.SearchQueryListener
import app.customfields.CustomFieldsAdapter
import app.customfields.CustomFieldsViewModel
import app.list.PagingAdapter
import app.ui.common.BaseSearchFragment
import app.ui.common.BaseStateViewModel
import com.obbefen.app.core.entity.CustomField
import com.obbefen.app.core.entity.SocketResp
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import obbefen.com.textmagicmessenger.R
import search.actions.MenuExpandListener
import util.UiUtils

/**
 * The account's custom fields: search, select and delete; a tap opens the field's editor, which
 * also creates new ones.
 */
class CustomFieldsFragment : BaseSearchFragment<CustomField>() {
    companion object {
        @JvmField val DEFAULT_POSITION2 = 0
    }

    /** The last query the search view sent. */
    @JvmField var searchQuery: String? = null

    private val viewModel: CustomFieldsViewModel by viewModels {
        object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                CustomFieldsViewModel(AppServices.getFieldsRepository(requireContext())) as T
        }
    }

    val adapter: CustomFieldsAdapter by lazy {
        @Suppress("UNCHECKED_CAST")
        CustomFieldsAdapter(viewModel, FieldDiff as DiffUtil.ItemCallback<Any>) { openField(it.id.toString()) }
    }

    override fun createViewModel(): CustomFieldsViewModel = viewModel

    override fun getAdapter(): PagingAdapter<*, *> = adapter

    override fun getSearchState(): BaseStateViewModel = viewModel

    /** Opens the editor of a field; -1 creates one. */
    fun openField(fieldId: String) {
        findNavController().navigate(Uri.parse("com.obbefen.app://customfields/edit/edit_custom_field_fragment?field_id=$fieldId"))
    }

    /** Search outside selection (SearchQueryListener 9, MenuExpandListener 7); delete while selecting. */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.custom_fields, menu)
            val search = menu.findItem(R.id.custom_fields_action_search)
            search.setOnActionExpandListener(MenuExpandListener(this@CustomFieldsFragment, 7))
            (search.actionView as SearchView).setOnQueryTextListener(SearchQueryListener(this@CustomFieldsFragment, 9))
        }

        override fun onPrepareMenu(menu: Menu) {
            menu.findItem(R.id.custom_fields_action_search).isVisible = !viewModel.isSelecting
            menu.findItem(R.id.custom_fields_action_delete).isVisible = viewModel.isSelecting
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId != R.id.custom_fields_action_delete) return false
            viewModel.deleteSelected()
            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Entering or leaving selection swaps the search and delete actions and shows or
                // clears the count; each picked or dropped row updates the count.
                launch { viewModel.selectionFlow.collect { updateToolbarSubtitle(); requireActivity().invalidateMenu() } }
                launch { viewModel.itemsFlow.collect { updateToolbarSubtitle() } }
                // The server's custom field events reload the list.
                val service = SocketService.instance ?: return@repeatOnLifecycle
                service.incomingEvents
                    .filter { (it as SocketResp).type in SocketService.customFieldEvents }
                    .collect { adapter.refresh() }
            }
        }
    }

    /** The toolbar's subtitle: the number of picked fields while selecting, as the templates list shows it; none otherwise. */
    fun updateToolbarSubtitle() {
        UiUtils.findToolbar(this)?.subtitle =
            if (viewModel.isSelecting) getString(R.string.selected_num, viewModel.itemMap.size) else null
    }

    private object FieldDiff : DiffUtil.ItemCallback<CustomField>() {
        override fun areItemsTheSame(oldItem: CustomField, newItem: CustomField) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CustomField, newItem: CustomField) = oldItem == newItem
    }
}
