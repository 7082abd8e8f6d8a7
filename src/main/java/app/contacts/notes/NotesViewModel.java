/*
 * Holds the state of one contact's notes screen. The contact id and repository given at
 * construction drive a paged flow of notes, cached in the view model scope so that collectors
 * share the pages already loaded. A notes live data is also created, and its visibility is
 * observed through the base class.
 */
package app.contacts.notes;

import app.callbacks.FactoryDispatcher;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.CachedPagingDataKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.Flow;

import app.data.ContactRepository;
import app.location.observers.BaseViewModel;
import app.ui.common.BaseStateViewModel;



public final class NotesViewModel extends BaseStateViewModel {

    public final int contactId;
    public final ContactRepository contactRepo;
    public final MutableLiveData notesLiveData;

    public NotesViewModel(int i, ContactRepository contactRepository) {
        super();
        Intrinsics.checkNotNullParameter(contactRepository, "contactRepo");
        this.contactId = i;
        this.contactRepo = contactRepository;
        this.notesLiveData = new MutableLiveData();
        // The visibility observer is registered on the live data as soon as it exists.
        BaseViewModel.observeVisibility(this, this.notesLiveData);
    }

    @Override // app.ui.common.BaseStateViewModel
    public final Flow primaryFlow() {
        // Pages of 30 notes are requested from a paging source built for this contact and
        // repository.
        Pager pager = new Pager(new PagingConfig(30), null, new NotesPagingSource(this.contactId, this.contactRepo), new FactoryDispatcher(20, this));
        // Caching in viewModelScope keeps loaded pages across collector restarts and ends the
        // shared flow when the view model is cleared.
        return CachedPagingDataKt.cachedIn(pager.getFlow(), ViewModelKt.getViewModelScope(this));
    }
}
