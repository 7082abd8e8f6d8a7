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
public final class PrimaryFieldSetter implements f_2 {
    /**
     * 0 maps phoneNumberEdit to firstName, 1 maps zoneEdit to username, and any other value maps
     * timezoneEdit to phone. Each pair must match the view and value that ProfileBinding.d() pairs
     * for display.
     */
    public final int id;
    public final ProfileBinding binding;

    public PrimaryFieldSetter(ProfileBinding profileBinding, int n) {
        this.id = n;
        this.binding = profileBinding;
    }

    /**
     * A null profile, ui state, current state or value stops the write, and the text already read
     * is discarded.
     */
    @Override
    public final void c() {
        final int id = this.id;
        final ProfileBinding binding = this.binding;
        switch (id) {
            case 0: {
                final String text = TextBindingAdapters.getTextString(binding.phoneNumberEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final ContactStateHolder uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.stateFlow.getValue();
                        if (editAccUiState != null) {
                            final ObservableValue firstName = editAccUiState.firstName;
                            if (firstName != null) {
                                ((StateFlowImpl) firstName).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                final String text = TextBindingAdapters.getTextString(binding.zoneEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final ContactStateHolder uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.stateFlow.getValue();
                        if (editAccUiState != null) {
                            final ObservableValue username = editAccUiState.username;
                            if (username != null) {
                                ((StateFlowImpl) username).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            // Reached for id 2 and every other value besides 0 and 1.
            default: {
                final String text = TextBindingAdapters.getTextString(binding.timezoneEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final ContactStateHolder uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.stateFlow.getValue();
                        if (editAccUiState != null) {
                            final ObservableValue phone = editAccUiState.phone;
                            if (phone != null) {
                                ((StateFlowImpl) phone).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
