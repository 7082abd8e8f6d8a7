/*
 * Pushes text from an edited input into the view model each time data binding reports a change,
 * with the index chosen at construction selecting both the input and the target flow.
 */
package app.login.databinding;

import androidx.databinding.InverseBindingListener;

import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlinx.coroutines.flow.MutableStateFlow;

import loginphone.LoginPhoneViewModel;

// Writes edited text from the confirm or new password field back to the view model.
public final class ConfirmFieldListener implements InverseBindingListener {
    public final int index;
    /**
     * Assignable to ChangePasswordBinding, which onChange relies on to reach the inputs and
     * viewModel.
     */
    public final LoginPhoneBindingImpl binding;

    public ConfirmFieldListener(LoginPhoneBindingImpl binding, int index) {
        this.index = index;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        int index = this.index;
        ChangePasswordBinding changePasswordBinding = binding;
        // Index 0 copies confirmPasswordInput into passwordState; every other index, not only 1,
        // copies newPasswordInput into codeState.
        switch (index) {
            case 0:
                {
                    String textValue = TextViewBindingAdapter.getTextString(changePasswordBinding.confirmPasswordInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    // A missing model or flow silently discards the edit, so typing before
                    // setViewModel leaves the model unchanged.
                    if (viewModel != null) {
                        MutableStateFlow<String> confirmPassword = viewModel.passwordState;
                        if (confirmPassword != null) {
                            confirmPassword.setValue(textValue);
                        }
                    }
                    return;
                }
            default:
                {
                    String textValue = TextViewBindingAdapter.getTextString(changePasswordBinding.newPasswordInput);
                    LoginPhoneViewModel viewModel = changePasswordBinding.viewModel;
                    if (viewModel != null) {
                        MutableStateFlow<String> newPassword = viewModel.codeState;
                        if (newPassword != null) {
                            newPassword.setValue(textValue);
                        }
                    }
                    return;
                }
        }
    }
}
