/*
 * Copies an input's current text into a view-model flow each time data binding reports an edit,
 * with the construction-time index choosing the pair; it reaches the inputs and model through
 * ChangePasswordBinding fields.
 */
package app.login.databinding;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlinx.coroutines.flow.MutableStateFlow;

import loginphone.LoginPhoneViewModel;

// Writes edited text from the password or code field back to the view model.
public final class PasswordFieldListener implements InverseBindingListener {
    /**
     * Fixed at construction; only 0 is distinguished from all other values.
     */
    public final int index;
    public final LoginPhoneBindingImpl binding;

    public PasswordFieldListener(LoginPhoneBindingImpl binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        int index = this.index;
        ChangePasswordBinding changePasswordBinding = binding;
        // Index 0 copies passwordInput into usernameState; any other index copies codeInput into
        // phoneState.
        switch (index) {
            case 0:
                {
                    String textValue = TextViewBindingAdapter.getTextString(changePasswordBinding.passwordInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    // With no model or no flow the edit is dropped, so text typed before
                    // setViewModel never reaches the model.
                    if (viewModel != null) {
                        MutableStateFlow<String> password = viewModel.usernameState;
                        if (password != null) {
                            password.setValue(textValue);
                        }
                    }
                    return;
                }
            default:
                {
                    String textValue = TextViewBindingAdapter.getTextString(changePasswordBinding.codeInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    if (viewModel != null) {
                        MutableStateFlow<String> code = viewModel.phoneState;
                        if (code != null) {
                            code.setValue(textValue);
                        }
                    }
                    return;
                }
        }
    }
}
