package app.mydata.ui;

import androidx.databinding.f_2;

import app.changepassword.EditPasswordUiState;
import app.changepassword.EditPasswordViewModel;
import app.state.ContactStateHolder;
import app.state.ObservableValue;
import app.state.StateFlowImpl;
import app.textbinding.TextBindingAdapters;

/**
 * Copies the edited text of a password field back into the matching value of the view model state.
 */
public final class InputTextSetter implements f_2 {
    /**
     * Selects the field: 0 copies nameInput into confirmPassword, and any other value copies
     * phoneInput into oldPassword.
     */
    public final int id;
    public final PasswordBinding binding;

    public InputTextSetter(PasswordBinding passwordBinding, int n) {
        this.id = n;
        this.binding = passwordBinding;
    }

    /**
     * A null view model, ui state, current state or value ends the call without writing, and the
     * text already read is dropped.
     */
    @Override
    public final void c() {
        final int id = this.id;
        final FormFieldsBinding binding = this.binding;
        switch (id) {
            case 0: {
                final String text = TextBindingAdapters.getTextString(binding.nameInput);
                final EditPasswordViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ContactStateHolder sth = viewModel.uiState;
                    if (sth != null) {
                        // The write goes into the value object held by the current state, so no
                        // new state object is produced.
                        final EditPasswordUiState editPasswordUiState = (EditPasswordUiState) sth.stateFlow.getValue();
                        if (editPasswordUiState != null) {
                            final ObservableValue confirmPassword = editPasswordUiState.confirmPassword;
                            if (confirmPassword != null) {
                                ((StateFlowImpl) confirmPassword).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            // Every id other than 0 lands here, so all non-zero ids target oldPassword.
            default: {
                final String text = TextBindingAdapters.getTextString(binding.phoneInput);
                final EditPasswordViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    final ContactStateHolder sth = viewModel.uiState;
                    if (sth != null) {
                        final EditPasswordUiState editPasswordUiState = (EditPasswordUiState) sth.stateFlow.getValue();
                        if (editPasswordUiState != null) {
                            final ObservableValue oldPassword = editPasswordUiState.oldPassword;
                            if (oldPassword != null) {
                                ((StateFlowImpl) oldPassword).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
