/*
 * Declares the views of a phone number entry layout (a flag text view, a flags container, and a
 * number field inside its TextInputLayout) and a slot for the AddBlockedViewModel.
 * PhoneNumberBindingImpl fills the fields from the mapped layout and implements setViewModel() to
 * rebind them.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import blockedcontacts.AddBlockedViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class PhoneNumberBinding extends ViewDataBinding {

    public final TextView flagTextView;

    public final LinearLayout flagsContainer;

    public final TextInputEditText phoneNumberInput;

    public final TextInputLayout phoneNumberInputLayout;

    /**
     * Read by PhoneNumberBindingImpl.executeBindings() to reach the uiState flow. Assign it
     * through setViewModel() so the dirty bit is set and a rebind is requested.
     */
    public AddBlockedViewModel mViewModel;

    public PhoneNumberBinding(Object _bindingComponent, View _root, TextView flagTextView, LinearLayout flagsContainer, TextInputEditText phoneNumberInput, TextInputLayout phoneNumberInputLayout) {
        // The 2 matches the field ids 0 and 1 that PhoneNumberBindingImpl uses in executeBindings() and onFieldChange().
        super(_bindingComponent, _root, 2);
        this.flagTextView = flagTextView;
        this.flagsContainer = flagsContainer;
        this.phoneNumberInput = phoneNumberInput;
        this.phoneNumberInputLayout = phoneNumberInputLayout;
    }

    public abstract void setViewModel(AddBlockedViewModel viewModel);
}
