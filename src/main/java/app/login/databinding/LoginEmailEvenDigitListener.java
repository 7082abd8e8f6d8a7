package app.login.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.auth3.LoginViewModel;

/**
 * Writes a typed digit back to the view model: index 0 the second digit, 1 the fourth, 2 the sixth.
 */
public final class LoginEmailEvenDigitListener implements InverseBindingListener {
    public final LoginEmailBinding binding;
    public final int index;

    public LoginEmailEvenDigitListener(LoginEmailBinding binding, int index) {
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
                viewModel.passwordState.setValue(TextViewBindingAdapter.getTextString(binding.secondDigitInput));
                return;
            case 1:
                viewModel.codeState.setValue(TextViewBindingAdapter.getTextString(binding.fourthDigitInput));
                return;
            default:
                viewModel.statusState.setValue(TextViewBindingAdapter.getTextString(binding.sixthDigitInput));
        }
    }
}
