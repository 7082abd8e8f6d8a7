package app.changepassword;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a2_2;

import app.usecase.SwitchingSource;

public final class EditPasswordViewModelFactory extends a2_2 {
    public final SwitchingSource savePasswordUseCase;

    public EditPasswordViewModelFactory(SwitchingSource switchingSource) {
        this.savePasswordUseCase = switchingSource;
    }

    @Override
    public final ViewModel a(Class cls) {
        // Accepts only EditPasswordViewModel or one of its supertypes. Any other class is rejected
        // rather than built.
        if (!cls.isAssignableFrom(EditPasswordViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new EditPasswordViewModel(this.savePasswordUseCase);
    }
}
