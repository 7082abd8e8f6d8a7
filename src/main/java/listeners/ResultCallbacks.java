package listeners;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.ViewModelKt;

import app.newchat.ContactListsLoader;
import app.newchat.ContactsLoadJob;
import app.newchat.RecipientSelectionViewModel;

import com.obbefen.app.newchat.NewChatFragment;

import kotlin.collections.ArraysKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Fragment result listeners of the screens, chosen by kind. Kind 26 (NewChatFragment, key
 * "add_contact_key"): the recipients picked in RecipientsPagerFragment come back as the id arrays
 * "contacts" and "lists"; both are loaded and added to the selection, as the screen's contact_ids
 * and list_id arguments are.
 */
public final class ResultCallbacks implements FragmentResultListener {
    public final int kind;
    public final Object owner;

    public ResultCallbacks(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        if (this.kind == 26) {
            RecipientSelectionViewModel viewModel = ((NewChatFragment) this.owner).getRecipientViewModel();
            int[] lists = result.getIntArray("lists");
            if (lists != null && lists.length > 0) {
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ContactListsLoader(viewModel, ArraysKt.toList(lists), null));
            }
            int[] contacts = result.getIntArray("contacts");
            if (contacts != null && contacts.length > 0) {
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ContactsLoadJob(viewModel, ArraysKt.toList(contacts), null));
            }
        }
    }
}
