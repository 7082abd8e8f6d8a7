package app.mydata.ui;

import androidx.databinding.f_2;

import app.account.edit.EditAccUiState;
import app.account.edit.UserProfileViewModel;

import app.state.ContactStateHolder;
import app.state.ObservableValue;
import app.state.StateFlowImpl;
import app.textbinding.TextBindingAdapters;

/**
 * Copies the edited text of a profile field back into the matching value of the profile state.
 */
public final class SecondaryFieldSetter implements f_2 {
    /**
     * 0 maps flagEdit to lastName, and any other value maps nicknameEdit to email. These pairs
     * must match the views that ProfileBinding.d() fills from the same values.
     */
    public final int id;
    public final ProfileBinding binding;

    public SecondaryFieldSetter(ProfileBinding profileBinding, int n) {
        this.id = n;
        this.binding = profileBinding;
    }

    /**
     * A null anywhere from profile down to the value ends the call without writing.
     */
    @Override
    public final void c() {
        final int id = this.id;
        final ProfileBinding binding = this.binding;
        switch (id) {
            case 0: {
                final String text = TextBindingAdapters.getTextString(binding.flagEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final ContactStateHolder uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.stateFlow.getValue();
                        if (editAccUiState != null) {
                            final ObservableValue lastName = editAccUiState.lastName;
                            if (lastName != null) {
                                ((StateFlowImpl) lastName).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            // Id 1, as ProfileBinding uses it, and every other non-zero id land here.
            default: {
                final String text = TextBindingAdapters.getTextString(binding.nicknameEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final ContactStateHolder uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.stateFlow.getValue();
                        if (editAccUiState != null) {
                            final ObservableValue email = editAccUiState.email;
                            if (email != null) {
                                ((StateFlowImpl) email).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
