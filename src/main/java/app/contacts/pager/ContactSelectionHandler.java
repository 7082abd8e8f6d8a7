/*
 * Handles a tap on an item in the contacts pager by leaving selection mode and navigating to that
 * item's screen. Variant 0 receives a ContactList and opens its details through a deep-link
 * request. Any other variant receives a Contact and opens its details through a navigation action.
 * Both return Unit.
 */
package app.contacts.pager;

import android.net.Uri;
import androidx.navigation.NavDeepLinkRequest;

import app.contactform.ToContactDetailsAction;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;

import app.auth2.SelectionMode;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContactSelectionHandler extends Lambda implements Function1 {
    public final int variant;
    public final ContactsPagerFragment fragment;

    public ContactSelectionHandler(ContactsPagerFragment fragment, int i2) {
        super(1);
        this.variant = i2;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        switch (this.variant) {
            case 0:
                ContactList contactList = (ContactList) p0;
                // checkNotNullParameter throws on a null item, before the selection mode changes.
                Intrinsics.checkNotNullParameter(contactList, "it");
                int id = contactList.getId();
                contactsPagerFragment.setCurrentPageSelectMode(SelectionMode.OFF);
                // The list id goes into the list_id query parameter of the deep-link URI, so id 12
                // gives list_id=12.
                NavHostFragment.findNavController(contactsPagerFragment).navigate(NavDeepLinkRequest.Builder.fromUri(Uri.parse("com.obbefen.app://contacts_lists/lists/details/list_details_fragment?list_id=" + id)).build());
                return unit;
            default:
                Contact contact = (Contact) p0;
                Intrinsics.checkNotNullParameter(contact, "it");
                contactsPagerFragment.setCurrentPageSelectMode(SelectionMode.OFF);
                NavHostFragment.findNavController(contactsPagerFragment).navigate(new ToContactDetailsAction(contact.getId(), false));
                return unit;
        }
    }
}
