/*
 * Provides three actions for the contacts pager, selected by variant. Variant 0 builds a contact
 * picker and variant 1 builds a list picker, both from the fragment's context and the fragment
 * itself. Other variants navigate to a creation form chosen by the current page and return Unit.
 */
package app.contacts.pager;

import android.content.Context;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;

import androidx.navigation.NavDirections;
import app.contacts.select.ToNewContact;
import app.listdetails.ToEditListAction;
import app.pickers.PickerFactory;
import app.contacts4.ContactsViewModelFactory;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactsPagerSupplier extends Lambda implements Function0 {
    public final int variant;
    public final ContactsPagerFragment fragment;

    public ContactsPagerSupplier(ContactsPagerFragment fragment, int i2) {
        super(0);
        this.variant = i2;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        switch (this.variant) {
            case 0:
                int i2 = ContactsViewModelFactory.DEFAULT_FLAG;
                Context requireContext = contactsPagerFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // The picker is returned to the caller as the function's result instead of Unit;
                // requireContext throws if the fragment is not attached.
                return PickerFactory.createContactPicker(requireContext, contactsPagerFragment, false, true);
            case 1:
                Context requireContext2 = contactsPagerFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                // Works like variant 0 but builds a list picker, passing one boolean flag instead
                // of two.
                return PickerFactory.createListPicker(requireContext2, contactsPagerFragment, true);
            default:
                NavDirections searchDirections;
                // Page 0 opens the new-list form and other pages the new-contact form. Both pass -1,
                // once as an int and once as a string.
                if (contactsPagerFragment.getPager().getCurrentItem() == 0) {
                    searchDirections = new ToEditListAction(-1);
                } else {
                    searchDirections = new ToNewContact("-1", null, null, false);
                }
                NavHostFragment.findNavController(contactsPagerFragment).navigate(searchDirections);
                return unit;
        }
    }
}
