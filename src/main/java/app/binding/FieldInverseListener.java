/*
 * Writes text typed into three of the contact form's inputs back into the form state, so the view
 * model sees edits without reading views. ContactFormBindingImpl creates one instance per input,
 * and switchId picks the view and the target flow: 0 copies nameEdit2 into firstName, 1 copies
 * phoneEdit into email, and any other value copies notesEdit into phoneNumber. onChange runs from
 * the text watchers that the binding installs on binds carrying its full-rebind bit.
 */
package app.binding;

import app.contactform.EditContactUiState;
import app.contactform.NewContactViewModel;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;


public final class FieldInverseListener implements InverseBindingListener {

    /**
     * Fixed at construction. Values other than 0 and 1 all take the default branch; the binding
     * passes 2.
     */
    public final int switchId;
    public final ContactFormBindingImpl binding;

    public FieldInverseListener(ContactFormBindingImpl binding, int switchId) {
        this.switchId = switchId;
        this.binding = binding;
    }

    // Writes the edited text back into the matching field of the form state.
    @Override
    public final void onChange() {
        int switchId = this.switchId;
        ContactFormBindingImpl binding = this.binding;
        switch (switchId) {
            case 0: {
                // Text is read before any null check, then the view model, formState, its current
                // state and the field flow are followed in turn; a null at any step drops the edit
                // without error.
                String text = TextViewBindingAdapter.getTextString(binding.nameEdit2);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    StateFlow formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.getValue();
                        if (state != null) {
                            // The edit lands in whatever state object formState holds at this
                            // moment. Setting an equal string emits nothing from a StateFlow, so
                            // the rebind this write causes does not loop back.
                            MutableStateFlow firstName = state.firstName;
                            // The field must be a MutableStateFlow. Any other MutableStateFlow
                            // makes the cast throw ClassCastException, and the same holds in each
                            // case below.
                            if (firstName != null) {
                                ((MutableStateFlow) firstName).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                String text = TextViewBindingAdapter.getTextString(binding.phoneEdit);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    StateFlow formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.getValue();
                        if (state != null) {
                            MutableStateFlow email = state.email;
                            if (email != null) {
                                ((MutableStateFlow) email).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Reached for switchId 2 and for any other value besides 0 and 1, all of which
                // copy notesEdit into phoneNumber.
                String text = TextViewBindingAdapter.getTextString(binding.notesEdit);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    StateFlow formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.getValue();
                        if (state != null) {
                            MutableStateFlow phoneNumber = state.phoneNumber;
                            if (phoneNumber != null) {
                                ((MutableStateFlow) phoneNumber).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
