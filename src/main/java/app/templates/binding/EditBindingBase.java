/*
 * Base for the template-edit binding. It holds the name and content inputs, the content input
 * layout and the insert-tag view, plus the TemplateEditViewModel in uiState. The 3 passed to
 * ViewDataBinding reserves three observed-field slots, which the subclass uses for the outer state
 * flow and the name and content flows.
 */
package app.templates.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.templates.edit.TemplateEditViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EditBindingBase extends ViewDataBinding {

    public TemplateEditViewModel uiState;
    public final TextInputEditText contentInput;
    public final TextInputLayout contentLayout;
    public final TextView insertTagButton;
    public final TextInputEditText nameInput;

    public EditBindingBase(Object bindingComponent, View view, TextInputEditText contentInput, TextInputLayout contentLayout, TextView insertTagButton, TextInputEditText nameInput) {
        super(bindingComponent, view, 3);
        this.contentInput = contentInput;
        this.contentLayout = contentLayout;
        this.insertTagButton = insertTagButton;
        this.nameInput = nameInput;
    }

    public static final int DEFAULT_VERSION = 0;

    /**
     * Implementations store the model, set its dirty bit and request a rebind.
     */
    public abstract void setUiState(TemplateEditViewModel it);
}
