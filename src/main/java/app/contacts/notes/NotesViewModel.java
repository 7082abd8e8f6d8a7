package app.contacts.notes;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.CachedPagingDataKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.Flow;

import app.callbacks.FactoryDispatcher;
import app.data.ContactRepository;
import app.location.observers.BaseViewModel;
import app.ui.common.BaseStateViewModel;

import l.q_2;

import app.coroutine.n3_2;

/**
 * Paged notes for a single contact, read through the contact repository.
 */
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
        // Visibility is observed through notesLiveData, which is created just above.
        BaseViewModel.observeVisibility(this, this.notesLiveData);
    }

    @Override // app.ui.common.BaseStateViewModel
    public final Flow primaryFlow() {
        // Each call builds a new pager and paging source for this contact. The result is then
        // cached in the ViewModel's scope.
        q_2 pager = new q_2(new n3_2(30, 0, 0, 62), new NotesPagingSource(this.contactId, this.contactRepo), new FactoryDispatcher(20, this));
        return CachedPagingDataKt.cachedIn((Flow) pager.j, ViewModelKt.getViewModelScope(this));
    }
}
