package app.contacts.details;

import android.content.DialogInterface;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Contact;

import core.CoreUtils;
import coroutines.CoroutineBuildersKt;
import lifecycle.TextBindingAdapters;
import runtime.MutableValueFlow;

/**
 * Positive-button handler for the confirmation dialogs. Codes come from
 * ContactDetailsActionListener: 0 is block, 1 is delete, and any other value is unblock.
 */
public final class ContactDetailsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ContactDetailsFragment fragment;

    public ContactDetailsDialogListener(ContactDetailsFragment contactDetailsFragment, int action) {
        this.action = action;
        this.fragment = contactDetailsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        ContactDetailsFragment contactDetailsFragment = this.fragment;
        switch (action) {
            case 0: {
                int flag = ContactDetailsFragment.defaultFlag;
                CoreUtils.requireParam("this$0", contactDetailsFragment);
                ContactDetailsViewModel viewModel = contactDetailsFragment.createViewModel();
                MutableValueFlow stateFlow = viewModel.stateFlow;
                Contact contact = ((ContactDetailsState) stateFlow.getValue()).contact;
                // With no contact loaded, no loading flag is set and no request is launched.
                if (contact != null) {
                    // Mask 65535 keeps every field from the current value except isLoading, which
                    // becomes true.
                    Object value;
                    // retry until the loading flag is set atomically
                    while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                            ContactDetailsState.copy$default((ContactDetailsState) value, null, null, null, null, null, false, false, null, null, null, null,
                            null, null, null, null, null, true, 65535))) {}
                    CoroutineBuildersKt.launch(TextBindingAdapters.viewModelScope(viewModel), null, 0, new ContactDetailsBlockCollector(viewModel, contact, null), 3);
                }
                return;
            }
            // Reached from the delete confirmation. Unlike the other branches, it neither checks
            // for a contact nor sets the loading flag before launching.
            case 1: {
                int flag = ContactDetailsFragment.defaultFlag;
                CoreUtils.requireParam("this$0", contactDetailsFragment);
                ContactDetailsViewModel viewModel = contactDetailsFragment.createViewModel();
                viewModel.getClass();
                CoroutineBuildersKt.launch(TextBindingAdapters.viewModelScope(viewModel), null, 0, new ContactDetailsLoadCollector(viewModel, null), 3);
                return;
            }
            default: {
                int flag = ContactDetailsFragment.defaultFlag;
                CoreUtils.requireParam("this$0", contactDetailsFragment);
                ContactDetailsViewModel viewModel = contactDetailsFragment.createViewModel();
                Contact contact = ((ContactDetailsState) viewModel.stateFlow.getValue()).contact;
                if (contact != null) {
                    // Here the loading flag is set through setLoading before launching, not
                    // through the compare-and-set loop.
                    viewModel.setLoading(true);
                    CoroutineBuildersKt.launch(TextBindingAdapters.viewModelScope(viewModel), null, 0, new ContactDetailsUnblockCollector(viewModel, contact, null), 3);
                }
                return;
            }
        }
    }
}
