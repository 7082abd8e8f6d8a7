package app.contacts.pager;

import com.obbefen.app.contacts_lists.ContactsPagerFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;

import app.auth2.SelectMode;
import app.notifications.AppUtils;
import app.runtime.UnitValue;
import app.fragments.CursorUtil;
import app.lambdas.FunctionBase;
import app.functions.OneArgFunction;

/**
 * Opens details for a tapped item. Variant 0 takes a ContactList and any other variant takes a
 * Contact.
 */
public final class ContactSelectionHandler extends FunctionBase implements OneArgFunction {
    public final int variant;
    public final ContactsPagerFragment fragment;

    public ContactSelectionHandler(ContactsPagerFragment fragment, int i2) {
        super(1);
        this.variant = i2;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        UnitValue unit = UnitValue.INSTANCE;
        ContactsPagerFragment contactsPagerFragment = this.fragment;
        switch (this.variant) {
            case 0:
                ContactList contactList = (ContactList) p0;
                AppUtils.checkNotNullParameter("it", contactList);
                int id = contactList.getId();
                int i2 = ContactsPagerFragment.$stable;
                // Selection mode is switched off before navigating away, in both branches.
                contactsPagerFragment.setSelectMode2(SelectMode.OFF);
                AppUtils.navigate(CursorUtil.findNavController(contactsPagerFragment), new ListDetailsDirections(id));
                return unit;
            default:
                Contact contact = (Contact) p0;
                AppUtils.checkNotNullParameter("it", contact);
                int i3 = ContactsPagerFragment.$stable;
                contactsPagerFragment.setSelectMode2(SelectMode.OFF);
                AppUtils.navigate(CursorUtil.findNavController(contactsPagerFragment), PagerDefaults.defaultConfig.contactDirections(contact.getId(), false));
                return unit;
        }
    }
}
