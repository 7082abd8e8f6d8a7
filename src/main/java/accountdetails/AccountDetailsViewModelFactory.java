/*
 * Factory that ViewModelProvider calls to build AccountDetailsViewModel from the three
 * dependencies it stores, passed to the constructor in field order.
 */
package accountdetails;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth.UploadAvatarUseCase;
import app.data.UserRepository;
import app.usecase.SwitchingSource;

// Creates AccountDetailsViewModel with its injected dependencies
public final class AccountDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final UserRepository repository;

    public final UploadAvatarUseCase sessionStore;

    public final SwitchingSource useCase;

    public AccountDetailsViewModelFactory(UserRepository repository, UploadAvatarUseCase sessionStore, SwitchingSource useCase) {
        this.repository = repository;
        this.sessionStore = sessionStore;
        this.useCase = useCase;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is also true for a supertype such as ViewModel, so a request for one
        // still returns an AccountDetailsViewModel; any unrelated class gets
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AccountDetailsViewModel.class)) {
            return (T) new AccountDetailsViewModel(this.repository, this.sessionStore, this.useCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
