/*
 * Zero-argument factory for ContactsFragment whose kind picks what invoke builds. Kind 0 gives a
 * ContactListAdapter over the fragment's view model. Kind 1 shows a delete confirmation dialog and
 * returns Unit.INSTANCE. Any other kind gets the contacts view model from ViewModelLocator.
 */
package app.contacts4;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;




import app.contacts.ui.ContactListAdapter;

import app.viewmodel.ViewModelLocator;

import obbefen.com.textmagicmessenger.R;


public final class ContactsLambda extends Lambda implements Function0 {
    public final int kind;
    public final ContactsFragment fragment;

    public ContactsLambda(ContactsFragment contactsFragment, int i) {
        super(0);
        kind = i;
        fragment = contactsFragment;
    }

    @Override 
    public final Object invoke() {
        int i = kind;
        ContactsFragment contactsFragment = fragment;
        switch (i) {
            case 0:
                // Calls createViewModel(), so building the adapter also creates the view model if
                // it does not exist yet.
                return new ContactListAdapter(contactsFragment.createViewModel(), false);
            case 1:
                int i2 = ContactsFragment.DEFAULT_MODE;
                // The dialog needs requireContext(), which throws when the fragment is detached,
                // so a detached fragment shows nothing and still returns Unit.INSTANCE.
                if (contactsFragment.isAdded()) {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(contactsFragment.requireContext(), 0);
                    alertDialogBuilder.setTitle(R.string.contacts_deletelistdialog_title);
                    // getQuantityString picks the plural form for the current locale from the
                    // count that the view model's getCount() returns.
                    alertDialogBuilder.setMessage(contactsFragment.getResources().getQuantityString(R.plurals.contacts_deletecontact_dialog_message, contactsFragment.createViewModel().getCount()));
                    alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                    // Only the positive button acts, through ContactsDialogClickHandler kind 0
                    // with the fragment. Cancel passes a null listener, so pressing it only closes
                    // the dialog.
                    alertDialogBuilder.setPositiveButton(R.string.delete, new ContactsDialogClickHandler(0, contactsFragment));
                    alertDialogBuilder.create().show();
                }
                return Unit.INSTANCE;
            default:
                int i3 = ContactsViewModelFactory.DEFAULT_FLAG;
                // Both require calls throw IllegalStateException when the fragment is not attached
                // or has no parent fragment, so this kind works only on an attached, nested
                // fragment.
                Context requireContext = contactsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                Fragment requireParentFragment = contactsFragment.requireParentFragment();
                Intrinsics.checkNotNullExpressionValue(requireParentFragment, "requireParentFragment(...)");
                return ViewModelLocator.contactsViewModel(requireContext, requireParentFragment, true);
        }
    }
}
