/*
 * Abstract data-binding holder for a form with three TextInputEditText fields, name, email and
 * phone, and an EditPasswordViewModel variable that subclasses set through setViewModel.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import app.changepassword.EditPasswordViewModel;

import com.google.android.material.textfield.TextInputEditText;

public abstract class FormFieldsBinding extends ViewDataBinding {
    public static final int NONE;
    public EditPasswordViewModel viewModel;
    public final TextInputEditText nameInput;
    public final TextInputEditText emailInput;
    public final TextInputEditText phoneInput;

    static {
        NONE = 0;
    }

    public FormFieldsBinding(Object obj, View view, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, TextInputEditText textInputEditText3) {
        // The 4 passed up is the number of local observable fields this binding tracks.
        super(obj, view, 4);
        this.nameInput = textInputEditText;
        this.emailInput = textInputEditText2;
        this.phoneInput = textInputEditText3;
    }

    public abstract void setViewModel(EditPasswordViewModel editPasswordViewModel);
}
