/*
 * Builds the contact-list screen state: one paged stream of locally stored lists kept in step with
 * the server, and a second paged stream of server search results that is rebuilt for each new
 * query. Both streams feed the single contactLists LiveData, so whichever emits last is what the
 * list shows. The class also tracks selection mode and the selected lists by id, and reports a
 * tapped list through onContactList when selection mode is off.
 */
package obbefen.com.textmagicmessenger.contactlist;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;
import androidx.paging.PagingSource;

import kotlinx.coroutines.CoroutineScope;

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

public class ContactListViewModel extends ViewModel
{
    private static final String TAG = "ContactListViewModel";

    /**
     * With 40 items per page, prefetching starts 80 items (two pages) from the edge, and the first
     * load asks for 160 items (four pages).
     */
    private static final int PAGE_SIZE = 40;
    private static final int PREFETCH_DISTANCE = PAGE_SIZE * 2;
    private static final int INITIAL_LOAD_SIZE = PREFETCH_DISTANCE * 2;

    /**
     * It starts with no value, so the switchMap below builds no search pager until
     * searchContactLists is first called.
     */
    private final MutableLiveData<String> _query = new MutableLiveData<>();

    private final MutableLiveData<ContactList> _onContactList = new MutableLiveData<>();
    public final LiveData<ContactList> onContactList = _onContactList;

    /**
     * Selected lists keyed by id; this same map instance is posted to onSelectedItems each time,
     * not a copy.
     */
    public final Map<Integer, ContactList> selectedItems = new HashMap<>();
    private final MutableLiveData<Map<Integer, ContactList>> _onSelectedItems = new MutableLiveData<>(new HashMap<>());
    public final LiveData<Map<Integer, ContactList>> onSelectedItems = _onSelectedItems;

    private final MutableLiveData<Boolean> _selectionMode = new MutableLiveData<>(false);
    public final LiveData<Boolean> onSelectionMode = _selectionMode;

    public LiveData<PagingData<ContactList>> contactLists;

    private final MediatorLiveData<PagingData<ContactList>> mediatorLiveData;

    public ContactListViewModel(AuthRepository authRepository, ContactRepository contactRepository, Executor executor)
    {
        String username = AppUtil.getAuthTokenHack(authRepository).username;

        PagingConfig config = new PagingConfig(PAGE_SIZE, PREFETCH_DISTANCE, false, INITIAL_LOAD_SIZE);
        PagingConfig searchConfig = new PagingConfig(PAGE_SIZE, PREFETCH_DISTANCE, false, INITIAL_LOAD_SIZE);
        // Paging reads rows from the local source while ContactListMediator fetches server pages
        // into the database behind it.
        Pager pager = new Pager(config, null, new ContactListMediator(authRepository, contactRepository, executor), () -> localContactListsSource(contactRepository, username));

        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);

        // Caching in the ViewModel scope keeps the loaded pages across configuration changes, so a
        // new observer does not start paging again.
        LiveData contactListsLiveData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), viewModelScope);

        // Each new query value builds a fresh Pager with its own SearchDataSource, and switchMap
        // stops forwarding the previous search stream.
        LiveData<PagingData<ContactList>> searchContactListsLiveData = Transformations.switchMap(_query, query -> createPagedContactLists(searchConfig, authRepository, contactRepository, executor, viewModelScope, query));

        // Observing two sources: local pageList and server side search results
        mediatorLiveData = new MediatorLiveData<>();
        mediatorLiveData.addSource(contactListsLiveData, mediatorLiveData::setValue);
        mediatorLiveData.addSource(searchContactListsLiveData, mediatorLiveData::setValue);

        contactLists = mediatorLiveData;
    }

    public static PagingSource localContactListsSource(ContactRepository contactRepository, String username)
    {
        return contactRepository.getLocalContactLists(username);
    }

    public static LiveData createPagedContactLists(PagingConfig config, AuthRepository authRepository, ContactRepository contactRepository, Executor executor, CoroutineScope viewModelScope, String query)
    {
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(new Pager(config, null, null, () -> createSearchDataSource(authRepository, contactRepository, query, executor))), viewModelScope);
    }

    public static PagingSource createSearchDataSource(AuthRepository authRepository, ContactRepository contactRepository, String query, Executor executor)
    {
        return new SearchDataSource(authRepository, contactRepository, query, executor);
    }

    public void onContactList(ContactList contactList)
    {
        _onContactList.setValue(contactList);
    }

    public void searchContactLists(String query)
    {
        // Repeating the current query does nothing, so the running search is neither cleared nor
        // restarted.
        if (!Objects.equals(query, _query.getValue())) {
            // Clear current list when search query got changed
            mediatorLiveData.setValue(PagingData.empty());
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

        // A null selection mode is treated as off, and the tap opens the list.
        if (selectionMode != null && selectionMode) {
            if (!item.isSelected()) {
                // The map is changed from the flag's old value before that flag is flipped, so the
                // map and the item agree after the toggle.
                selectedItems.put(item.id, item);
            } else {
                selectedItems.remove(item.id);
            }

            item.isSelected(!item.isSelected());

            UIUtils.flip(imageView, imageMaskView, item.isSelected());

            // postValue delivers on the main thread later, so observers may see the map after
            // further changes.
            _onSelectedItems.postValue(selectedItems);
        } else {
            onContactList(item);
        }
    }

    public boolean selectionMode(boolean selectionMode)
    {
        return selectionMode(selectionMode, null);
    }

    public boolean selectionMode(boolean selectionMode, ContactList item)
    {
        if (selectionMode) {
            if (item != null) {
                selectedItems.put(item.id, item);
            }
        } else {
            // Leaving selection mode drops every selected id, but the items' own selected flags
            // are left as they are.
            selectedItems.clear();
        }

        _selectionMode.postValue(selectionMode);
        _onSelectedItems.postValue(selectedItems);

        // It always returns true, whatever mode is set.
        return true;
    }

    public long[] getSelectedItemsIds()
    {
        // The ids come out in HashMap iteration order, which has no fixed order; an empty
        // selection gives an empty array.
        Collection collection = selectedItems.keySet();
        long[] ids;

        // Backing long array can be copied directly, otherwise unbox element by element
        {
            Object[] keys = collection.toArray();
            int length = keys.length;
            ids = new long[length];
            for (int i = 0; i < length; i++) {
                Object key = keys[i];
                Objects.requireNonNull(key);
                ids[i] = ((Number) key).longValue();
            }
        }

        return ids;
    }
}
