/*
 * Creates SelectContactsViewModel for a ViewModelProvider, passing the two use cases given at
 * construction to every model it makes.
 */
package app.contacts.select;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.notifications.NotificationParams;
import app.swipe.MultiCallback;

public final class SelectContactsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final NotificationParams getContactsSourceUseCase;
    public final MultiCallback searchContactsSourceUseCase;

    public SelectContactsViewModelFactory(NotificationParams getContactsSourceUseCase, MultiCallback searchContactsSourceUseCase) {
        this.getContactsSourceUseCase = getContactsSourceUseCase;
        this.searchContactsSourceUseCase = searchContactsSourceUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom passes any requested class that SelectContactsViewModel can be assigned
        // to, such as ViewModel itself; any other class throws.
        if (cls.isAssignableFrom(SelectContactsViewModel.class)) {
            return new SelectContactsViewModel(this.getContactsSourceUseCase, this.searchContactsSourceUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
