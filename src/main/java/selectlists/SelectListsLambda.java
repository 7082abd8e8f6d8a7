package selectlists;

import androidx.navigation.fragment.NavHostFragment;

import com.obbefen.app.contacts_lists.lists.select.SelectListsFragment;

import app.pickers.PickerFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import obbefen.com.textmagicmessenger.R;

/**
 * The select lists screen's callbacks: kind 0 gives the lists' view model the screen shares with
 * its lists page (kept on the screen, key "ContactListsViewModel"); any other kind is the add
 * button, which opens the editor for a new list.
 */
public final class SelectListsLambda extends Lambda implements Function0 {
    public final SelectListsFragment fragment;
    public final int kind;

    public SelectListsLambda(SelectListsFragment fragment, int kind) {
        super(0);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            return PickerFactory.createListPicker(fragment.requireContext(), fragment, false);
        }
        NavHostFragment.findNavController(fragment).navigate(R.id.edit_list_fragment);
        return Unit.INSTANCE;
    }
}
