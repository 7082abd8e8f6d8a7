/*
 * Gives the ViewModel provider a way to build ContactListViewModel with the repositories and
 * executor the view model needs, since the default factory can only call a no-argument
 * constructor. It holds the three dependencies and passes them to each new instance.
 */
package obbefen.com.textmagicmessenger.contactlist;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;

public class ContactListViewModelFactory extends ViewModelProvider.NewInstanceFactory
{
    private final AuthRepository authRepository;
    private final ContactRepository contactRepository;
    private final Executor executor;

    public ContactListViewModelFactory(AuthRepository authRepository, ContactRepository contactRepository, Executor executor)
    {
        this.authRepository = authRepository;
        this.contactRepository = contactRepository;
        this.executor = executor;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        // The requested class is not checked; a ContactListViewModel is returned whatever class is
        // asked for.
        return (T) new ContactListViewModel(authRepository, contactRepository, executor);
    }
}
