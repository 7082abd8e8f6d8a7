/*
 * Writes edited password text back into the view model's state flows, as the inverse half of
 * PasswordBinding's two-way text binding. PasswordBinding builds two instances, with ids 0 and 1,
 * and attaches them as text watchers on a full rebind. On each change the code walks from the view
 * model to the ui state to the target flow, and gives up silently at the first null.
 */
package app.mydata.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.databinding.InverseBindingListener;

import app.changepassword.EditPasswordUiState;
import app.changepassword.EditPasswordViewModel;

/**
 * Copies the edited text of a password field back into the matching value of the view model state.
 */
public final class InputTextSetter implements InverseBindingListener {
    /**
     * 0 selects nameInput and confirmPassword. Every other value, including the 1 that
     * PasswordBinding uses, selects phoneInput and oldPassword.
     */
    public final int id;
    public final PasswordBinding binding;

    public InputTextSetter(PasswordBinding passwordBinding, int n) {
        this.id = n;
        this.binding = passwordBinding;
    }

    @Override
    public final void onChange() {
        final int id = this.id;
        final FormFieldsBinding binding = this.binding;
        switch (id) {
            case 0: {
                final String text = TextBindingAdapters.getTextString(binding.nameInput);
                final EditPasswordViewModel viewModel = binding.viewModel;
                // Text typed before a view model is set, or while the state or its flow is null,
                // is dropped and not kept for later.
                if (viewModel != null) {
                    final MutableStateFlow sth = viewModel.uiState;
                    if (sth != null) {
                        final EditPasswordUiState editPasswordUiState = (EditPasswordUiState) sth.getValue();
                        if (editPasswordUiState != null) {
                            // A new value here reaches PasswordBinding through its id 2
                            // registration, which marks bit 0x4 so that nameInput is rewritten on
                            // the next pass.
                            final MutableStateFlow confirmPassword = editPasswordUiState.confirmPassword;
                            if (confirmPassword != null) {
                                ((MutableStateFlow) confirmPassword).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                final String text = TextBindingAdapters.getTextString(binding.phoneInput);
                final EditPasswordViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final MutableStateFlow sth = viewModel.uiState;
                    if (sth != null) {
                        final EditPasswordUiState editPasswordUiState = (EditPasswordUiState) sth.getValue();
                        if (editPasswordUiState != null) {
                            final MutableStateFlow oldPassword = editPasswordUiState.oldPassword;
                            if (oldPassword != null) {
                                ((MutableStateFlow) oldPassword).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
