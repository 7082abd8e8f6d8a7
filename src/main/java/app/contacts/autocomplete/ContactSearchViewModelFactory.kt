package app.contacts.autocomplete

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.ContactRepository

/** Builds the autocomplete list's ContactSearchViewModel on the contact repository. */
class ContactSearchViewModelFactory(private val contactRepo: ContactRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ContactSearchViewModel(contactRepo) as T
}
