/*
 * Lets ViewModelProvider build AddBlockedViewModel, which has no no-argument constructor, by
 * handing it the three stored dependencies unchanged.
 */
package blockedcontacts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.contacts.BlockContactUseCase;
import app.user.GetUserCountryUseCase;

public final class AddBlockedViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final BlockContactUseCase blockContactUseCase;
    public final String defaultCountryCode;
    public final GetUserCountryUseCase getUserCountryUseCase;

    public AddBlockedViewModelFactory(String str, BlockContactUseCase blockContactUseCase, GetUserCountryUseCase getUserCountryUseCase) {
        // Nothing is null-checked here. The view model's constructor rejects null arguments when
        // create runs.
        this.defaultCountryCode = str;
        this.blockContactUseCase = blockContactUseCase;
        this.getUserCountryUseCase = getUserCountryUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // isAssignableFrom accepts AddBlockedViewModel or any supertype of it, such as ViewModel.
        // Every other class throws.
        if (cls.isAssignableFrom(AddBlockedViewModel.class)) {
            return new AddBlockedViewModel(this.defaultCountryCode, this.blockContactUseCase, this.getUserCountryUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
