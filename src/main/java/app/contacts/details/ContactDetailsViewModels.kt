/*
 * Gets the details view model of a ContactDetailsFragment's contact, building its factory from the
 * contact id, the repositories AppServices gives for the fragment's context, and four use cases.
 */
package app.contacts.details

import androidx.lifecycle.ViewModelProvider
import app.auth2.AppServices
import app.contacts.BlockContactUseCase
import app.contacts.ResubscribeUseCase
import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment

object ContactDetailsViewModels {
    /** The details view model of the screen's contact, kept by the screen. */
    @JvmStatic
    fun of(fragment: ContactDetailsFragment): ContactDetailsViewModel {
        val context = fragment.requireContext()
        val contacts = AppServices.getContactRepository(context)
        val factory = ContactDetailsViewModelFactory(
            fragment.viewModel.contactId, AppServices.getFieldsRepository(context), contacts, null,
            BlockContactUseCase(contacts, 0), BlockContactUseCase(contacts, 3),
            ResubscribeUseCase(contacts, 5), ResubscribeUseCase(contacts, 0),
        )
        // The fixed key makes later calls on the same fragment get the stored model, so the
        // factory runs only when none is stored yet.
        return ViewModelProvider(fragment, factory).get("ContactDetailsViewModel", ContactDetailsViewModel::class.java)
    }
}
