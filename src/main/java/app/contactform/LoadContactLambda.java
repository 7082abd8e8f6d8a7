/*
 * Fills the contact edit form from a Contact, or starts fetching one when none is given. With a
 * contact, it writes the five text flows of the current snapshot directly. It then replaces
 * avatar, custom fields, list ids and the favorite and blocked flags in one compareAndSet loop on
 * formStateFlow, and finally calls NewContactViewModel.syncCustomFields. With no contact and a
 * contactId of zero or more, it marks the form as loading and launches LoadContactByIdLambda in
 * the view model's scope. With a negative id it does nothing.
 */
package app.contactform;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.net.Uri;

import androidx.lifecycle.ViewModelKt;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.phonenumbers.PhoneText;

import app.entity.serializers.LoadingResult;




import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.CustomField;



import kotlinx.coroutines.flow.MutableStateFlow;


import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;


public final class LoadContactLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Nullable; a null contact selects the fetch-by-id branch.
     */
    public Object contact;
    public final NewContactViewModel viewModel;

    public LoadContactLambda(NewContactViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        LoadContactLambda loadContactLambda = (LoadContactLambda) create((Contact) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loadContactLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoadContactLambda loadContactLambda = new LoadContactLambda(viewModel, continuation);
        loadContactLambda.contact = value;
        return loadContactLambda;
    }

    @Override
    public final Object invokeSuspend(Object it) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(it);
        Contact contact = (Contact) this.contact;
        NewContactViewModel viewModel = this.viewModel;
        if (contact != null) {
            MutableStateFlow firstNameState = ((EditContactUiState) viewModel.formStateFlow.getValue()).firstName;
            String firstName = contact.getFirstName();
            // Each missing text value becomes "", so these flows are never given null here.
            String firstNameText = firstName == null ? "" : firstName;
            ((MutableStateFlow) firstNameState).setValue(firstNameText);
            MutableStateFlow stateFlow = viewModel.formStateFlow;
            MutableStateFlow lastNameState = ((EditContactUiState) stateFlow.getValue()).lastName;
            String lastName = contact.getLastName();
            String lastNameText = lastName == null ? "" : lastName;
            ((MutableStateFlow) lastNameState).setValue(lastNameText);
            MutableStateFlow phoneNumberState = ((EditContactUiState) stateFlow.getValue()).phoneNumber;
            // A stored phone is shown through PhoneText.withPlus; a null phone gives "".
            String phoneNumberText = contact.getPhone() == null ? "" : PhoneText.withPlus(contact.getPhone());
            ((MutableStateFlow) phoneNumberState).setValue(phoneNumberText);
            MutableStateFlow companyState = ((EditContactUiState) stateFlow.getValue()).company;
            String companyName = contact.getCompanyName();
            String companyText = companyName == null ? "" : companyName;
            ((MutableStateFlow) companyState).setValue(companyText);
            MutableStateFlow emailState = ((EditContactUiState) stateFlow.getValue()).email;
            String email = contact.getEmail();
            String emailText = email == null ? "" : email;
            ((MutableStateFlow) emailState).setValue(emailText);
            Object oldValue;
            EditContactUiState editContactUiState;
            String href;
            List<CustomField> customFields;
            boolean favorite;
            boolean blocked;
            ArrayList listIds;
            // Each try rereads the latest snapshot and stores its result only if no other writer
            // changed formStateFlow in between. Every value is derived again from the same
            // contact, so a retry differs only in the fields kept from the newer snapshot.
            do {
                Object value;
                oldValue = value = stateFlow.getValue();
                editContactUiState = (EditContactUiState) value;
                Avatar avatar = contact.getAvatar();
                if (avatar != null) {
                    href = avatar.getHref();
                } else {
                    href = null;
                }
                // A missing href becomes "". An href whose parsed Uri has no scheme counts as
                // relative and is prefixed with the base from the app.api.url system property, or
                // with the built-in default when that property is unset.
                if (href == null) {
                    href = "";
                } else if (!Uri.parse(href).isAbsolute()) {
                    // Relative avatar paths are resolved against the web host.
                    href = System.getProperty("app.api.url", "https://web.example/").concat(href);
                }
                // These go into contactFields, not customFields: mask 124095 (0x1E4BF) clears only
                // the bits for contactFields, lists, imagePreview, favorite and blocked, so those
                // take the computed values and everything else is kept.
                customFields = contact.getCustomFields();
                Boolean favorited = contact.getFavorited();
                favorite = favorited != null ? favorited.booleanValue() : false;
                Boolean isBlocked = contact.getBlocked();
                blocked = isBlocked != null ? isBlocked.booleanValue() : false;
                Iterable lists = contact.getLists();
                // collectionSizeOrDefault sizes the list to the collection's size, or to 10 when
                // lists is only an Iterable.
                listIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lists, 10));
                for (ContactList contactList : (Iterable<ContactList>) lists) {
                    int id = contactList.getId();
                    listIds.add(Integer.valueOf(id));
                }
            } while (!stateFlow.compareAndSet(oldValue,
                    EditContactUiState.copy(editContactUiState, null, customFields, null, listIds, href, null, favorite,
                    blocked, null, null, false, false, 124095)));
            // Called once per loaded contact, after the compareAndSet has succeeded.
            NewContactViewModel.syncCustomFields(viewModel);
        } else if (viewModel.contactId >= 0) {
            MutableStateFlow stateFlow;
            Object value;
            // Mask 90111 (0x15FFF) clears only the isLoading and loadContactResult bits, so the
            // snapshot becomes loading with a LoadingResult and keeps everything else. The loop
            // rereads the current value until compareAndSet wins.
            do {
                stateFlow = viewModel.formStateFlow;
            } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                    EditContactUiState.copy((EditContactUiState) value, null, null, null, null, null, null, false,
                    false, new LoadingResult(null), null, true, false, 90111)));
            // The fetch is launched only once the loading snapshot has been stored, and it runs in
            // viewModelScope, which is cancelled when the view model is cleared.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadContactByIdLambda(viewModel, null));
        }
        return Unit.INSTANCE;
    }
}
