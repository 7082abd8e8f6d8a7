/*
 * Builds EditPasswordViewModel instances for ViewModelProvider. Every instance it creates receives
 * the one save-password use case passed to the factory.
 */
package app.changepassword;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.usecase.SwitchingSource;

public final class EditPasswordViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final SwitchingSource savePasswordUseCase;

    public EditPasswordViewModelFactory(SwitchingSource switchingSource) {
        this.savePasswordUseCase = switchingSource;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        // Any class that EditPasswordViewModel can be assigned to is accepted, including its
        // supertypes, and each call returns a fresh model.
        if (!cls.isAssignableFrom(EditPasswordViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return (T) new EditPasswordViewModel(this.savePasswordUseCase);
    }
}
