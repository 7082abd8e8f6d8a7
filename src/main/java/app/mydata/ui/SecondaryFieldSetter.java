/*
 * Writes text edited in flagEdit or nicknameEdit back into ProfileBinding's profile state flows.
 * ProfileBinding creates ids 0 and 1 and attaches them as watchers on a full rebind. Each change
 * reads the view's text and walks from the profile through the ui state to the target flow,
 * stopping silently at the first null.
 */
package app.mydata.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.InverseBindingListener;

import app.account.edit.EditAccUiState;
import app.account.edit.UserProfileViewModel;


/**
 * Copies the edited text of a profile field back into the matching value of the profile state.
 */
public final class SecondaryFieldSetter implements InverseBindingListener {
    /**
     * 0 maps flagEdit to lastName, and any other value maps nicknameEdit to email. These pairs
     * must match the views that ProfileBinding.executeBindings() fills from the same values.
     */
    public final int id;
    /**
     * Read at each change, so its profile field reflects the latest setProfile() call.
     */
    public final ProfileBinding binding;

    public SecondaryFieldSetter(ProfileBinding profileBinding, int n) {
        this.id = n;
        this.binding = profileBinding;
    }

    @Override
    public final void onChange() {
        final int id = this.id;
        final ProfileBinding binding = this.binding;
        switch (id) {
            case 0: {
                final String text = TextBindingAdapters.getTextString(binding.flagEdit);
                final UserProfileViewModel profile = binding.profile;
                // Text edited while no profile is set is dropped, not kept for later.
                if (profile != null) {
                    final MutableStateFlow uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.getValue();
                        if (editAccUiState != null) {
                            // A new lastName value reaches ProfileBinding through its id 6
                            // registration and sets bit 0x40, so mask 0x1C2 writes flagEdit on the
                            // next pass.
                            final MutableStateFlow lastName = editAccUiState.lastName;
                            if (lastName != null) {
                                ((MutableStateFlow) lastName).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            // Id 1 and every other non-zero id land here. email emits under id 5 and sets bit
            // 0x20.
            default: {
                final String text = TextBindingAdapters.getTextString(binding.nicknameEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final MutableStateFlow uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.getValue();
                        if (editAccUiState != null) {
                            final MutableStateFlow email = editAccUiState.email;
                            if (email != null) {
                                ((MutableStateFlow) email).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
