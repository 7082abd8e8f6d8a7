/*
 * Holds the new-chat screen's views as final fields, set once in the constructor, plus a mutable
 * view-model slot that subclasses fill through setViewModel. NewChatFragmentBinding adds inflation
 * from the layout, and NewChatFragmentBindingImpl looks up the views and passes them in.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.newchat.RecipientSelectionViewModel;

import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.core.widget.KeyDelEditText;

/**
 * Views of new_chat_fragment: the recipient chips (chipsContainer, a ConstraintLayout whose last
 * three children are the input, its spacer and the barrier), the one-line summary of short chips,
 * and the recipient input.
 */
public abstract class NewChatBinding extends ViewDataBinding {
    /**
     * Public and not final, so an implementation's setViewModel can assign it directly; it is null
     * until that call.
     */
    public RecipientSelectionViewModel viewModel;
    public final NestedScrollView chipsScroll;
    public final LinearLayout contentLayout;
    public final ConstraintLayout chipsContainer;
    public final Barrier chipBarrier;
    public final TextInputLayout recipientInputLayout;
    public final KeyDelEditText recipientInput;
    public final TextView inputSpacer;
    public final LinearLayout shortChipsContainer;

    public NewChatBinding(Object component, View root, NestedScrollView chipsScroll, LinearLayout contentLayout, ConstraintLayout chipsContainer,
                          Barrier chipBarrier, TextInputLayout recipientInputLayout, KeyDelEditText recipientInput, TextView inputSpacer,
                          LinearLayout shortChipsContainer) {
        // Zero local observable fields, so nothing held here triggers a rebind when it changes.
        super(component, root, 0);
        this.chipsScroll = chipsScroll;
        this.contentLayout = contentLayout;
        this.chipsContainer = chipsContainer;
        this.chipBarrier = chipBarrier;
        this.recipientInputLayout = recipientInputLayout;
        this.recipientInput = recipientInput;
        this.inputSpacer = inputSpacer;
        this.shortChipsContainer = shortChipsContainer;
    }

    /**
     * Each implementation decides what this does; NewChatFragmentBindingImpl only stores the model
     * and requests no rebind.
     */
    public abstract void setViewModel(RecipientSelectionViewModel viewModel);
}
