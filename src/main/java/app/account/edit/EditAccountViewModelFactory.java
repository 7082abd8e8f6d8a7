/*
 * Supplies UserProfileViewModel to ViewModelProvider, which calls create with the class being
 * requested. All five dependencies are kept in fields and passed to the constructor in the order
 * they were received.
 */
package app.account.edit;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.auth.SuspendUseCase;
import app.auth.UploadAvatarUseCase;
import app.data.UserRepository;
import app.usecase.SwitchingSource;

/**
 * Builds UserProfileViewModel from the five dependencies it was given; every call to create creates a
 * new instance.
 */
public final class EditAccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final UserRepository repository;
    public final SuspendUseCase resources;
    public final UploadAvatarUseCase dataSource;
    public final SwitchingSource preferences;
    public final SuspendUseCase flags;

    public EditAccountViewModelFactory(UserRepository userRepository, SuspendUseCase suspendUseCase, UploadAvatarUseCase uploadAvatarUseCase, SwitchingSource switchingSource, SuspendUseCase suspendUseCase2) {
        this.repository = userRepository;
        this.resources = suspendUseCase;
        this.dataSource = uploadAvatarUseCase;
        this.preferences = switchingSource;
        this.flags = suspendUseCase2;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes: create(ViewModel.class) builds a
        // UserProfileViewModel, while any unrelated view model class throws.
        if (modelClass.isAssignableFrom(UserProfileViewModel.class)) {
            return (T) new UserProfileViewModel(this.repository, this.resources, this.dataSource, this.preferences, this.flags);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
