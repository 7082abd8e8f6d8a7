package databinding;

import android.view.View;

import app.changepassword.EditPasswordViewModel;
import app.mydata.ui.FormFieldsBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The change-password layout's binding type as the screen names it: the three password fields
 * (new, confirm, old) and the view model.
 */
public abstract class ChangePasswordFragmentBinding extends FormFieldsBinding {
    public ChangePasswordFragmentBinding(Object component, View root, TextInputEditText confirmPassword, TextInputEditText newPassword, TextInputEditText oldPassword) {
        super(component, root, confirmPassword, newPassword, oldPassword);
    }

    public final void setVm(EditPasswordViewModel viewModel) {
        setViewModel(viewModel);
    }

    /** The first field of the form (the current password), which gets the keyboard on opening. */
    public final TextInputEditText getPasswordInput() {
        return phoneInput;
    }
}
