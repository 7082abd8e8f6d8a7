/*
 * One lambda class serves several fragment callbacks, chosen by id. Id 0 builds the contact list
 * adapter over the fragment's ViewModel, 1 navigates to the new contact screen and 2 turns
 * selection mode off. Any other id builds or fetches the screen's ViewModel. That branch assembles
 * repositories and use cases from AppServices for the current context and hands them to
 * ListContactsViewModelFactory.
 */
package app.contacts2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Context;

import app.contacts.ui.ContactListAdapter;

import app.contacts.select.ToNewContact;

import app.data.ContactListRepository;
import app.data.ContactRepository;

import app.auth2.AppServices;
import app.auth2.SelectionMode;

import app.swipe.MultiCallback;

import app.usecase.ListSourceUseCase;

import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import androidx.navigation.NavDirections;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.lifecycle.ViewModelProvider;

public final class ListContactsFragmentLambda extends Lambda implements Function0 {
    public final int id;

    public final ListContactsFragment fragment;

    public ListContactsFragmentLambda(ListContactsFragment listContactsFragment, int i) {
        super(0);
        this.id = i;
        this.fragment = listContactsFragment;
    }

    // 1: open the new contact screen for this list, otherwise: leave selection mode
    public final void performAction() {
        switch (this.id) {
            case 1:
                ListContactsFragment listContactsFragment = this.fragment;
                int i = ListContactsFragment.DEFAULT_INT;
                // Only a non-negative list id is passed on, as text. Example: 12 gives "12", and
                // -1 gives null.
                String valueOf = listContactsFragment.getTitles().listId >= 0 ? String.valueOf(listContactsFragment.getTitles().listId) : null;
                NavController navController = FragmentKt.findNavController(listContactsFragment);
                NavDirections directions;
                // DEFAULT_PAGING has a page size of 28, so the default branch runs and builds a
                // ToNewContactAction. "-1" is passed as the contact id, with a null phone and back
                // set to false.
                switch (ListContactsDefaults.DEFAULT_PAGING.pageSize) {
                    case 18:
                        directions = new ToNewContact("-1", null, valueOf, false);
                        break;
                    default:
                        directions = new ToNewContactAction("-1", null, valueOf, false);
                        break;
                }
                navController.navigate(directions);
                return;
            default:
                ListContactsFragment listContactsFragment2 = this.fragment;
                int i2 = ListContactsFragment.DEFAULT_INT;
                // invoke reaches this branch only with id 2.
                listContactsFragment2.getViewModel().setSelectionMode(SelectionMode.OFF);
                return;
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                return new ContactListAdapter(this.fragment.getViewModel(), false);
            case 1:
                performAction();
                return unit;
            case 2:
                performAction();
                return unit;
            default:
                ListContactsFragment listContactsFragment = this.fragment;
                int i = ListContactsFragment.DEFAULT_INT;
                int listId = listContactsFragment.getTitles().listId;
                Context requireContext = listContactsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // A new set of repositories and use cases is built on every call, even when the
                // provider below returns a ViewModel it already stores.
                ContactListRepository listRepository = AppServices.getContactListRepository(requireContext);
                ContactRepository contactRepository = AppServices.getContactRepository(requireContext);
                DeleteListContactsUseCase deleteListContactsUseCase = new DeleteListContactsUseCase(listRepository, 0);
                ListSourceUseCase listSourceUseCase = new ListSourceUseCase(0);
                // ListSourceUseCase is filled in through its fields after construction.
                // ListContactsViewModelLambda later reads listRepo, contactRepo and
                // includeContacts back from these fields.
                listSourceUseCase.listRepo = listRepository;
                listSourceUseCase.contactRepo = contactRepository;
                listSourceUseCase.includeContacts = true;
                MultiCallback multiCallback = new MultiCallback(contactRepository);
                // The ViewModel is kept under the key "SelectContactsViewModel" in the fragment's
                // ViewModelStore. The factory's create runs only while no ViewModel exists under
                // that key, and later calls get the stored one.
                return (ListContactsViewModel) new ViewModelProvider(listContactsFragment, new ListContactsViewModelFactory(listId, listRepository, deleteListContactsUseCase, listSourceUseCase, multiCallback)).get("SelectContactsViewModel", ListContactsViewModel.class);
        }
    }
}
