/*
 * Writes edits from two contact form inputs back into the form state. ContactFormBindingImpl
 * creates one instance with switchId 0, which copies lastNameEdit into lastName, and one with 1,
 * which copies notesEdit2 into company. Any value other than 0 takes the company branch. onChange
 * runs from the text watchers that the binding installs on full rebinds. An edit is dropped if the
 * view model, formState, its current state or the field flow is null.
 */
package app.binding;

import app.contactform.EditContactUiState;
import app.contactform.NewContactViewModel;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;


public final class PairInverseListener implements InverseBindingListener {

    public final int switchId;
    public final ContactFormBindingImpl binding;

    public PairInverseListener(ContactFormBindingImpl binding, int switchId) {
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
                // Text is read on every call, before the null checks. An unchanged string emits
                // nothing from the StateFlow, so the rebind this write causes does not set the
                // view again.
                String text = TextViewBindingAdapter.getTextString(binding.lastNameEdit);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    StateFlow formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.getValue();
                        if (state != null) {
                            MutableStateFlow lastName = state.lastName;
                            // This throws ClassCastException if lastName is not a
                            // MutableStateFlow. company below is cast the same way.
                            if (lastName != null) {
                                ((MutableStateFlow) lastName).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                // Reached for switchId 1 and for any other value besides 0.
                String text = TextViewBindingAdapter.getTextString(binding.notesEdit2);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    StateFlow formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.getValue();
                        if (state != null) {
                            MutableStateFlow company = state.company;
                            if (company != null) {
                                ((MutableStateFlow) company).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
