/*
 * Declares the views of an attachment input layout and a slot for its EditListViewModel: an icon,
 * a preview container, and a text field inside a TextInputLayout. AttachmentInputBindingImpl fills
 * these fields from the mapped layout and implements setViewModel().
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import editlist.EditListViewModel;

public abstract class AttachmentInputBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final FrameLayout previewContainer;

    public final TextInputEditText textInput;

    public final TextInputLayout textInputLayout;

    /**
     * Read by AttachmentInputBindingImpl.executeBindings() to reach the state flow. Assign it
     * through setViewModel() so the dirty bit is set and a rebind is requested.
     */
    public EditListViewModel mViewModel;

    public AttachmentInputBinding(Object _bindingComponent, View _root, ImageView iconView, FrameLayout previewContainer, TextInputEditText textInput, TextInputLayout textInputLayout) {
        // The 2 matches the field ids 0 and 1 that AttachmentInputBindingImpl uses in executeBindings() and onFieldChange().
        super(_bindingComponent, _root, 2);
        this.iconView = iconView;
        this.previewContainer = previewContainer;
        this.textInput = textInput;
        this.textInputLayout = textInputLayout;
    }

    public abstract void setViewModel(EditListViewModel viewModel);
}
