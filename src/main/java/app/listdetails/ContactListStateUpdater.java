/*
 * Takes each ContactList value it is given and copies its display fields into the view model's
 * shared state flow, or asks the view model to reload when the value is null. invoke builds a
 * fresh instance through create, which stores the argument in list, and then runs invokeSuspend
 * once; the body never suspends. Updates go through a compare-and-set loop on
 * ListDetailsViewModel.state, the same flow that refresh and uploadAvatar write.
 */
package app.listdetails;

import kotlin.ResultKt;

import android.net.Uri;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.User;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class ContactListStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the incoming ContactList, or null; read once at the start of invokeSuspend.
     */
    public Object list;
    public final ListDetailsViewModel viewModel;

    public ContactListStateUpdater(ListDetailsViewModel listDetailsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = listDetailsViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ContactListStateUpdater contactListStateUpdater = (ContactListStateUpdater) create((ContactList) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        contactListStateUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ContactListStateUpdater contactListStateUpdater = new ContactListStateUpdater(this.viewModel, continuation);
        contactListStateUpdater.list = obj;
        return contactListStateUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the value passed in is a failure result.
        ResultKt.throwOnFailure(obj);
        ContactList contactList = (ContactList) this.list;
        ListDetailsViewModel listDetailsViewModel = this.viewModel;
        if (contactList != null) {
            MutableStateFlow stateFlow = listDetailsViewModel.state;
            Object value;
            Object newState;
            // Each pass rebuilds the new state from a fresh read and retries while compareAndSet rejects the
            // pair, so a concurrent change is never overwritten.
            do {
                value = stateFlow.getValue();
                ListDetailsState listDetailsState = (ListDetailsState) value;
                String name = contactList.getName();
                User user = contactList.getUser();
                // A missing user leaves this id null, while shared falls back to false and the
                // member count to 0, so the state never holds null for those two.
                Integer valueOf = user != null ? Integer.valueOf(user.getId()) : null;
                Boolean shared = contactList.getShared();
                boolean booleanValue = shared != null ? shared.booleanValue() : false;
                Integer membersCount = contactList.getMembersCount();
                int intValue = membersCount != null ? membersCount.intValue() : 0;
                User user2 = contactList.getUser();
                String firstName = user2 != null ? user2.getFirstName() : null;
                User user3 = contactList.getUser();
                String lastName = user3 != null ? user3.getLastName() : null;
                // Missing name parts are left out. For example, a first name of "Ann"
                // with no last name gives "Ann", and no user at all gives "".
                String concat = ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
                Avatar avatar = contactList.getAvatar();
                String href = avatar != null ? avatar.getHref() : null;
                if (href == null) {
                    href = "";
                } else if (!Uri.parse(href).isAbsolute()) {
                    href = "https://my.obbefen.com/".concat(href);
                }
                // The mask keeps the list id and the last three fields as they are
                newState = ListDetailsState.copy$default(listDetailsState, null, contactList, name, valueOf, booleanValue, intValue, concat, href, null, null, false, 1793);
            } while (!stateFlow.compareAndSet(value, newState));
        } else {
            // A null list triggers a non-silent refresh, which also sets the state's last flag
            // before fetching again.
            listDetailsViewModel.refresh(false);
        }
        return Unit.INSTANCE;
    }
}
