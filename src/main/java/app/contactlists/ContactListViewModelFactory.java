/*
 * Creates ContactListsViewModel with the user repository, contact list repository, coroutine
 * context holder and two filter flags given to the factory.
 */
package app.contactlists;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import app.coroutines.CoroutineContextHolder;
import app.data.ContactListRepository;
import app.data.UserRepository;

public final class ContactListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static final int DEFAULT_FLAGS = 0;
    public final UserRepository dataSource;
    public final ContactListRepository database;
    public final CoroutineContextHolder cacheProvider;
    public final boolean filterMine;
    public final boolean filterShared;

    public ContactListViewModelFactory(UserRepository userRepository, ContactListRepository contactListRepository, CoroutineContextHolder coroutineContextHolder, boolean filterShared, boolean filterMine) {
        this.dataSource = userRepository;
        this.database = contactListRepository;
        this.cacheProvider = coroutineContextHolder;
        this.filterShared = filterShared;
        this.filterMine = filterMine;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom is true for ContactListsViewModel and for any supertype of it, such as
        // ViewModel, so a request for ViewModel.class also gets a ContactListsViewModel. Any other
        // class throws.
        if (cls.isAssignableFrom(ContactListsViewModel.class)) {
            // The flags are passed in the factory constructor's own order, filterShared before
            // filterMine.
            return new ContactListsViewModel(this.dataSource, this.database, this.cacheProvider, this.filterShared, this.filterMine);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
