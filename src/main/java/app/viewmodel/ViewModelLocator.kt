package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import app.contacts4.ContactsViewModel
import app.contacts4.ContactsViewModelFactory

object ViewModelLocator {
    /**
     * The contacts view model kept by owner, so the contacts page and the pager around it share
     * one instance.
     */
    @JvmStatic
    fun contactsViewModel(context: Context, owner: ViewModelStoreOwner, allowAll: Boolean): ContactsViewModel {
        val repository = AppServices.getContactRepository(context)
        val factory = ContactsViewModelFactory(repository, BlockContactUseCase(repository, 0), ResubscribeUseCase(repository, 0), allowAll)
        return ViewModelProvider(owner, factory).get("ContactsViewModel", ContactsViewModel::class.java)
    }
}
