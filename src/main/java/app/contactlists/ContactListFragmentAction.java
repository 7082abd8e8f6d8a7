/*
 * One Function0 type doing four jobs for ContactListsFragment, chosen by index. Index 0 builds the
 * ContactListBinder adapter, 1 shows the delete confirmation dialog, and 2 refreshes the adapter.
 * Any other index, 3 in the fragment, returns what PickerFactory.createListPicker builds from the
 * fragment's context and parent fragment. The fragment wraps 0 and 3 in lazies and gives 1 to the
 * view model as its delete callback.
 */
package app.contactlists;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.contacts4.ContactsDialogClickHandler;
import app.startup.ItemDiffCallback;
import app.pickers.PickerFactory;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;

import obbefen.com.textmagicmessenger.R;

public final class ContactListFragmentAction extends Lambda implements Function0 {
    public final int index;
    public final ContactListsFragment owner;

    public ContactListFragmentAction(ContactListsFragment contactsListsFragment, int index) {
        super(0);
        this.index = index;
        this.owner = contactsListsFragment;
    }

    public final void runAction() {
        int index = this.index;
        ContactListsFragment owner = this.owner;
        if (index == 1) {
            int initialId = ContactListsFragment.initialId;
            // requireContext throws when the fragment is not attached, so the dialog is skipped in
            // that case.
            if (!owner.isAdded()) {
                return;
            }
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(owner.requireContext(), 0);
            dialogBuilder.setTitle(R.string.contacts_deletelistdialog_title);
            // The plural form follows the view model's getCount(), so a count of 1 and of 3 can
            // get different wording.
            dialogBuilder.setMessage(owner.getResources().getQuantityString(R.plurals.contacts_deletelistdialog_message, owner.createViewModel().getCount()));
            dialogBuilder.setNegativeButton(R.string.cancel, null);
            // Only the positive button acts, through ContactsDialogClickHandler mode 3; cancel
            // passes no listener and just dismisses.
            dialogBuilder.setPositiveButton(R.string.delete, new ContactsDialogClickHandler(3, owner));
            dialogBuilder.create().show();
            return;
        }
        int initialId = ContactListsFragment.initialId;
        // Reading the lazy value builds the binder through index 0 if it does not exist yet.
        if (owner.isAdded()) {
            ((ContactListBinder) owner.contactListsStateLazy.getValue()).refresh();
        }
    }

    @Override
    public final Object invoke() {
        Unit result;
        int index = this.index;
        ContactListsFragment owner = this.owner;
        switch (index) {
            case 0:
                ContactListsViewModel model = owner.createViewModel();
                Intrinsics.checkNotNullParameter(model, "viewModel");
                // Each run of this branch creates a new binder; the fragment's lazy makes it run
                // only once.
                ItemDiffCallback diffCallback = new ItemDiffCallback(7);
                return new ContactListBinder(model, diffCallback);
            case 1:
                runAction();
                result = Unit.INSTANCE;
                break;
            case 2:
                runAction();
                result = Unit.INSTANCE;
                break;
            default:
                int defaultFlags = ContactListViewModelFactory.DEFAULT_FLAGS;
                // requireContext and requireParentFragment throw unless the fragment is attached
                // and nested in a parent fragment.
                Context requireContext = owner.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                Fragment requireParentFragment = owner.requireParentFragment();
                Intrinsics.checkNotNullExpressionValue(requireParentFragment, "requireParentFragment(...)");
                return PickerFactory.createListPicker(requireContext, requireParentFragment, false);
        }
        return result;
    }
}
