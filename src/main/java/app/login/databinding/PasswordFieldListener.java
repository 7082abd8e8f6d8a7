package app.login.databinding;

import androidx.databinding.InverseBindingListener;

import adapters.TextBindingAdapters;

import flows.ValueFlowImpl;

import loginphone.LoginPhoneViewModel;

// Writes edited text from the password or code field back to the view model.
public final class PasswordFieldListener implements InverseBindingListener {
    /**
     * Index 0 handles the password input. Every other index, not only 1, handles the code input.
     */
    public final int index;
    public final LoginPhoneBindingImpl binding;

    /**
     * The view model is looked up on each change rather than stored, so a replaced view model
     * receives later edits.
     */
    public PasswordFieldListener(LoginPhoneBindingImpl binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        int index = this.index;
        ChangePasswordBinding changePasswordBinding = binding;
        switch (index) {
            case 0:
                {
                    String textValue = TextBindingAdapters.getTextValue(changePasswordBinding.passwordInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    // Edits made before a view model is set, or while its flow is null, are
                    // dropped without error.
                    if (viewModel != null) {
                        ValueFlowImpl password = viewModel.password;
                        if (password != null) {
                            password.putValue(textValue);
                        }
                    }
                    return;
                }
            default:
                {
                    String textValue = TextBindingAdapters.getTextValue(changePasswordBinding.codeInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    if (viewModel != null) {
                        ValueFlowImpl code = viewModel.code;
                        if (code != null) {
                            code.putValue(textValue);
                        }
                    }
                    return;
                }
        }
    }
}
