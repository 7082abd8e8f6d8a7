package app.binding;

import app.contactform.EditContactUiState;
import app.contactform.NewContactViewModel;

import app.state.ContactStateHolder;
import state.MutableStateValue;
import app.state.ObservableValue;

import adapters.TextBindingAdapters;

/**
 * Writes text from a form edit field back into the form state. switchId picks the pair: 0 reads
 * nameEdit2 into firstName, 1 reads phoneEdit into email, and any other value reads notesEdit into
 * phoneNumber.
 */
public final class FieldInverseListener implements androidx.databinding.f_2 {

    public final int switchId;
    public final ContactFormBindingImpl binding;

    public FieldInverseListener(ContactFormBindingImpl binding, int switchId) {
        this.switchId = switchId;
        this.binding = binding;
    }

    // Writes the edited text back into the matching field of the form state.
    @Override
    public final void c() {
        int switchId = this.switchId;
        ContactFormBindingImpl binding = this.binding;
        switch (switchId) {
            case 0: {
                String text = TextBindingAdapters.getString(binding.nameEdit2);
                NewContactViewModel viewModel = binding.viewModel;
                // If the view model, form state, current state or target field is null, the edit
                // is dropped without error.
                if (viewModel != null) {
                    ContactStateHolder formState = viewModel.formState;
                    if (formState != null) {
                        // This reads the state the flow holds at the moment of the edit, so the
                        // text goes into the current state object.
                        EditContactUiState state = (EditContactUiState) formState.stateFlow.getValue();
                        if (state != null) {
                            ObservableValue firstName = state.firstName;
                            // The field must be a MutableStateValue. Any other ObservableValue
                            // makes the cast throw ClassCastException, and the same holds in each
                            // case below.
                            if (firstName != null) {
                                ((MutableStateValue) firstName).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                String text = TextBindingAdapters.getString(binding.phoneEdit);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    ContactStateHolder formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.stateFlow.getValue();
                        if (state != null) {
                            ObservableValue email = state.email;
                            if (email != null) {
                                ((MutableStateValue) email).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                String text = TextBindingAdapters.getString(binding.notesEdit);
                NewContactViewModel viewModel = binding.viewModel;
                if (viewModel != null) {
                    ContactStateHolder formState = viewModel.formState;
                    if (formState != null) {
                        EditContactUiState state = (EditContactUiState) formState.stateFlow.getValue();
                        if (state != null) {
                            ObservableValue phoneNumber = state.phoneNumber;
                            if (phoneNumber != null) {
                                ((MutableStateValue) phoneNumber).setValue(text);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
