package app.login.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.login.LoginViewModel;

/**
 * Writes what is typed on the login screen back to the view model: index 0 the password, any other
 * index the username.
 */
public final class LoginFieldListener implements InverseBindingListener {
    public final LoginLayoutBinding binding;
    public final int index;

    public LoginFieldListener(LoginLayoutBinding binding, int index) {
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
        if (index == 0) {
            viewModel.password.setValue(TextViewBindingAdapter.getTextString(binding.passwordInput));
        } else {
            viewModel.username.setValue(TextViewBindingAdapter.getTextString(binding.emailInput));
        }
    }
}
