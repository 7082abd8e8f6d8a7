/*
 * Abstract data binding for a layout holding a text field and its TextInputLayout, plus an
 * EditCustomFieldViewModel that subclasses apply through setState.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.customfields.edit.EditCustomFieldViewModel;

public abstract class InputLayoutBinding extends ViewDataBinding {
   public static final int ZERO_INDEX = 0;
   public final TextInputEditText editText;
   public final TextInputLayout inputLayout;
   public EditCustomFieldViewModel state;

   public InputLayoutBinding(Object bindingComponent, View root, TextInputEditText editText, TextInputLayout inputLayout) {
      // The 2 tells the base class how many observable fields this binding tracks, matching the
      // two flow slots its subclass registers.
      super(bindingComponent, root, 2);
      this.editText = editText;
      this.inputLayout = inputLayout;
   }

   public abstract void setState(EditCustomFieldViewModel state);
}
