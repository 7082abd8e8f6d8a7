package app.contacts4;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ae.a_2;

import be.j_2;

import od.x_2;

import p5.b_2;

import app.contacts.ui.ContactListAdapter;

import app.viewmodel.ViewModelLocator;

import obbefen.com.textmagicmessenger.R;

import app.notifications.i_2;

/**
 * One of three jobs picked by kind: 0 builds the contact list adapter, 1 shows the delete
 * confirmation, any other value fetches the contacts view model.
 */
public final class ContactsLambda extends j_2 implements a_2 {
    public final int kind;
    public final ContactsFragment fragment;

    public ContactsLambda(ContactsFragment contactsFragment, int i) {
        super(0);
        kind = i;
        fragment = contactsFragment;
    }

    @Override 
    public final Object d() {
        int i = kind;
        ContactsFragment contactsFragment = fragment;
        switch (i) {
            case 0:
                return new ContactListAdapter(contactsFragment.createViewModel(), false);
            case 1:
                int i2 = ContactsFragment.DEFAULT_MODE;
                // The dialog needs requireContext(), which throws when the fragment is detached,
                // so a detached fragment shows nothing and still returns x_2.a.
                if (contactsFragment.isAdded()) {
                    b_2 alertDialogBuilder = new b_2(contactsFragment.requireContext(), 0);
                    alertDialogBuilder.z(R.string.contacts_deletelistdialog_title);
                    // The plural form follows the view model's count at the moment the dialog
                    // opens.
                    alertDialogBuilder.u(contactsFragment.getResources().getQuantityString(R.plurals.contacts_deletecontact_dialog_message, contactsFragment.createViewModel().getCount()));
                    alertDialogBuilder.v(R.string.cancel, null);
                    alertDialogBuilder.w(R.string.delete, new ContactsDialogClickHandler(0, contactsFragment));
                    alertDialogBuilder.h().show();
                }
                return x_2.a;
            default:
                int i3 = ContactsViewModelFactory.DEFAULT_FLAG;
                // Both require calls throw IllegalStateException unless the fragment is attached
                // and hosted inside a parent fragment.
                Context requireContext = contactsFragment.requireContext();
                i_2.n("requireContext(...)", requireContext);
                Fragment requireParentFragment = contactsFragment.requireParentFragment();
                i_2.n("requireParentFragment(...)", requireParentFragment);
                return ViewModelLocator.contactsViewModel(requireContext, requireParentFragment, true);
        }
    }
}
