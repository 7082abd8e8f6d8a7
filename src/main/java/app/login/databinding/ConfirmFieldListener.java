package app.login.databinding;

import androidx.databinding.InverseBindingListener;

import adapters.TextBindingAdapters;

import flows.ValueFlowImpl;

import loginphone.LoginPhoneViewModel;

// Writes edited text from the confirm or new password field back to the view model.
public final class ConfirmFieldListener implements InverseBindingListener {
    /**
     * Index 0 handles the confirm password input. Every other index, not only 1, handles the new
     * password input.
     */
    public final int index;
    public final LoginPhoneBindingImpl binding;

    /**
     * The view model is looked up on each change rather than stored, so a replaced view model
     * receives later edits.
     */
    public ConfirmFieldListener(LoginPhoneBindingImpl binding, int index) {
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
                    String textValue = TextBindingAdapters.getTextValue(changePasswordBinding.confirmPasswordInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    // Edits made before a view model is set, or while the target flow is null, are
                    // dropped without error.
                    if (viewModel != null) {
                        ValueFlowImpl confirmPassword = viewModel.confirmPassword;
                        if (confirmPassword != null) {
                            confirmPassword.putValue(textValue);
                        }
                    }
                    return;
                }
            default:
                {
                    String textValue = TextBindingAdapters.getTextValue(changePasswordBinding.newPasswordInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    if (viewModel != null) {
                        ValueFlowImpl newPassword = viewModel.newPassword;
                        if (newPassword != null) {
                            newPassword.putValue(textValue);
                        }
                    }
                    return;
                }
        }
    }
}
