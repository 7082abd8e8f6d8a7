/*
 * Applies each emitted contact to the view model's state, or triggers a reload when the emission
 * is null. For a contact it derives display texts, the avatar URL, the non-service lists, and
 * flags and strings with defaults filled in. It installs them with a read, copy and compareAndSet
 * loop on mutableState, then calls mergeCustomFields. The state is read fresh on every attempt, so
 * a concurrent writer's change is kept.
 */
package app.contacts.details;

import app.contacts.ContactTexts;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.CustomField;
import java.util.ArrayList;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ContactStateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The emitted contact set by create; null is a valid value and selects the reload path.
     */
    public Object value;
    public final ContactDetailsViewModel viewModel;

    public ContactStateContinuation(ContactDetailsViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    /**
     * Each call runs on a fresh instance made by create, so one emitted contact never mixes with
     * another.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ContactStateContinuation continuation = (ContactStateContinuation) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ContactStateContinuation continuation = new ContactStateContinuation(viewModel, completion);
        continuation.value = value;
        return continuation;
    }

    @Override
    public final Object invokeSuspend(Object value) {

        String string;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(value);

        Contact contact = (Contact) this.value;
        ContactDetailsViewModel viewModel = this.viewModel;

        if (contact != null) {

            MutableStateFlow stateFlowImpl = viewModel.mutableState;

            // A failed compareAndSet repeats the whole body, which recomputes the texts and
            // filtered lists from the same contact against the newer state.
            while (true) {
                Object obj = stateFlowImpl.getValue();
                MutableStateFlow stateFlowImpl2 = stateFlowImpl;

                ContactDetailsState contactDetailsState = (ContactDetailsState) obj;
                String title = ContactTexts.contactTitle(contact);
                String subtitle = ContactTexts.contactSubtitle(contact);
                String cleanPhoneNumber = ContactTexts.avatarUrl(contact);

                Iterable lists = contact.getLists();
                ArrayList<Object> list3 = new ArrayList<>();

                // Only lists that are not service lists are shown
                for (Object obj3 : lists) {
                    // areEqual with Boolean.FALSE keeps a list only when getService is exactly
                    // false. For example, lists flagged false, true and null yield just the first.
                    if (Intrinsics.areEqual(((ContactList) obj3).getService(), Boolean.FALSE)) {
                        list3.add(obj3);
                    }
                }
                List<ContactNote> notes = contact.getNotes();
                Boolean favorited = contact.getFavorited();
                // A null favorited or blocked flag is stored as false.
                boolean booleanValue = favorited != null ? favorited.booleanValue() : false;
                Boolean blocked = contact.getBlocked();
                boolean booleanValue2 = blocked != null ? blocked.booleanValue() : false;
                Country country = contact.getCountry();

                String str;
                // A null country and a null country name both become an empty string, and a null
                // company name below is handled the same way.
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
                // Notes and custom fields are passed through as the contact holds them; the
                // trailing mask is handed to copy$default as given.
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

                if (stateFlowImpl2.compareAndSet(obj, contactDetailsState2)) {
                    break;
                }

                stateFlowImpl = stateFlowImpl2;
            }

            // Called only after the new state is set, so the state it can read already holds this
            // contact's custom fields.
            viewModel.mergeCustomFields();
        } else {
            // A null contact leaves the state untouched and asks for a reload with false instead.
            viewModel.reload(false);
        }
        return Unit.INSTANCE;
    }

}
