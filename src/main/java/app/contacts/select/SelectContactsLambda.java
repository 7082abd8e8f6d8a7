/*
 * Supplies one of three lazily built values for the select-contacts fragment, picked by switchId:
 * 0 builds the contact list adapter, 1 opens the new-contact form, and any other id obtains the
 * screen's view model. Case 1 and the default need the fragment attached, since requireContext and
 * findNavController throw otherwise.
 */
package app.contacts.select;

import androidx.lifecycle.ViewModelProvider;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import app.auth2.AppServices;
import app.contacts.ui.ContactListAdapter;
import app.data.ContactRepository;
import app.notifications.NotificationParams;
import app.swipe.MultiCallback;

import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SelectContactsLambda extends Lambda implements Function0 {
    public final SelectContactsFragment fragment;
    public final int switchId;

    public SelectContactsLambda(SelectContactsFragment selectContactsFragment, int i) {
        super(0);
        this.switchId = i;
        this.fragment = selectContactsFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.switchId;
        SelectContactsFragment selectContactsFragment = this.fragment;
        switch (i) {
            case 0:
                // The adapter gets its view model from createViewModel and the flag false.
                return new ContactListAdapter(selectContactsFragment.createViewModel(), false);
            case 1:
                String listId;
                // Only a non-negative id is passed on, as text: 7 becomes "7", while the -1 that
                // fromBundle uses for a missing id becomes null.
                if (((SelectContactsFragmentArgs) selectContactsFragment.viewModel.getValue()).listId >= 0) {
                    listId = String.valueOf(((SelectContactsFragmentArgs) selectContactsFragment.viewModel.getValue()).listId);
                } else {
                    listId = null;
                }
                NavController navController = NavHostFragment.findNavController(selectContactsFragment);
                NavDirections directions;
                // defaults.mode is 0, so the default branch runs; both branches build the same
                // directions: contact id "-1", no phone, the list id and back false.
                switch (ContactsDefaults.defaults.mode) {
                    case 18:
                        directions = new ToNewContact("-1", null, listId, false);
                        break;
                    default:
                        directions = new ToNewContact("-1", null, listId, false);
                        break;
                }
                navController.navigate(directions);
                // Navigation is a side effect; the caller only gets Unit.
                return Unit.INSTANCE;
            default:
                Context requireContext = selectContactsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                AppServices.INSTANCE.getClass();
                ContactRepository contactRepository = AppServices.getContactRepository(requireContext);
                // The provider keeps one instance per fragment under the key
                // "SelectContactsViewModel" and returns it on later calls, so the factory and its
                // repository-backed use cases are only used the first time.
                SelectContactsViewModel selectContactsViewModel = (SelectContactsViewModel) new ViewModelProvider(selectContactsFragment, new SelectContactsViewModelFactory(new NotificationParams(contactRepository), new MultiCallback(contactRepository))).get("SelectContactsViewModel", SelectContactsViewModel.class);
                return selectContactsViewModel;
        }
    }
}
