package app.contacts.details;

import adapters.DimensionBindingAdapters;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.CustomField;
import java.util.ArrayList;
import java.util.List;
import app.state.c2_2;

/**
 * Copies a loaded contact into the screen state, or asks for a reload when the contact is null.
 */
public final class ContactStateContinuation extends ud.i_2 implements ae.p_2 {

    public Object value;
    public final ContactDetailsViewModel viewModel;

    public ContactStateContinuation(ContactDetailsViewModel viewModel, sd.e_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    /**
     * Each call runs on a fresh instance made by n, so one emitted contact never mixes with
     * another.
     */
    @Override
    public final Object k(Object p1, Object p2) {
        ContactStateContinuation continuation = (ContactStateContinuation) n(p1, (sd.e_2) p2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 completion) {
        ContactStateContinuation continuation = new ContactStateContinuation(viewModel, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object r(Object value) {

        String string;
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(value);

        Contact contact = (Contact) this.value;
        ContactDetailsViewModel viewModel = this.viewModel;

        // A null contact leaves the state untouched. Only reload(false) runs, and the custom
        // fields are not merged.
        if (contact != null) {

            c2_2 stateFlowImpl = viewModel.mutableState;

            while (true) {
                Object obj = stateFlowImpl.getValue();
                c2_2 stateFlowImpl2 = stateFlowImpl;

                ContactDetailsState contactDetailsState = (ContactDetailsState) obj;
                // Title, subtitle and phone number are worked out again on every pass of the loop,
                // always from the same contact.
                String title = DimensionBindingAdapters.getContactTitle(contact);
                String subtitle = DimensionBindingAdapters.getContactSubtitle(contact);
                String cleanPhoneNumber = DimensionBindingAdapters.getCleanPhoneNumber(contact);

                Iterable lists = contact.getLists();
                ArrayList<Object> list3 = new ArrayList<>();

                // Only lists that are not service lists are shown
                for (Object obj3 : lists) {
                    if (u6.i_2.d(((ContactList) obj3).getService(), Boolean.FALSE)) {
                        list3.add(obj3);
                    }
                }
                List<ContactNote> notes = contact.getNotes();
                Boolean favorited = contact.getFavorited();
                // A missing flag counts as false, so a null favorited or blocked value shows as
                // not set.
                boolean booleanValue = favorited != null ? favorited.booleanValue() : false;
                Boolean blocked = contact.getBlocked();
                boolean booleanValue2 = blocked != null ? blocked.booleanValue() : false;
                Country country = contact.getCountry();

                String str;
                // A missing country and a country without a name both become an empty string.
                if (country == null || (str = country.getName()) == null) {
                    str = "";
                }
                String companyName = contact.getCompanyName();
                if (companyName == null) {
                    string = "";
                } else {
                    string = companyName;
                }
                List<CustomField> customFields = contact.getCustomFields();
                ContactDetailsState contactDetailsState2 = ContactDetailsState.copy$default(
                        contactDetailsState,
                        contact,
                        title,
                        subtitle,
                        list3,
                        notes,
                        booleanValue,
                        booleanValue2,
                        str,
                        string,
                        cleanPhoneNumber,
                        null,
                        customFields,
                        null,
                        null,
                        null,
                        null,
                        false,
                        128000
                );

                if (stateFlowImpl2.k(obj, contactDetailsState2)) {
                    break;
                }

                stateFlowImpl = stateFlowImpl2;
            }

            // Runs after the new state is stored, so that state already holds the contact's custom
            // fields.
            ContactDetailsViewModel.access$mergeCustomFields(viewModel);
        } else {
            viewModel.reload(false);
        }
        return od.x_2.a;
    }

}
