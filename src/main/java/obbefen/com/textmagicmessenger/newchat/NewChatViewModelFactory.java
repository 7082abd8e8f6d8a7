/*
 * Builds a NewChatViewModel from the repositories and executor given to this factory. Whatever
 * class is requested, create returns a NewChatViewModel cast to the requested type.
 */
package obbefen.com.textmagicmessenger.newchat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;

public class NewChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final AuthRepository authRepository;
    private final ContactRepository contactRepository;
    private final Executor executor;

    public NewChatViewModelFactory(AuthRepository authRepository,
                                   ContactRepository contactRepository,
                                   Executor executor) {
        this.authRepository = authRepository;
        this.contactRepository = contactRepository;
        this.executor = executor;
    }

    /**
     * The cast is unchecked because create ignores modelClass; it is only correct when
     * NewChatViewModel is requested.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new NewChatViewModel(authRepository, contactRepository, executor);
    }
}
