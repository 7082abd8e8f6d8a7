package app.contacts.sync

import androidx.lifecycle.lifecycleScope
import app.contacts.ui.ContactListAdapter
import app.contacts4.ContactsViewModel
import app.list.PagingAdapter
import app.ui.common.BaseSearchFragment
import app.ui.common.BaseStateViewModel
import app.viewmodel.ViewModelLocator
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.launch

/**
 * The contacts page of the recipients picker: the user's contacts, searchable and selectable,
 * sharing the contacts view model of the pager that holds it.
 */
class ContactsSyncFragment : BaseSearchFragment<Contact>() {
    private val viewModel: ContactsViewModel by lazy {
        ViewModelLocator.contactsViewModel(requireContext(), requireParentFragment(), true)
    }

    private val listAdapter: ContactListAdapter by lazy { ContactListAdapter(viewModel, false) }

    override fun getAdapter(): PagingAdapter<*, *> = listAdapter

    override fun getSearchState(): BaseStateViewModel = viewModel

    override fun createViewModel(): ContactsViewModel = viewModel

    override fun isRefreshEnabled(): Boolean = true

    init {
        lifecycleScope.launch { lifecycleLaunchJob(this) }
    }
}
