package obbefen.com.textmagicmessenger.contactlist;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.o0_2;

import g1.m1_2;
import g1.n1_2;
import g1.o1_2;
import g1.u1_2;

import i8.d0_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import obbefen.com.textmagicmessenger.core.entity.ContactList;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.core.repository.ContactRepository;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.UIUtils;

public class ContactListViewModel extends o0_2
{
    private static final String TAG = "ContactListViewModel";

    private static final int PAGE_SIZE = 40;
    /**
     * 80 items, two pages ahead.
     */
    private static final int PREFETCH_DISTANCE = PAGE_SIZE * 2;
    /**
     * 160 items, four pages in the first load.
     */
    private static final int INITIAL_LOAD_SIZE = PREFETCH_DISTANCE * 2;

    private final e0_2<String> _query = new e0_2<>();

    private final e0_2<ContactList> _onContactList = new e0_2<>();
    public final LiveData<ContactList> onContactList = _onContactList;

    public final Map<Integer, ContactList> selectedItems = new HashMap<>();
    private final e0_2<Map<Integer, ContactList>> _onSelectedItems = new e0_2<>(new HashMap<>());
    public final LiveData<Map<Integer, ContactList>> onSelectedItems = _onSelectedItems;

    private final e0_2<Boolean> _selectionMode = new e0_2<>(false);
    public final LiveData<Boolean> onSelectionMode = _selectionMode;

    public LiveData<o1_2<ContactList>> contactLists;

    private final c0_2<o1_2<ContactList>> mediatorLiveData;

    public ContactListViewModel(AuthRepository authRepository, ContactRepository contactRepository, Executor executor)
    {
        // The username is read once, so the local source stays bound to the user signed in when
        // this model was built.
        String username = AppUtil.getAuthTokenHack(authRepository).username;

        n1_2 config = new n1_2(PAGE_SIZE, PREFETCH_DISTANCE, false, INITIAL_LOAD_SIZE);
        // The search stream gets its own config object, with the same values as the local list.
        n1_2 searchConfig = new n1_2(PAGE_SIZE, PREFETCH_DISTANCE, false, INITIAL_LOAD_SIZE);
        m1_2 pager = new m1_2(config, null, new ContactListMediator(authRepository, contactRepository, executor), new LocalContactListsSourceFactory(contactRepository, username));

        d0_2 viewModelScope = e.f_2.e(this);

        LiveData contactListsLiveData = e.i_2.b(e.i_2.i(pager), viewModelScope);

        // Each new query value is mapped through PagedContactListsFunction to a fresh paged search
        // stream.
        LiveData<o1_2<ContactList>> searchContactListsLiveData = n0_2.a(_query, new PagedContactListsFunction(searchConfig, authRepository, contactRepository, executor, viewModelScope));

        // Observing two sources: local pageList and server side search results
        mediatorLiveData = new c0_2<>();
        mediatorLiveData.a(contactListsLiveData, new SourceObserver(mediatorLiveData, 0));
        mediatorLiveData.a(searchContactListsLiveData, new SourceObserver(mediatorLiveData, 1));

        contactLists = mediatorLiveData;
    }

    public static u1_2 localContactListsSource(ContactRepository contactRepository, String username)
    {
        return contactRepository.getLocalContactLists(username);
    }

    public static LiveData createPagedContactLists(n1_2 config, AuthRepository authRepository, ContactRepository contactRepository, Executor executor, d0_2 viewModelScope, String query)
    {
        SearchDataSourceFactory sourceFactory = new SearchDataSourceFactory(authRepository, contactRepository, query, executor);
        return e.i_2.b(e.i_2.i(new m1_2(config, null, null, sourceFactory)), viewModelScope);
    }

    public static u1_2 createSearchDataSource(AuthRepository authRepository, ContactRepository contactRepository, String query, Executor executor)
    {
        return new SearchDataSource(authRepository, contactRepository, query, executor);
    }

    public void onContactList(ContactList contactList)
    {
        _onContactList.setValue(contactList);
    }

    public void searchContactLists(String query)
    {
        // A repeated query, including null twice, is ignored, so the shown list is not cleared and
        // no new search starts.
        if (!Objects.equals(query, _query.getValue())) {
            // Clear current list when search query got changed
            mediatorLiveData.setValue(o1_2.d);
            _query.setValue(query);
        }
    }

    public void selectItem(ContactList item)
    {
        selectItem(item, null, null);
    }

    public void selectItem(ContactList item, View imageView, View imageMaskView)
    {
        Boolean selectionMode = _selectionMode.getValue();

        // A null selection mode counts as off, so the tap opens the list instead.
        if (selectionMode != null && selectionMode) {
            if (!item.isSelected()) {
                // Entries are keyed by the id cast to int, so selecting the same list again
                // replaces its entry.
                selectedItems.put((int) item.id, item);
            } else {
                selectedItems.remove((int) item.id);
            }

            // The flag is toggled only after the map update, because that update reads the old
            // value to choose between put and remove.
            item.isSelected(!item.isSelected());

            // The one-argument overload passes null for both views.
            UIUtils.flip(imageView, imageMaskView, item.isSelected());

            // The same map instance is posted every time, not a copy.
            _onSelectedItems.postValue(selectedItems);
        } else {
            onContactList(item);
        }
    }

    public boolean selectionMode(boolean selectionMode)
    {
        return selectionMode(selectionMode, null);
    }

    /**
     * Turning selection on with an item selects it at once. Turning it off clears every selection.
     * The result is always true.
     */
    public boolean selectionMode(boolean selectionMode, ContactList item)
    {
        if (selectionMode) {
            if (item != null) {
                selectedItems.put((int) item.id, item);
            }
        } else {
            selectedItems.clear();
        }

        _selectionMode.postValue(selectionMode);
        _onSelectedItems.postValue(selectedItems);

        return true;
    }

    public long[] getSelectedItemsIds()
    {
        Collection collection = selectedItems.keySet();
        long[] ids;

        // Backing long array can be copied directly, otherwise unbox element by element
        if (collection instanceof y4.a_2) {
            y4.a_2 longList = (y4.a_2) collection;
            ids = Arrays.copyOfRange(longList.n, longList.o, longList.p);
        } else {
            Object[] keys = collection.toArray();
            int length = keys.length;
            ids = new long[length];
            for (int i = 0; i < length; i++) {
                Object key = keys[i];
                // A null key throws here instead of failing during unboxing.
                Objects.requireNonNull(key);
                ids[i] = ((Number) key).longValue();
            }
        }

        return ids;
    }
}
