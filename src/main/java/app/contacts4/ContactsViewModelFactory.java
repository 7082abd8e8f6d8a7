/*
 * ViewModelProvider factory that holds a repository, two use cases and a flag, and passes all four
 * to each new ContactsViewModel it creates.
 */
package app.contacts4;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;


import app.contacts.BlockContactUseCase;

import app.contacts.ResubscribeUseCase;

import app.data.ContactRepository;

public final class ContactsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static final int DEFAULT_FLAG;
    public final BlockContactUseCase contactsConfig;
    public final ResubscribeUseCase contactsCache;
    public final boolean allowAll;
    public final ContactRepository repository;

    static {
        DEFAULT_FLAG = 0;
    }

    public ContactsViewModelFactory(ContactRepository contactRepository, BlockContactUseCase blockContactUseCase, ResubscribeUseCase resubscribeUseCase, boolean allowAll) {
        repository = contactRepository;
        contactsConfig = blockContactUseCase;
        contactsCache = resubscribeUseCase;
        this.allowAll = allowAll;
    }

    @Override 
    public final ViewModel create(Class cls) {
        // isAssignableFrom accepts ContactsViewModel and any of its supertypes, so a request for
        // ViewModel.class also gets a ContactsViewModel. Any other class, such as an unrelated
        // view model, throws.
        if (cls.isAssignableFrom(ContactsViewModel.class)) {
            return new ContactsViewModel(repository, contactsConfig, contactsCache, allowAll);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
