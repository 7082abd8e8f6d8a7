/*
 * Declares the views and view-model slot of a data-binding class for a form with four paste-aware
 * inputs, a submit include, and title, error, hint and footer text. The two field listeners in
 * this package read the inputs and the model through these fields.
 */
package app.login.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obbefen.app.core.widget.PasteEditText;

import app.databinding.ActionBinding;

import loginphone.LoginPhoneViewModel;

public abstract class ChangePasswordBinding extends ViewDataBinding {
    public static final int ZERO;

    /**
     * Null until setViewModel runs; the field listeners check it and drop edits while it is null.
     */
    public LoginPhoneViewModel viewModel;

    public final TextView titleView;

    public final PasteEditText passwordInput;

    public final PasteEditText confirmPasswordInput;

    public final PasteEditText codeInput;

    public final PasteEditText newPasswordInput;

    public final ActionBinding submitButton;

    public final TextView errorView;

    public final TextView hintView;

    public final TextView footerView;

    static {
        ZERO = 0;
    }

    public ChangePasswordBinding(Object obj, View view, TextView titleView,
                                 PasteEditText passwordInput, PasteEditText confirmPasswordInput,
                                 PasteEditText codeInput, PasteEditText newPasswordInput,
                                 ActionBinding submitButton, TextView errorView, TextView hintView,
                                 TextView footerView) {
        // The 6 tells the data-binding runtime how many local observed-field slots to allocate for
        // this layout.
        super(obj, view, 6);
        this.titleView = titleView;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.codeInput = codeInput;
        this.newPasswordInput = newPasswordInput;
        this.submitButton = submitButton;
        this.errorView = errorView;
        this.hintView = hintView;
        this.footerView = footerView;
    }

    public abstract void setViewModel(LoginPhoneViewModel viewModel);
}
