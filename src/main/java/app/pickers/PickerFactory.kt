package app.pickers

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.auth2.AppServices
import app.contactlists.ContactListViewModelFactory
import app.contactlists.ContactListsViewModel
import app.contacts4.ContactsViewModel
import app.coroutines.CoroutineContextHolder
import app.viewmodel.ViewModelLocator

/** The view models of the contacts pager's two pages, kept by the pager so its pages share them. */
object PickerFactory {
    /** The contacts page's model; allowAll keeps the contacts shared by others in the list. */
    @JvmStatic
    fun createContactPicker(context: Context, owner: ViewModelStoreOwner, @Suppress("UNUSED_PARAMETER") sharedOnly: Boolean, allowAll: Boolean): ContactsViewModel =
        ViewModelLocator.contactsViewModel(context, owner, allowAll)

    /** The lists page's model. */
    @JvmStatic
    fun createListPicker(context: Context, owner: ViewModelStoreOwner, filterShared: Boolean): ContactListsViewModel {
        val lists = AppServices.getContactListRepository(context)
        val factory = ContactListViewModelFactory(AppServices.getUserRepository(context), lists, CoroutineContextHolder(lists, 0), filterShared, false)
        return ViewModelProvider(owner, factory).get("ContactListsViewModel", ContactListsViewModel::class.java)
    }
}
