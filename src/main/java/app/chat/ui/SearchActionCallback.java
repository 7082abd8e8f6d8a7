/*
 * Handles search-view expand and collapse for three fragments, chosen by kind: 0 for the chat
 * fragment, 1 for the contact selection fragment, and any other value for the list contacts
 * fragment. owner is cast to its branch's fragment type, so kind and owner must match or the cast
 * throws ClassCastException. Expanding hides menu items and, for the first two kinds, sets a
 * view-model flag. Collapsing sets that flag the other way and has the activity recreate its
 * options menu. Expand returns true, which lets the action view expand.
 */
package app.chat.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.obbefen.app.chats.chat.ChatFragment;
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment;
import com.obbefen.app.contacts_lists.lists.list_contacts.ListContactsFragment;

import app.auth2.MenuCollapseListener;
import app.location.observers.BaseFragment;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import obbefen.com.textmagicmessenger.R;

public final class SearchActionCallback extends MenuCollapseListener {

    /**
     * Used as the switch key in both methods, so a given kind must select matching branches on
     * expand and collapse.
     */
    public final int kind;
    public final BaseFragment owner;
    public final Menu menu;

    public SearchActionCallback(BaseFragment owner, Menu menu, int kind){
        this.kind = kind;
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public final boolean onCollapse() {
        int kind = this.kind;
        BaseFragment owner = this.owner;
        switch(kind){
            case 0:{
                ChatViewModel viewModel1 = ((ChatFragment) owner).createViewModel();
                // Collapse clears the loading flag that expand set to true, then invalidates the
                // menu so the items hidden during expansion are recreated.
                viewModel1.setLoading(false);
                ((ChatFragment) owner).requireActivity().invalidateOptionsMenu();
                return true;
            }
            case 1:{
                ((SelectContactsFragment) owner).createViewModel().setProgressVisible(true);
                ((SelectContactsFragment) owner).requireActivity().invalidateOptionsMenu();
                return true;
            }
            default:{
                ((ListContactsFragment) owner).requireActivity().invalidateOptionsMenu();
                return true;
            }
        }
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        int kind = this.kind;
        BaseFragment owner = this.owner;
        switch(kind){
            case 0:{
                Intrinsics.checkNotNullParameter((Object)item, "item");
                ChatFragment fragment = (ChatFragment)owner;
                ChatViewModel viewModel = fragment.createViewModel();
                viewModel.setLoading(true);
                // Hides every menu entry except the search action
                Iterator iterator = androidx.core.view.MenuKt.iterator(this.menu);
                while(iterator.hasNext()) {
                    MenuItem menuItem = (MenuItem)iterator.next();
                    if (menuItem.getItemId() != R.id.action_search) {
                        menuItem.setVisible(false);
                    }
                }
                super.onMenuItemActionExpand(item);
                return true;
            }
            case 1:{
                Intrinsics.checkNotNullParameter((Object)item, "item");
                ((SelectContactsFragment) owner).createViewModel().setProgressVisible(false);
                // findItem returns null when the menu has no item with that id, so the check
                // avoids a NullPointerException if the menu was built without it.
                MenuItem selectAllItem = this.menu.findItem(R.id.select_contacts_action_select_all);
                if (selectAllItem != null) {
                    selectAllItem.setVisible(false);
                }
                super.onMenuItemActionExpand(item);
                return true;
            }
            default:{
                Intrinsics.checkNotNullParameter((Object)item, "item");
                // This branch changes no view model; it only hides the edit item and depends on
                // the menu rebuild in onCollapse to bring it back.
                MenuItem editItem = this.menu.findItem(R.id.list_contacts_action_edit);
                if (editItem != null) {
                    editItem.setVisible(false);
                }
                super.onMenuItemActionExpand(item);
                return true;
            }
        }
    }
}
