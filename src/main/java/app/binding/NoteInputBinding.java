/*
 * Declares a note text field, its TextInputLayout and the root container of the note editing
 * layout, plus a slot for the EditNoteViewModel. NoteInputBindingImpl fills these fields from the
 * mapped layout and implements setViewModel().
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.notes.edit.EditNoteViewModel;

public abstract class NoteInputBinding extends ViewDataBinding {

    public final TextInputEditText noteInput;

    public final TextInputLayout noteInputLayout;

    public final FrameLayout container;

    /**
     * Read during NoteInputBindingImpl.executeBindings(). Assign it through setViewModel() so a
     * rebind is requested.
     */
    public EditNoteViewModel mViewModel;

    public NoteInputBinding(Object _bindingComponent, View _root, TextInputEditText noteInput, TextInputLayout noteInputLayout, FrameLayout container) {
        // The 2 matches the field ids 0 and 1 that NoteInputBindingImpl uses in executeBindings() and onFieldChange().
        super(_bindingComponent, _root, 2);
        this.noteInput = noteInput;
        this.noteInputLayout = noteInputLayout;
        this.container = container;
    }

    public abstract void setViewModel(EditNoteViewModel viewModel);
}
