/*
 * Holds the login form's view references and view model for a concrete binding to fill in;
 * LoginLayoutBinding passes its mapped views up through this constructor and adds the email input
 * itself.
 */
package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.databinding.ActionBinding;

import app.login.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
    public static final int ZERO;
    /**
     * Written by setViewModel in the subclass and read during executeBindings.
     */
    public LoginViewModel viewModel;
    public final TextView forgotPasswordView;
    public final TextView freeTrialView;
    public final ActionBinding progressButton;
    public final TextInputEditText passwordInput;
    public final ProgressButtonBinding googleButton;
    public final ProgressButtonBinding microsoftButton;

    static {
        ZERO = 0;
    }

    public LoginBinding(Object bindingComponent, View view, TextView forgotPasswordView, TextView freeTrialView,
            ActionBinding progressButton, TextInputEditText passwordInput,
            ProgressButtonBinding googleButton, ProgressButtonBinding microsoftButton) {
        // Six local observed-field slots, matching ids 0 to 5 in LoginLayoutBinding.onFieldChange:
        // the ui state, password and username flows plus the three included buttons.
        super(bindingComponent, view, 6);
        this.forgotPasswordView = forgotPasswordView;
        this.freeTrialView = freeTrialView;
        this.progressButton = progressButton;
        this.passwordInput = passwordInput;
        this.googleButton = googleButton;
        this.microsoftButton = microsoftButton;
    }

    public abstract void setViewModel(LoginViewModel viewModel);
}
