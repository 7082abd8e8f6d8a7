/*
 * Carries out the choice confirmed in the block, delete or unblock dialogs that
 * ContactDetailsActionListener builds, chosen by the integer code given at construction. Block and
 * unblock need a loaded contact and do nothing without one. Each first sets the view model's
 * loading flag, then launches a collector in the view model's scope, and that collector takes over
 * the work. Delete launches its collector with no contact check and without setting the flag here.
 * Because the work runs in viewModelScope, it is cancelled when the view model is cleared, not
 * when the dialog closes.
 */
package app.contacts.details;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.content.DialogInterface;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Contact;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ContactDetailsDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 is block and 1 is delete; any other value, such as the 2 the unblock dialog passes, is
     * unblock.
     */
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
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                ContactDetailsViewModel viewModel = contactDetailsFragment.createViewModel();
                MutableStateFlow stateFlow = viewModel.stateFlow;
                Contact contact = ((ContactDetailsState) stateFlow.getValue()).contact;
                // The contact is read once, before the loop, and handed to the collector, so a
                // later change of contact does not change which contact is blocked.
                if (contact != null) {
                    // Mask 65535 keeps every field of the current state except isLoading, which
                    // becomes true; the null and false arguments are ignored.
                    Object value;
                    // retry until the loading flag is set atomically
                    while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                            ContactDetailsState.copy$default((ContactDetailsState) value, null, null, null, null, null, false, false, null, null, null, null,
                            null, null, null, null, null, true, 65535))) {}
                    // The collector starts only after the flag has been committed, and gets the
                    // contact read above.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsBlockCollector(viewModel, contact, null));
                }
                return;
            }
            case 1: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                ContactDetailsViewModel viewModel = contactDetailsFragment.createViewModel();
                viewModel.getClass();
                // Unlike the other two branches, this one neither checks for a contact nor sets
                // the loading flag before launching.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsLoadCollector(viewModel, null));
                return;
            }
            default: {
                int flag = ContactDetailsFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(contactDetailsFragment, "this$0");
                ContactDetailsViewModel viewModel = contactDetailsFragment.createViewModel();
                Contact contact = ((ContactDetailsState) viewModel.stateFlow.getValue()).contact;
                if (contact != null) {
                    // Here the flag goes through setLoading instead of the compare-and-set loop
                    // used for block.
                    viewModel.setLoading(true);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsUnblockCollector(viewModel, contact, null));
                }
                return;
            }
        }
    }
}
