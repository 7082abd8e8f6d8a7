/*
 * Writes text edited in three of ProfileBinding's edit texts back into the profile state flows, as
 * the inverse half of its two-way binding. ProfileBinding creates instances with ids 0, 1 and 2
 * and attaches them as watchers on a full rebind. On each change the id picks the view and the
 * flow, and the path from the profile through the ui state to the flow stops silently at the first
 * null.
 */
package app.mydata.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.InverseBindingListener;

import app.account.edit.EditAccUiState;
import app.account.edit.UserProfileViewModel;


/**
 * Copies the edited text of a profile field back into the matching value of the profile state.
 */
public final class PrimaryFieldSetter implements InverseBindingListener {
    /**
     * 0 maps phoneNumberEdit to firstName, 1 maps zoneEdit to username, and any other value maps
     * timezoneEdit to phone. Each pair must match the view and value that ProfileBinding.executeBindings() pairs
     * for display.
     */
    public final int id;
    /**
     * The binding whose edit texts are read and whose profile field supplies the view model. It is
     * read at each change, so a later setProfile() takes effect.
     */
    public final ProfileBinding binding;

    public PrimaryFieldSetter(ProfileBinding profileBinding, int n) {
        this.id = n;
        this.binding = profileBinding;
    }

    @Override
    public final void onChange() {
        final int id = this.id;
        final ProfileBinding binding = this.binding;
        switch (id) {
            case 0: {
                final String text = TextBindingAdapters.getTextString(binding.phoneNumberEdit);
                final UserProfileViewModel profile = binding.profile;
                // Edits made before setProfile() supplies a view model are dropped, not queued.
                if (profile != null) {
                    final MutableStateFlow uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.getValue();
                        if (editAccUiState != null) {
                            // A new firstName value reaches ProfileBinding through its id 3
                            // registration and sets bit 0x8. The next pass then writes
                            // phoneNumberEdit through mask 0x18A.
                            final MutableStateFlow firstName = editAccUiState.firstName;
                            if (firstName != null) {
                                ((MutableStateFlow) firstName).setValue(text);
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
                    final MutableStateFlow uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.getValue();
                        if (editAccUiState != null) {
                            final MutableStateFlow username = editAccUiState.username;
                            if (username != null) {
                                ((MutableStateFlow) username).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            // Id 2, and any id other than 0 or 1, lands here. Example: text typed in timezoneEdit
            // goes to phone, which notifies ProfileBinding under id 0 and sets bit 0x1, and mask
            // 0x183 then writes it back into timezoneEdit.
            default: {
                final String text = TextBindingAdapters.getTextString(binding.timezoneEdit);
                final UserProfileViewModel profile = binding.profile;
                if (profile != null) {
                    final MutableStateFlow uiStateHolder = profile.uiState;
                    if (uiStateHolder != null) {
                        final EditAccUiState editAccUiState = (EditAccUiState) uiStateHolder.getValue();
                        if (editAccUiState != null) {
                            final MutableStateFlow phone = editAccUiState.phone;
                            if (phone != null) {
                                ((MutableStateFlow) phone).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
