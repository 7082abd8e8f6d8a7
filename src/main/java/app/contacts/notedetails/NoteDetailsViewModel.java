/*
 * Keeps the note-details state for one contact note. It holds the ids, the repository, LiveData
 * for the note text, author name and creation time, an errors stream, and one-shot delete and edit
 * events. Its constructor starts CollectNotesAction on the IO dispatcher in the view model's scope
 * as soon as the object exists.
 */
package app.contacts.notedetails;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import app.auth2.SingleLiveEvent;

import app.data.ContactRepository;

import app.location.observers.BaseViewModel;


public final class NoteDetailsViewModel extends BaseViewModel {
    public final int contactId;
    public final ContactRepository contactRepo;
    public final MutableLiveData createdAt;
    public final SingleLiveEvent deleteEvents;
    public final SingleLiveEvent editEvents;
    public final MutableLiveData errors;
    public final int noteId;
    public final MutableLiveData noteText;
    public final MutableLiveData userName;

    public NoteDetailsViewModel(int contactId, int noteId, ContactRepository contactRepository) {
        this.contactId = contactId;
        this.noteId = noteId;
        this.contactRepo = contactRepository;
        this.noteText = new MutableLiveData();
        this.userName = new MutableLiveData();
        this.createdAt = new MutableLiveData();
        this.errors = new MutableLiveData();
        this.deleteEvents = new SingleLiveEvent();
        this.editEvents = new SingleLiveEvent();
        BaseViewModel.observeVisibility(this, this.errors);
        // The launch comes last, after every field is assigned, so the coroutine running on an IO
        // thread never finds a field unset. It is cancelled together with the view model's scope.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CollectNotesAction(this, null));
    }
}
