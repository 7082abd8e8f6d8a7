/*
 * Keeps the note edit screen's state and launches the background work for it. Construction sets
 * the state to an empty text flow with an IdleResult and at once launches EditNoteContactLoader on
 * the IO dispatcher. saveNote publishes a loading result and then launches EditNoteLocationLoader,
 * also on IO. Observers read uiState, which is a read-only view of mutableState.
 */
package app.notes.edit;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.contacts.BlockContactUseCase;

import app.data.ContactRepository;

import app.entity.serializers.LoadingResult;

import app.location.observers.BaseViewModel;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.StateFlow;

import kotlinx.coroutines.flow.StateFlowKt;
import com.obbefen.app.result.IdleResult;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.Dispatchers;

import dispatch.ScopedDispatcher;



public final class EditNoteViewModel extends BaseViewModel {

    public final int contactId;

    /**
     * Null means no existing note. NoteArgsSupplier gives null for a note id of -1 or lower.
     */
    public final Integer noteIdValue;

    public final ContactRepository contactRepo;

    public final ScopedDispatcher saveNoteUseCase;

    public final BlockContactUseCase loadNoteUseCase;

    public final MutableStateFlow mutableState;

    public final StateFlow uiState;

    public EditNoteViewModel(int i5, Integer num, ContactRepository contactRepository, ScopedDispatcher saveNoteUseCase, BlockContactUseCase blockContactUseCase) {
        Intrinsics.checkNotNullParameter(contactRepository, "contactRepo");
        Intrinsics.checkNotNullParameter(saveNoteUseCase, "saveNoteUseCase");
        Intrinsics.checkNotNullParameter(blockContactUseCase, "loadNoteUseCase");
        this.contactId = i5;
        this.noteIdValue = num;
        this.contactRepo = contactRepository;
        this.saveNoteUseCase = saveNoteUseCase;
        this.loadNoteUseCase = blockContactUseCase;
        // The state starts with empty text and an IdleResult, before any loader has run.
        MutableStateFlow stateFlowImplStateOf = StateFlowKt.MutableStateFlow(new EditNoteUiState(StateFlowKt.MutableStateFlow(""), new IdleResult()));
        this.mutableState = stateFlowImplStateOf;
        this.uiState = FlowKt.asStateFlow(stateFlowImplStateOf);
        // The loader runs in viewModelScope on the IO dispatcher, so it is cancelled when the view
        // model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new EditNoteContactLoader(this, null));
    }

    public final void saveNote() {
        MutableStateFlow stateFlowImpl;
        Object value;
        // This compare-and-set loop rereads the state and retries if another thread replaced it
        // between the read and the write. That way a concurrent update, such as one from the
        // loader, is not overwritten.
        do {
            stateFlowImpl = this.mutableState;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(value, EditNoteUiState.copy((EditNoteUiState) value, new LoadingResult((String) null))));
        // The loading state is already published when this coroutine is launched, so observers see
        // it before the save work starts.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new EditNoteLocationLoader(this, null));
    }
}
