package app.login.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.auth3.LoginViewModel;

/**
 * Writes a typed digit back to the view model: index 0 the first digit, 1 the third, 2 the fifth.
 */
public final class LoginEmailOddDigitListener implements InverseBindingListener {
    public final LoginEmailBinding binding;
    public final int index;

    public LoginEmailOddDigitListener(LoginEmailBinding binding, int index) {
        this.binding = binding;
        this.index = index;
    }

    @Override
    public final void onChange() {
        LoginViewModel viewModel = binding.viewModel;
        // Edits before a view model is set are dropped.
        if (viewModel == null) {
            return;
        }
        switch (index) {
            case 0:
                viewModel.usernameState.setValue(TextViewBindingAdapter.getTextString(binding.firstDigitInput));
                return;
            case 1:
                viewModel.emailState.setValue(TextViewBindingAdapter.getTextString(binding.thirdDigitInput));
                return;
            default:
                viewModel.tokenState.setValue(TextViewBindingAdapter.getTextString(binding.fifthDigitInput));
        }
    }
}
