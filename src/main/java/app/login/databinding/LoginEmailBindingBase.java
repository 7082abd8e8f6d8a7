package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.auth3.LoginViewModel;
import app.databinding.ActionBinding;

import com.obbefen.app.core.widget.PasteEditText;

/**
 * The views of the email code screen (login_email_fragment) that code reaches, and its view model.
 */
public abstract class LoginEmailBindingBase extends ViewDataBinding {
    public final PasteEditText firstDigitInput;
    public final PasteEditText secondDigitInput;
    public final PasteEditText thirdDigitInput;
    public final PasteEditText fourthDigitInput;
    public final PasteEditText fifthDigitInput;
    public final PasteEditText sixthDigitInput;
    public final TextView emailView;
    public final ActionBinding progressButton;
    /** "Log out": back to the login screen. */
    public final TextView backButton;
    /** "Send the email again". */
    public final TextView resendButton;
    public LoginViewModel viewModel;

    public LoginEmailBindingBase(Object bindingComponent, View root, PasteEditText firstDigitInput,
            PasteEditText secondDigitInput, PasteEditText thirdDigitInput, PasteEditText fourthDigitInput,
            PasteEditText fifthDigitInput, PasteEditText sixthDigitInput, TextView emailView,
            ActionBinding progressButton, TextView backButton, TextView resendButton) {
        // Local field ids 0 to 7: the six digits, the ui state and the included button.
        super(bindingComponent, root, 8);
        this.firstDigitInput = firstDigitInput;
        this.secondDigitInput = secondDigitInput;
        this.thirdDigitInput = thirdDigitInput;
        this.fourthDigitInput = fourthDigitInput;
        this.fifthDigitInput = fifthDigitInput;
        this.sixthDigitInput = sixthDigitInput;
        this.emailView = emailView;
        this.progressButton = progressButton;
        this.backButton = backButton;
        this.resendButton = resendButton;
    }

    public abstract void setViewModel(LoginViewModel viewModel);
}
